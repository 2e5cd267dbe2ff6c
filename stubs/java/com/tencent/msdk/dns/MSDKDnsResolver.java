/* Stand-in for Tencent's HTTPDNS resolver (not served by any registry here). No HTTPDNS service can be reached, so it
 * resolves through the system resolver; the answer keeps the SDK's form, addresses joined by ';', or null when the
 * name does not resolve. */
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public String getAddrByName(String hostname) {
        try {
            StringBuilder addresses = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                addresses.append(addresses.length() > 0 ? ";" : "").append(address.getHostAddress());
            }
            return addresses.toString();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
