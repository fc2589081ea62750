/*
 * Gathers device facts and starts phone screens for the rest of the library. getBuildConfigValue
 * reads a static field of the app's BuildConfig by reflection. getIPAddress and getMACAddress read
 * the network interfaces through java.net. openDailer and sendSms start system screens with
 * intents. The class holds no state, and the lookups report failure as null or an empty string
 * rather than throwing.
 */
package in.caltetor.yajan.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Device {

    /** A field of the app's BuildConfig (the class <package>.BuildConfig), or null where there is none. */
    public Object getBuildConfigValue(Context context, String fieldName) {
        try {
            // The class name is the package name plus .BuildConfig, so the class is found only
            // when BuildConfig sits in the package named by the application id, as it does here. A
            // missing class or field lands in the catch and yields null.
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            // get(null) works because the fields read are static.
            return buildConfig.getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The first address of this device that is not a loopback one, IPv4 or IPv6; "" where none. */
    public String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                    // With useIPv4 true only Inet4Address values pass; with false only
                    // Inet6Address ones do. The first match in enumeration order wins.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached when no interface has a matching address.
        return "";
    }

    /** The interface's hardware address as AA:BB:CC:DD:EE:FF; "" where there is none. */
    public String getMACAddress(String interfaceName) {
        try {
            NetworkInterface intf = NetworkInterface.getByName(interfaceName);
            // Null covers both an unknown interface name and an interface without a readable
            // hardware address; DevctlTest expects "" for an unknown name.
            byte[] mac = intf == null ? null : intf.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // A colon goes before each byte except the first, so six bytes give five colons.
                if (sb.length() > 0) sb.append(':');
                // A negative byte still prints as two digits: (byte) 0xAB gives AB, because the
                // formatter treats a Byte as unsigned for %X.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    public void openDailer(String phoneNumber, FragmentActivity activity) {
        // ACTION_DIAL only fills in the dialer, and the user still places the call. The number
        // goes into the URI as given.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public void sendSms(String number, String text, FragmentActivity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // The sms_body extra pre-fills the text; nothing is sent until the user sends it.
        intent.putExtra("sms_body", text);
        activity.startActivity(intent);
    }
}
