/*
 * Hashes text as UTF-8 with MD5 and writes the 16 digest bytes as hex; hashKey only delegates to
 * toMD5.
 */
package company.com.lemondm.yixiaozhao.Utils.ReadResume;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Tool {

    //用作文件名的key
    public static String hashKey(String key) {
        return toMD5(key);
    }

    //32位小写MD5
    public static String toMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff turns a signed byte such as -1 into 255 so it prints as ff, and %02x pads
                // 10 to 0a, keeping each byte at two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
