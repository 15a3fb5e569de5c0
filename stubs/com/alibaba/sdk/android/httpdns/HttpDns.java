// Stand-in for Alibaba HttpDNS's entry point (com.alibaba.sdk.android.httpdns.HttpDns): gives the one
// HttpDnsService of the process, which resolves with the system resolver (java.net.InetAddress).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;
import android.util.Log;

public class HttpDns {
    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            Log.i("HttpDns", "getService " + accountId);
            service = new HttpDnsService();
        }
        return service;
    }
}
