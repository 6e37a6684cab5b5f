/*
 * Turns the current connection type reported by the utilcode NetworkUtils library into a label
 * string. Ethernet, Wi-Fi, 4G, 3G and 2G each get their own decoded label. Every other type shares
 * the default label.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;

import strings.codec.core.StringDecoder;

public class NetworkTypes {

    public static String getNetworkName(Context context) {
        String name;
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();

        switch (networkType) {
            case NETWORK_ETHERNET:
                name = StringDecoder.decode("");
                break;
            case NETWORK_WIFI:
                name = StringDecoder.decode("");
                break;
            case NETWORK_4G:
                name = StringDecoder.decode("");
                break;
            case NETWORK_3G:
                name = StringDecoder.decode("");
                break;
            case NETWORK_2G:
                name = StringDecoder.decode("");
                break;
            // Any type not listed above, such as an unknown type or no connection, gets this
            // shared label.
            default:
                name = StringDecoder.decode("");
                break;
        }

        return name;
    }

}
