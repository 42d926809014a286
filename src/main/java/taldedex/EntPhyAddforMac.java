/*
 * Returns true only when the trimmed MAC equals one of this machine's addresses from
 * EntPhyAdd.getMac, ignoring case. For example, "00-00-5e-00-53-01 " matches 00-00-5E-00-53-01. A
 * null or blank MAC gives false without reading the interfaces.
 */
package taldedex;

import java.net.SocketException;

// 新注册方式：校验注册信息中的MAC地址是否为本机网卡
public class EntPhyAddforMac {

    public boolean PhysicalAddressbyMac(String mac) throws SocketException {
        if (mac == null || mac.trim().equals("")) {
            return false;
        }
        for (String strMac : new EntPhyAdd().getMac().split(",")) {
            if (strMac.equalsIgnoreCase(mac.trim())) {
                return true;
            }
        }
        return false;
    }
}
