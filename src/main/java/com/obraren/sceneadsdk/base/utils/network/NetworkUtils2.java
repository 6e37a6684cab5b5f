/*
 * Holds two network checks with no shared state. One asks the system connectivity service whether
 * the active network is available. The other scans the device's network interfaces for one whose
 * name matches either of two decoded names.
 */
package com.obraren.sceneadsdk.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import util.text.decoder.StringDecoder;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils2 {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, a null service, or no active network each give false.
        if (context == null) {
            return false;
        }
        // The service name is decoded at run time, and the result is cast to ConnectivityManager.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Uses isAvailable, which reports whether the network is possible, not whether it
                // is currently connected.
                return networkInfo.isAvailable();
            }
            return false;
        }
    }


    /**
     * 检查是否存在指定名称的网络接口
     *
     * @return 是否存在
     */
    public static boolean hasMatchingNetworkInterface() {
        try {
            // Any exception during enumeration is printed and gives false. This includes a failure
            // listing the interfaces, or a null enumeration reaching Collections.list.
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> interfaces = Collections.list(niList);
            for (NetworkInterface intf : interfaces) {

                // Matching is exact and case-sensitive against both decoded names. The first
                // interface that matches ends the scan with true.
                if (intf.getName().equals(StringDecoder.decode("")) || intf.getName().equals(StringDecoder.decode(""))) {
                    return true;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
