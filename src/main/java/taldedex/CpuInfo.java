/*
 * Declares two native methods; the static block loads their library only when os.name contains
 * "windows", and otherwise just prints a notice.
 */
package taldedex;

public class CpuInfo {

    public native String GetCPUID(String str);

    public native String GetVersionState(String str1, String str2);

    static {
        String osname =System.getProperty("os.name");
        osname=osname.toLowerCase();
        if (osname.indexOf("windows")!=-1 ) {
            System.loadLibrary("JCryptX");
        } else {
            System.out.println("CpuInfo 非Windows操作系统");
        }
    }
}
