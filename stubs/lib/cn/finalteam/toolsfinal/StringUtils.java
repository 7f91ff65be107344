// Local stand-in for toolsfinal (cn.finalteam.toolsfinal.StringUtils); not the library's code.
package cn.finalteam.toolsfinal;

/** String checks. */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and for a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
