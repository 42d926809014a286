/*
 * Reads this machine's MAC and IP addresses through NetworkInterface, and asks CpuInfo for the CPU
 * ID and the licence state. Its native library may fail to link, and in that case fixed fallback
 * values are returned. GetLicenseStatus passes the results of getPhyAdd and getMac to CpuInfo.
 */
package taldedex;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 老注册方式：本机硬件信息与JCryptX库（CpuInfo，仅Windows）的注册状态
public class EntPhyAdd {

    // 本机网卡MAC地址，格式如00-00-5E-00-53-01，多个以","分隔
    public String getMac() throws SocketException {
        List<String> macs = new ArrayList<String>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] hardware = ni.getHardwareAddress();
            // Interfaces without a hardware address are skipped, so they add no empty entry.
            if (hardware == null || hardware.length == 0) {
                continue;
            }
            StringBuilder strMac = new StringBuilder();
            for (byte b : hardware) {
                // %02X on a byte prints its unsigned value, so byte -1 gives "FF" and byte 5 gives
                // "05".
                strMac.append(strMac.length() == 0 ? "" : "-").append(String.format("%02X", b));
            }
            macs.add(strMac.toString());
        }
        // With no hardware addresses the result is "".
        return String.join(",", macs);
    }

    // 本机非回环IP地址，多个以","分隔
    public String getIpconfigall() throws SocketException {
        List<String> ips = new ArrayList<String>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                // IPv6 addresses are included as formatted by getHostAddress.
                if (!address.isLoopbackAddress()) {
                    ips.add(address.getHostAddress());
                }
            }
        }
        return String.join(",", ips);
    }

    // CPU序列号；非Windows未加载JCryptX库时为""
    public String getPhyAdd() {
        try {
            return new CpuInfo().GetCPUID("");
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    // 注册状态：flag;users[;pdaUsers]；未加载JCryptX库时为未注册"N;0"
    public String GetLicenseStatus() throws SocketException {
        try {
            // If the library cannot be linked, constructing CpuInfo here throws the same error,
            // giving "N;0".
            return new CpuInfo().GetVersionState(getPhyAdd(), getMac());
        } catch (UnsatisfiedLinkError e) {
            return "N;0";
        }
    }
}
