/*
 * Reads a license line from EntLicense.dat in the working directory, verifies and decodes it,
 * splits it into key=[value] fields, and derives the status codes that the getters return. The
 * constructor runs the steps in order: decodeRegister, then decompositionRegister, then the
 * hardware check, then the expiry checks. Every result is stored in static fields, so all
 * instances share the outcome of the most recent construction. encodeRegister produces the layout
 * decodeRegister reads: a 32-character MD5 prefix, then the Base64 payload interleaved with a
 * 36-character UUID. Any exception in the constructor is printed and leaves the fields at whatever
 * they already held.
 */
package taldedex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class EntRegisterInfo {

    // 自定义注册信息文件
    private static String entLicensepath = System.getProperty("user.dir") + File.separator + "EntLicense.dat";
    private static String strCustomer_Name = ""; // 客户名称
    private static String strNumber_of_Users = ""; // PC用户数
    private static String strmodid = ""; // 模块编号
    private static String strPDA_users = ""; // PDA用户数
    private static String strHardware_information = ""; // 硬件信息-МАС地址
    private static String strExpiration_date_flg = ""; // 期限标志flg-1:有期限
    private static String strExpiration_date = ""; // 过期日期yyyy-MM-dd格式
    private static String strAttachment_information = ""; // 附加信息
    /**
     * Holds the "Exception=..." message when decoding fails; the constructor treats a non-empty
     * value as a failed registration.
     */
    private static String strException = "";

    /**
     * Static like the other fields, so each new instance overwrites the status seen through every
     * existing instance.
     */
    private static String strRegisterFlg = "N"; // 注册状态，Y:成功，N:未注册，O:失败，E:过期
    // 手机版和MPQNW的授权
    private static String strPhone_flg = ""; // 手机版授权标志flg-1:已授权
    private static String strPhoneExpiration_date = ""; // 手机版过期日期yyyy-MM-dd格式
    private static String strPhoneRegister = "N"; // Y:成功，N:未注册，E:过期
    private static String strMpqnw_flg = ""; // MPQNW授权标志flg-1:已授权
    private static String strMpqnwExpiration_date = ""; // MPQNW过期日期yyyy-MM-dd格式
    private static String strMpqnwRegister = "N"; // Y:成功，N:未注册，E:过期

    // 字符串交叉，如stra=123456,strb=ABC,strc=1A2B3C456
    private String stringCross(String stra, String strb) {
        // Same interleaving as in EntEncode; here the second argument is a full UUID string.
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

    private String encodeRegister(String strRegister) {
        String strRegister1 = "";
        try {
            UUID uuid = UUID.randomUUID(); // 生成UUID
            // The whole UUID string is used, dashes included, so exactly 36 characters are
            // interleaved and decodeRegister can strip them at fixed positions.
            String struuid = uuid.toString();
            Base64 base64 = new Base64();
            strRegister = base64.encodeString(strRegister);
            strRegister = stringCross(strRegister, struuid);
            MD5 md5 = new MD5();
            // 前32位md5,从32位后为密文
            strRegister1 = md5.MD5StrEncodeToStr(strRegister) + strRegister;
        } catch (Exception ex) {
            System.out.println("Error!!!!!!EntRegisterInfo-->encodeRegister() catch Exception :" + ex.getMessage());
        }
        return strRegister1;
    }

    private String decodeRegister(String strRegister) {
        String strmd5 = "";
        String strmd5New = "";
        MD5 md5 = new MD5();
        String strRegister1 = "";
        try {
        	// 104 is the 32-character digest plus the 72 interleaved characters (36 payload, 36
        	// UUID) that the loop below reads; shorter input returns an "Exception=" message
        	// instead of throwing.
        	if(strRegister.length() < 104){
        		strRegister1 = "Exception=注册信息长度 " + strRegister.length() + " 不正确！请验证！";
                return strRegister1;
        	}
            // 前32位md5,从32位后为密文
            strmd5 = strRegister.substring(0, 32);
            strRegister = strRegister.substring(32);
            strmd5New = md5.MD5StrEncodeToStr(strRegister);
            // A mismatch means the text after the digest differs from what was hashed; the
            // "Exception=" marker in either error message is what decompositionRegister checks
            // for.
            if (strmd5New.equals(strmd5)) {
                // 前72位中与36位UUID交叉，取偶数位还原
                for (int i = 0; i < 72; i += 2) {
                    strRegister1 = strRegister1 + strRegister.substring(i, i + 1);
                }
                strRegister1 = strRegister1 + strRegister.substring(72);
                Base64 base64 = new Base64();
                strRegister1 = base64.decodeString(strRegister1);
            } else {
                strRegister1 = "Exception=注册信息被篡改！请验证！";
            }
        } catch (Exception ex) {
            // A null argument, which an empty license file produces, throws on length() and comes
            // back here as an empty string.
            System.out.println("Error!!!!!!EntRegisterInfo-->decodeRegister() catch Exception :" + ex.getMessage());
            return strRegister1;
        }
        return strRegister1;
    }

    private Boolean decompositionRegister(String strRegister) {
        String str = "";
        // Any occurrence of "Exception", including one inside a field value, ends parsing with
        // false and stores the whole string.
        if (strRegister.indexOf("Exception") >= 0) {
            strException = strRegister;
            return false;
        }
        // Each segment looks like "Key=[value" because split consumes the closing "]"; the value
        // is everything after the first "[".
        String[] registers = strRegister.split("]");
        for (int i = 0; i < registers.length; i++) {
            str = registers[i];
            // Keys are matched by substring, so one segment can pass several tests.
            // "Expiration_date_flg=[1" also matches "Expiration_date", and so do the phone and
            // MPQNW date keys. strExpiration_date therefore ends up with the value of the last
            // such segment in the text.
            if (str.indexOf("Customer_Name") >= 0) {
                // When nothing follows "[", as in "Customer_Name=[" (length 15, "[" at 14), the
                // field is reset to its default. A segment with no "[" at all passes this test,
                // fails the inner one, and leaves the field unchanged.
                if (str.length() > str.indexOf("[") + 1) {
                    // 客户名称
                    if (str.indexOf("[") >= 0) {
                        strCustomer_Name = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strCustomer_Name = "";
                }
            }
            if (str.indexOf("Number_of_Users") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    // PC用户数
                    if (str.indexOf("[") >= 0) {
                        strNumber_of_Users = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    // Count fields default to "0" on an empty value, while the text fields default
                    // to "".
                    strNumber_of_Users = "0";
                }
            }
         // 模块编号
            if (str.indexOf("ModId") >= 0) {
             if (str.length() > str.indexOf("[") + 1) {
                 if (str.indexOf("[") >= 0) {
                     strmodid = str.substring(str.indexOf("[") + 1);
                 }
             } else {
            	 strmodid = "";
             }
            }
            
            if (str.indexOf("PDA_users") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    // PDA用户数
                    if (str.indexOf("[") >= 0) {
                        strPDA_users = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strPDA_users = "0";
                }
            }
            // 手机版授权标志flg-1:已授权
            if (str.indexOf("Phone_flg") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    if (str.indexOf("[") >= 0) {
                        strPhone_flg = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strPhone_flg = "";
                }
            }
            // 手机版过期日期yyyy-MM-dd格式
            if (str.indexOf("PhoneExpiration_date") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    if (str.indexOf("[") >= 0) {
                        strPhoneExpiration_date = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strPhoneExpiration_date = "";
                }
            }
            // MPQNW授权标志flg-1:已授权
            if (str.indexOf("Mpqnw_flg") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    if (str.indexOf("[") >= 0) {
                        strMpqnw_flg = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strMpqnw_flg = "";
                }
            }
            // MPQNW过期日期yyyy-MM-dd格式
            if (str.indexOf("MpqnwExpiration_date") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    if (str.indexOf("[") >= 0) {
                        strMpqnwExpiration_date = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strMpqnwExpiration_date = "";
                }
            }
            if (str.indexOf("Hardware_information") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    // 硬件信息-МАС地址
                    if (str.indexOf("[") >= 0) {
                        strHardware_information = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strHardware_information = "";
                }
            }
            if (str.indexOf("Expiration_date_flg") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    // 期限标志flg-1:有期限
                    if (str.indexOf("[") >= 0) {
                        strExpiration_date_flg = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strExpiration_date_flg = "";
                }
            }
            if (str.indexOf("Expiration_date") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    // 过期日期yyyy-MM-dd格式
                    if (str.indexOf("[") >= 0) {
                        strExpiration_date = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strExpiration_date = "";
                }
            }
            if (str.indexOf("Attachment_information") >= 0) {
                if (str.length() > str.indexOf("[") + 1) {
                    // 附加信息
                    if (str.indexOf("[") >= 0) {
                        strAttachment_information = str.substring(str.indexOf("[") + 1);
                    }
                } else {
                    strAttachment_information = "";
                }
            }
        }
        // Returns true even when no key matched, so an empty string yields true with every field
        // untouched.
        return true;
    }

    public EntRegisterInfo() {
        BufferedReader reader = null;
        String tempString = "";
        try {
            EntPhyAddforMac entPhyAddforMac = new EntPhyAddforMac();
            File file = new File(entLicensepath);
            // N is set for a missing file, but the FileReader below still throws
            // FileNotFoundException, so control jumps to the catch and none of the later checks
            // run.
            if (!file.exists()) {
                strRegisterFlg = "N"; // 未注册
            }

            reader = new BufferedReader(new FileReader(file));
            // Only the first line is read; an empty file gives null, which decodeRegister turns
            // into an empty string through its catch.
            tempString = reader.readLine(); // 读取文件中的第一行
            tempString = decodeRegister(tempString); // 解密字符串
            Boolean b = decompositionRegister(tempString); // 对字符串分解
            if (b) {
                // 校验系统硬件信息
                if (!entPhyAddforMac.PhysicalAddressbyMac(strHardware_information)) {
                    strRegisterFlg = "O";
                } else {
                    strRegisterFlg = "Y";
                }
            } else {
                if (!strException.equals("")) {
                    strRegisterFlg = "O"; // 注册失败
                    System.out.println("系统注册失败！ " + strException);
                }
            }
            if (b) {
                // Runs after the hardware check, so an expired license reports E whether the
                // hardware matched (Y) or not (O). The date parses to midnight at the start of
                // that day, so Expiration_date 2013-05-14 gives E from the first moment of that
                // day. If the flag is "1" and the date is empty, parse throws and the catch skips
                // the phone and MPQNW checks below.
                if (strExpiration_date_flg.equals("1") || (!strExpiration_date.equals(""))) {
                    // 过期日期分析
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date dExpiration_date = formatter.parse(strExpiration_date);
                    Date now = new Date();
                    if (now.after(dExpiration_date)) {
                        strRegisterFlg = "E"; // 过期
                    }
                }
            }
            // 手机版的授权
            if (b) {
                // 授权标志flg-1:已授权
                if (strPhone_flg.equals("1")) {
                    // Starts from E, so a phone license flagged "1" becomes Y only with a
                    // parseable date that has not yet passed; an empty date stays E.
                    strPhoneRegister = "E"; // 过期
                    if (strPhoneExpiration_date.equals("")) {
                        strPhoneRegister = "E";
                    } else {
                        // 过期日期分析
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date dExpiration_date = formatter.parse(strPhoneExpiration_date);
                        Date now = new Date();
                        if (now.after(dExpiration_date)) {
                            strPhoneRegister = "E"; // 过期
                        } else {
                            strPhoneRegister = "Y"; // 未过期
                        }
                    }
                } else {
                    strPhoneRegister = "N"; // 未注册
                }
            }
            // MPQNW的授权
            if (b) {
                // 授权标志flg-1:已授权
                if (strMpqnw_flg.equals("1")) {
                    // Same rules as the phone license: flag "1" with an empty or past date gives
                    // E, a future date gives Y, and any other flag gives N.
                    strMpqnwRegister = "E"; // 过期
                    if (strMpqnwExpiration_date.equals("")) {
                        strMpqnwRegister = "E";
                    } else {
                        // 过期日期分析
                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date dExpiration_date = formatter.parse(strMpqnwExpiration_date);
                        Date now = new Date();
                        if (now.after(dExpiration_date)) {
                            strMpqnwRegister = "E"; // 过期
                        } else {
                            strMpqnwRegister = "Y"; // 未过期
                        }
                    }
                } else {
                    strMpqnwRegister = "N"; // 未注册
                }
            }
        } catch (Exception ex) {
            System.out.println("Error!!!!!! EntRegisterInfo EntRegisterInfo() occur errors:" + ex.getMessage());
        }
    }

    public String GetLicenseStatus() {
        // Returns Y, N, O or E as last set by a constructor run; because the field is static, a
        // new instance whose run stops early shows a value left by an earlier one.
        return strRegisterFlg;
    }

    public String GetNumberofUsers() {
        return strNumber_of_Users;
    }
    
    //获取模块编号字符串
    public String GetModId() {
        return strmodid;
    }

    public String getCusid(){
    	return strCustomer_Name;
    }
    // 获取注册时的mac地址
    public String getMac(){
    	return strHardware_information;
    }

    public String GetPDAusers() {
        return strPDA_users;
    }

    // 手机版授权状态
    public String GetPhoneRegister() {
        return strPhoneRegister;
    }

    // MPQNW客户端授权状态
    public String GetMpqnwRegister() {
        return strMpqnwRegister;
    }

    public static void main(String[] args) {
        // The constructor reads the real license file first; the sample string is only
        // round-tripped through encode, decode and split. The printed registerFlg comes from the
        // file, not from the sample.
        EntRegisterInfo entRegisterInfo = new EntRegisterInfo();
        try {
            // Segment order matters here: Expiration_date follows Expiration_date_flg, so the date
            // overwrites the "1" that the flag segment also writes into strExpiration_date.
            String strRegister = "Customer_Name=[示例客户]" + "Number_of_Users=[50]" + "ModId=[1,2,3]"
                    + "PDA_users=[10]" + "Hardware_information=[00-00-5E-00-53-01]"
                    + "Expiration_date_flg=[1]" + "Expiration_date=[2013-05-14]"
                    + "Attachment_information=[Copyright (C) 2002-2012 Example Co. All rights reserved.]";
            strRegister = entRegisterInfo.encodeRegister(strRegister);
            System.out.println("加密后信息=" + strRegister.length() + " " + strRegister);
            strRegister = entRegisterInfo.decodeRegister(strRegister);
            entRegisterInfo.decompositionRegister(strRegister);
            System.out.println("Customer_Name=" + strCustomer_Name);
            System.out.println("Number_of_Users=" + strNumber_of_Users);
            System.out.println("ModId=" + strmodid);
            System.out.println("PDA_users=" + strPDA_users);
            System.out.println("Hardware_information=" + strHardware_information);
            System.out.println("Expiration_date_flg=" + strExpiration_date_flg);
            System.out.println("Expiration_date=" + strExpiration_date);
            System.out.println("Attachment_information=" + strAttachment_information);
            String registerFlg = entRegisterInfo.GetLicenseStatus();
            System.out.println("registerFlg=" + registerFlg);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
