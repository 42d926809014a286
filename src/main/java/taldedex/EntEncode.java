/*
 * Reversibly wraps a string. encodeRegister Base64-encodes it and interleaves the first four
 * characters of a random UUID into it. decodeRegister strips those characters back out and
 * Base64-decodes what remains. The two methods share a fixed layout: the first eight characters
 * alternate payload and UUID. Decoding therefore assumes the encoded payload is at least four
 * characters long. No state is kept between calls.
 */
package taldedex;

import java.util.UUID;

// 自定义编解码
// ----------------------------------------
// 编码过程:encodeRegister
// 1、随机生成唯一识别符UUID String，取前4位，
// 2、字符串信息进行base64加密处理
// 3、信息加密后与UUID取碍指定位数进行交叉处理
// ----------------------------------------
// 解码过程:decodeRegister
// 1、信息与UUID解交叉处理
// 2、信息解base64解码处理
// ----------------------------------------
public class EntEncode {

    // 字符串交叉，如stra=123456,strb=ABC,strc=1A2B3C456
    private String stringCross(String stra, String strb) {
        // Built up by concatenation; when the lengths differ, the tail of the longer string is
        // appended unchanged after the pairs.
        String strc = "";
        int ia = stra.length();
        int ib = strb.length();
        if (ia >= ib) {
            for (int i = 0; i < ib; i++) {
                strc = strc + stra.substring(i, i + 1) + strb.substring(i, i + 1);
            }
            strc = strc + stra.substring(ib);
        } else {
            for (int i = 0; i < ia; i++) {
                strc = strc + stra.substring(i, i + 1) + strb.substring(i, i + 1);
            }
            strc = strc + strb.substring(ia);
        }
        return strc;
    }

    public String encodeRegister(String strCode) {
        try {
            UUID uuid = UUID.randomUUID(); // 生成UUID
            String struuid = uuid.toString();
            // Only four UUID characters are mixed in, so the output is the encoded length plus
            // four, which is what decodeRegister's fixed eight-character prefix relies on.
            struuid = struuid.substring(0, 4);
            Base64 base64 = new Base64();
            strCode = base64.encodeString(strCode);
            strCode = stringCross(strCode, struuid);
        } catch (Exception ex) {
            System.out.println("Error!!!!!!EntRegisterInfo-->encodeRegister() catch Exception :" + ex.getMessage());
        }
        return strCode;
    }

    public String decodeRegister(String strCode) {
        String strRegister1 = "";
        try {
            // Exactly four characters passes this check but skips the next branch, so an empty
            // string is returned. Five to seven characters make substring(8) throw, and the catch
            // returns the characters collected so far.
            if (strCode.length() < 4) {
                strRegister1 = "密文不符合EntEncode格式！";
                return strRegister1;
            }
            // 前8位中与4位UUID交叉,8位之后为密文
            if (strCode.length() > 4) {
                // Keeps indices 0, 2, 4 and 6 and skips the UUID characters at 1, 3, 5 and 7; for
                // example "Q9UfJ3Da" yields "QUJD", with nothing after index 8 to append.
                for (int i = 0; i < 8; i += 2) {
                    strRegister1 = strRegister1 + strCode.substring(i, i + 1);
                }
                strRegister1 = strRegister1 + strCode.substring(8);
                Base64 base64 = new Base64();
                strRegister1 = base64.decodeString(strRegister1);
            }
        } catch (Exception ex) {
            System.out.println("Error!!!!!!EntRegisterInfo-->decodeRegister() catch Exception :" + ex.getMessage());
            return strRegister1;
        }
        return strRegister1;
    }

    public static void main(String[] args) {
        EntEncode entEncode = new EntEncode();
        try {
            String strRegister = "12324345";
            System.out.println("加密前信息=" + strRegister);
            strRegister = entEncode.encodeRegister(strRegister);
            System.out.println("加密后信息=" + strRegister.length() + " " + strRegister);
            strRegister = entEncode.decodeRegister(strRegister);
            System.out.println("解密后信息=" + strRegister);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
