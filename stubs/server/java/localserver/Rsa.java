// Local replacement of the app's backend (the real server cannot be had): the RSA key pair made at
// start. The app (Utils.RSAUtils) encrypts the JSON text's UTF-8 bytes with the public half in
// RSA/ECB/PKCS1Padding chunks of at most 117 bytes and sends the 128-byte blocks joined and Base64-encoded.
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import javax.crypto.Cipher;

final class Rsa {
    private final KeyPair pair;

    Rsa() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        pair = g.generateKeyPair();
    }

    /** Standard Base64, no line breaks, of the X.509 DER encoding of the public key. */
    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    /** Decrypts the request body text; the Base64 text may carry quotes or line breaks. */
    String decrypt(String text) throws Exception {
        String b64 = text.trim().replace("\"", "").replace("\\n", "");
        byte[] all = Base64.getMimeDecoder().decode(b64);
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < all.length; i += 128) {
            out.write(c.doFinal(all, i, Math.min(128, all.length - i)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
