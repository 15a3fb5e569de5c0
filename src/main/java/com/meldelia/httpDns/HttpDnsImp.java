/*
 * Wraps an HttpDns service to resolve host names to IP addresses and to rewrite URLs so that they
 * point at the resolved IP instead of the host. The service is created once from the Cocos2dx
 * activity context and an app id.
 */
package com.meldelia.httpDns;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HttpDnsImp {
    static HttpDnsService httpDnsService;


    /**
     * Must run before the other methods, which use httpDnsService.
     */
    public static void initialize(String appId){
        httpDnsService = HttpDns.getService(Cocos2dxActivity.getContext(), appId);

    }


    public static String getIpByHostAsync(String hostName){
        return httpDnsService.getIpByHostAsync(hostName);
    }

    public static  String getTargetUrlAsync(String targetUrl){
        try {
            URL url = new URL(targetUrl);
            String ip = httpDnsService.getIpByHostAsync(url.getHost());
            // A null result means no address is available yet, and the method then falls through
            // to return "".
            if(ip != null) {
                return targetUrl.replaceFirst(url.getHost(), ip);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The method returns "" when no IP is known or the URL cannot be parsed.
        return "";
    }


}
