/*
 * Gathers network facts about the device: whether it is connected, its local IPv4 address and a
 * MAC address. The MAC lookup picks a strategy by Android version. It falls back from the
 * WifiManager to files under /sys/class/net, then to Java's network interfaces, then to busybox
 * ifconfig output. The IP is found once and kept in a static field shared by all callers. MAC
 * lookup failures are logged or printed and turned into null, empty strings or a fixed default.
 */
package com.sysaria.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetInfoManager {
    /**
     * Cache for getIpAddress; once non-null, it is returned on every later call without checking
     * the network again.
     */
    private static String ipAddress = null;

    public static boolean isNetworkConnected(Context c) {
        // Uses the application context; no active network counts as not connected.
        NetworkInfo ni = getActiveNetworkInfo(c.getApplicationContext());
        if (ni != null) {
            return ni.isConnected();
        }
        return false;
    }

    public static NetworkInfo getActiveNetworkInfo(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static String getWifiMacAddress(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null) {
            return wifiInfo.getMacAddress();
        }
        return null;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Null when the wifi service is unavailable, which getWifiMacAddress turns into a null
        // result.
        return manager != null ? manager.getConnectionInfo() : null;
    }

    public static String getMacAddress(Context context) {
        String result = null;
        // Below M the WifiManager is asked directly, and from M up to N the wlan0 path is used.
        // From N on, wlan0, then interface hardware addresses, then busybox ifconfig are tried in
        // that order, taking the first non-empty result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = getWlanMacAddress(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(getWlanMacAddress(context))) {
                result = getWlanMacAddress(context);
            } else if (!TextUtils.isEmpty(getInterfaceMacAddress())) {
                result = getInterfaceMacAddress();
            } else {
                result = getMacFromIfconfig();
            }
        }

        // Null or empty from every strategy yields this fixed string, so callers never get null
        // here.
        if ( TextUtils.isEmpty(result) ) {
            return "02:00:00:00:00:00";
        }

        return result;
    }

    public static String getInterfaceMacAddress() {
        String macAddress = null;
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Null when the interface list could not be read.
        if (networkInterfaces == null) {
            return macAddress;
        }

        // Returns the first interface whose hardware address is non-empty; interfaces that throw
        // are skipped, and null comes back if none has one.
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            try {
                byte[] address = networkInterface.getHardwareAddress();
                macAddress = formatMacAddress(address);
                if (macAddress != null) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return macAddress;
    }

    private static String formatMacAddress(byte[] addr) {
        String macAddress = null;
        if (addr == null || addr.length == 0) {
            return macAddress;
        }

        StringBuilder buf = new StringBuilder();
        for (byte b : addr) {
            // %02X prints each byte as two uppercase hex digits, with negative bytes taken
            // unsigned. For example {0x0A, -1} builds "0A:FF:", and dropping the trailing colon
            // below gives "0A:FF".
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }

    private static String getWlanMacAddress(Context context) {
        String macSerial;
        // Below M the WifiManager value wins when non-empty; otherwise, and on all later versions,
        // the files are read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macSerial = getMacAddressFromWifi(context);
            if (!TextUtils.isEmpty(macSerial)) {
                return macSerial;
            }
        }
        macSerial = "";
        String line = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Only the first line of the command output is kept, trimmed; the loop stops at it or
            // at end of output.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("----->NetInfoManager",
                "getMacAddress:" + e.toString());
        } finally {
            // The process is destroyed in every case, including after an exception.
            if (process != null) {
                process.destroy();
            }
        }

        // When wlan0 gave nothing, eth0's address is read, upper-cased and cut to 17 characters,
        // the length of six two-digit hex pairs joined by five colons. A shorter text makes
        // substring throw, which is caught and leaves the empty string.
        if (macSerial == null || "".equals(macSerial)) {
            try {
                macSerial = readFile("/sys/class/net/eth0/address")
                    .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                Log.e("----->NetInfoManager",
                    "getMacAddress:" + e.toString()
                );
            }
        }
        return macSerial;
    }

    private static String getMacAddressFromWifi(Context context) {
        if (hasWifiStatePermission(context)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = "";
            try {
                mac = wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                Log.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
            }
            return mac;
        }
        return "";
    }

    private static boolean hasWifiStatePermission(Context context) {
        boolean isEnabled = false;
        // Checks the wifi-state permission for the caller or this app; without it the WifiManager
        // is not queried and an empty string is returned.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.e("----->NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled");
            isEnabled = true;
        }
        return isEnabled;
    }

    private static String readFile(String file) throws Exception {
        @SuppressWarnings("resource")
        FileReader fr = new FileReader(file);
        String text = readAll(fr);
        fr.close();
        return text;
    }

    private static String readAll(Reader reader) throws Exception {
        int count;
        StringBuilder sb = new StringBuilder();
        char[] buff = new char[4096];
        count = reader.read(buff);
        // read returns -1 at end of stream, ending the loop; each pass appends up to 4096 chars.
        while (count >= 0) {
            sb.append(buff, 0, count);
            count = reader.read(buff);
        }
        return sb.toString();
    }

    public static String getMacFromIfconfig() {
        String line = execAndFindLine("busybox ifconfig", "HWaddr");
        // No matching line gives an empty string. Otherwise the text after the six letters of
        // "HWaddr" is kept up to, but not including, the last character. After a command failure
        // the returned text has no "HWaddr", so it passes through unchanged.
        if (line == null) {
            line = "";
        } else if (line.length() > 0 && line.contains("HWaddr")) {
            line = line.substring(line.indexOf("HWaddr") + 6,
                line.length() - 1
            );
        }
        return line;
    }

    // Returns the first line containing the pattern, null at end of output,
    // or the lines read so far if the command fails.
    private static String execAndFindLine(String cmd, String pattern) {
        String ret = "";
        Process proc = null;

        try {
            proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader reader = new InputStreamReader(
                proc.getInputStream());
            BufferedReader in = new BufferedReader(reader);

            String line;
            while ((line = in.readLine()) != null) {
                if (line.contains(pattern)) {
                    // Returning from inside try still runs the finally block, so the process is
                    // destroyed on every path.
                    return line;
                }
                // Lines are joined with no separator.
                ret += line;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (proc != null) {
                proc.destroy();
            }
        }

        return ret;
    }

    public static String getIpAddress(Context context) {
        String result = null;
        if (ipAddress != null) {
            return ipAddress;
        }
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
        // No active network, a disconnected one, or a type other than mobile or wifi gives null.
        if (activeNetInfo != null) {
            if (activeNetInfo.isConnected()) {
                // On mobile data, the first non-loopback IPv4 address found across all interfaces
                // is cached and returned; if none exists, the result stays null and nothing is
                // cached.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                        while (enNetI.hasMoreElements()) {
                            NetworkInterface netI = enNetI.nextElement();
                            Enumeration<InetAddress> inetAddresses = netI.getInetAddresses();
                            while (inetAddresses.hasMoreElements()) {
                                InetAddress inetAddress = inetAddresses.nextElement();
                                if (!inetAddress.isLoopbackAddress()) {
                                    if (inetAddress instanceof Inet4Address) {
                                        ipAddress = inetAddress.getHostAddress();
                                        return inetAddress.getHostAddress();
                                    }
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // The wifi address arrives as an int, which intToIp converts before it is
                    // cached.
                    result = intToIp(wifiInfo.getIpAddress());
                    ipAddress = result;
                }
            }
        }
        return result;
    }

    public static String intToIp(int ip) {
        // Reads the int low byte first, so 0x0100A8C0 gives 192.168.0.1. Each masked shift keeps
        // one byte, and the mask also discards the sign bits that >> copies in.
        return (ip & 0x000000FF) + "."
                + ((ip >> 8) & 0x000000FF) + "."
                +((ip >> 16) & 0x000000FF) + "."
                +((ip >> 24) & 0x000000FF);
    }
}
