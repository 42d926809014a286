/*
 * Formats each of the 16 digest bytes as two lowercase hex digits, keeping leading zeros, for 32
 * characters. Byte -1 gives "ff". Every Java platform must provide MD5, though getInstance still
 * declares the exception.
 */
package taldedex;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5摘要：文本按UTF-8取字节，返回32位十六进制字符串
public class MD5 {

    public String MD5StrEncodeToStr(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder strHex = new StringBuilder();
        for (byte b : digest) {
            strHex.append(String.format("%02x", b));
        }
        return strHex.toString();
    }
}
