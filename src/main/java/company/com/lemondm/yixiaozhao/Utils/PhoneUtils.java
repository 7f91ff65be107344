package company.com.lemondm.yixiaozhao.Utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks the format of a mainland mobile number: 11 digits, starting with 1 and then 3 to 9.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNo(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        return MOBILE.matcher(mobiles).matches();
    }
}
