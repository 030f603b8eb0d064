/*
 * Text hashing helper on the platform MessageDigest.
 */
package ms.tool;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encoder {

    /** 32-char lower-case hex MD5 of the UTF-8 text. */
    public static String toMD5String(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger drops leading zero bytes, so %032x pads back to 32 digits; signum 1 keeps the
        // value positive.
        return String.format("%032x", new BigInteger(1, md5));
    }
}
