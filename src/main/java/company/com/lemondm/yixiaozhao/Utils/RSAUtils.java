/*
 * Encrypts text with an RSA public key given as Base64 X.509 bytes. getPublicKey rebuilds the key,
 * and encrypt splits the text's UTF-8 bytes into blocks that each fit one RSA operation.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密：RSA/ECB/PKCS1Padding，明文按UTF-8分段加密，密文拼接后Base64（不换行）
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    //由Base64的X.509公钥得到PublicKey
    public static PublicKey getPublicKey(String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }

    //加密失败时返回空字符串
    public static String encrypt(String data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding takes 11 bytes of each block. For example, a 2048-bit key gives
            // 256 - 11 = 245 plaintext bytes per block, so 500 bytes become blocks of 245, 245 and
            // 10 and produce 768 bytes of ciphertext.
            int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < bytes.length; offset += blockSize) {
                int length = Math.min(blockSize, bytes.length - offset);
                // doFinal resets the cipher after each block, so the same instance can encrypt the
                // next one.
                out.write(cipher.doFinal(bytes, offset, length));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            MyLogUtils.e("RSAUtils", "加密失败：" + e);
            return "";
        }
    }
}
