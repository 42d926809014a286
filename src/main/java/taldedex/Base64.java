/*
 * Converts text to standard Base64 and back; for example "ab" gives "YWI=". decodeString rejects
 * line breaks and non-Base64 characters with IllegalArgumentException, unlike the MIME decoder in
 * Utils.decryptAES.
 */
package taldedex;

import java.nio.charset.StandardCharsets;

// Base64编解码：文本按UTF-8取字节
public class Base64 {

    public String encodeString(String str) {
        return java.util.Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
    }

    public String decodeString(String str) {
        return new String(java.util.Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
    }
}
