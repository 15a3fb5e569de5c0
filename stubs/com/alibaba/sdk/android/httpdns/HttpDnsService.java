// Stand-in for Alibaba HttpDNS's resolver (com.alibaba.sdk.android.httpdns.HttpDnsService): resolves hosts in
// the background with java.net.InetAddress instead of Alibaba's DNS servers, and keeps the answers.
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {
    private static final String TAG = "HttpDnsService";
    private final Map<String, String> resolved = new ConcurrentHashMap<String, String>();
    private final Set<String> resolving = Collections.synchronizedSet(new HashSet<String>());

    HttpDnsService() {
    }

    /** The address already resolved for host, or null; an unresolved host starts resolving in the background. */
    public String getIpByHostAsync(final String host) {
        String ip = resolved.get(host);
        if (ip == null && resolving.add(host)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String address = InetAddress.getByName(host).getHostAddress();
                        resolved.put(host, address);
                        Log.i(TAG, host + " -> " + address);
                    } catch (Exception e) {
                        Log.w(TAG, "resolve " + host + " failed: " + e);
                    } finally {
                        resolving.remove(host);
                    }
                }
            }, "httpdns-" + host).start();
        }
        return ip;
    }
}
