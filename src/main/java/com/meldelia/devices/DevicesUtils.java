/*
 * Reads device and network facts on an Android Cocos2d-x host and hands each result back to Lua.
 * Every public getter takes a Lua handler id and gathers one value from Build, Settings.Secure,
 * ConnectivityManager, WifiManager or the network interfaces. It puts that value under a single
 * key in a HashMap and passes both to callLuaFunctionWithString, which turns the map into a
 * JSONObject for Cocos2dxLuaJavaBridgeEx. Most getters get their context by casting
 * Cocos2dxActivity.getContext(), so they need the activity to exist. The ANDROID_ID read by UUID()
 * is cached in the static mUUID, which getUUID and any Java caller share.
 */
package com.meldelia.devices;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicesUtils {

    /**
     * Holds the literal "uuid" until UUID() first runs; UUID() treats any other value as an
     * already cached ANDROID_ID, so setting it back to "uuid" forces a fresh read.
     */
    public static String mUUID = "uuid";
    /**
     * Reported as is by getIsFirstSetUp; it stays the empty string unless other code assigns it.
     */
    public static String isFirstSetup = "";
    
    public static void updateAppApk(final String szURL) {
    }

    /**
     * 获取设备系统版本号
     * 
     * @param nHandler
     */
    public static void getSystemVersion(int nHandler) {
        String szVersion = new String("SystemVersion");
        szVersion = android.os.Build.VERSION.RELEASE;
        // Each getter sends a one-entry map, so Lua receives a JSON object such as
        // {"systemVersion": release} whose fixed key the Lua side must match.
        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("systemVersion", szVersion);
        callLuaFunctionWithString(nHandler, jsonData);
    }

    /**
     * 获取设备型号
     * 
     * @param nHandler
     */
    public static void getDeviceModel(int nHandler) {

        System.out
                .println("getDeviceModel======================================");
        String szResult = new String("DeviceModel");
        szResult = android.os.Build.MODEL;
        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("deviceModel", szResult);
        callLuaFunctionWithString(nHandler, jsonData);
    }

    /**
     * 检查网络连接
     * 
     * @param nHandler
     */
    public static void getNetWorkState(int nHandler) {

        System.out
                .println("getNetWorkState======================================");
        ConnectivityManager cm = (ConnectivityManager) ((Cocos2dxActivity) Cocos2dxActivity
                .getContext())
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why bAvailable
        // starts as false.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        boolean bAvailable = false;
        if (activeNetInfo != null) {
            bAvailable = activeNetInfo.isAvailable();
        }
        HashMap<String, String> jsonData = new HashMap<String, String>();
        // Sent as the strings "true" or "false", not a JSON boolean, because the map holds only
        // strings.
        jsonData.put("state", String.valueOf(bAvailable));
        callLuaFunctionWithString(nHandler, jsonData);
    }

      /**
     * 检查网络连接的类型
     * 
     * @param nHandler
     */
    public static void checkNet(int nHandler) {
        System.out
                .println("checkNet======================================");
        Cocos2dxActivity context = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Stays GET_NET_TYPE_ERROR when the manager is missing or the active network is absent,
        // unavailable or not CONNECTED, so Lua can tell "no connection" apart from a thrown error.
        String szResult = new String("GET_NET_TYPE_ERROR");
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connectMgr) {
                NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
                // All three checks must pass; a network that is available but still connecting
                // falls through with the default result.
                if (null != activeNetInfo && activeNetInfo.isAvailable()
                        && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int nType = activeNetInfo.getType();
                    if (nType == ConnectivityManager.TYPE_MOBILE) {// 如果是移动网络
                        switch (activeNetInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS: //联通2g
                            case TelephonyManager.NETWORK_TYPE_CDMA: //电信2g
                            case TelephonyManager.NETWORK_TYPE_EDGE: //移动2g
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0://电信3g	
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_UNKNOWN:          
                                szResult = "NETWORK_TYPE_UNKNOWN";
                                break;
                            default:
                                break;
                        }

                    } else {// 其他网络类型
                        switch (nType) {
                            case ConnectivityManager.TYPE_WIFI:
                            case ConnectivityManager.TYPE_MOBILE_MMS:
                            case ConnectivityManager.TYPE_MOBILE_SUPL:
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                            case ConnectivityManager.TYPE_WIMAX:
                                szResult = "TYPE_WIMAX";
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the lookup is logged and reported as GET_NET_TYPE_EXCEPTION instead
            // of escaping to the bridge, so the Lua callback still runs.
            szResult = "GET_NET_TYPE_EXCEPTION";

        }

        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("networkType", szResult);
        callLuaFunctionWithString(nHandler, jsonData);

    }
    
    public static void getDeviceMacAddress(int nHandler) {
        System.out
                .println("getDeviceMacAddress======================================");
        Cocos2dxActivity context = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Fallback sent when WifiManager or its connection info is null; otherwise the value is
        // whatever getMacAddress returns.
        String szResult = new String("macAddress");
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null)
                szResult = wifiInfo.getMacAddress();
        }

        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("macAddress", szResult);
        callLuaFunctionWithString(nHandler, jsonData);

    }
    
    
   /**
     * 获取设备标识 (ANDROID_ID)
     * 
     * @param nHandler
     */
    public static void getDeviceImei(int nHandler) {
        System.out
                .println("getDeviceImei======================================");
        Cocos2dxActivity context = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        String szImei = new String("imei");
        // With no activity context, the callback still fires with an empty "imei" so the Lua side
        // is not left waiting.
        if (context == null) {
        	HashMap<String, String> jsonData = new HashMap<String, String>();
            jsonData.put("imei", String.valueOf(""));
            callLuaFunctionWithString(nHandler, jsonData);
            return;
        }
        
        boolean bIsEquals = szImei.equals("imei");

        if (bIsEquals) {
       	    // The value sent under "imei" is the ANDROID_ID from Settings.Secure, the same source
       	    // that UUID() caches.
       	    szImei = Settings.Secure.getString(context.getContentResolver(),
                       android.provider.Settings.Secure.ANDROID_ID);
        }
        
        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("imei", szImei);
        callLuaFunctionWithString(nHandler, jsonData);
    }


   /**
     * 获得本机 IP 地址
     * 
     * @param nHandler
     */
    public static void getLocalIpAddress(int nHandler) {
        System.out
        .println("getLocalIpAddress======================================");
        // Stays empty if no address qualifies or a SocketException is thrown, so Lua receives ""
        // in those cases.
        String szResult = new String("");
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback and link-local addresses are skipped; every other address, IPv4 or
                    // IPv6, qualifies.
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        String ip = inetAddress.getHostAddress().toString();
                        szResult = ip;
                    }
                }
            }
        } catch (SocketException ex) {
            System.out.println((ex.toString()));
        }

        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("localIp", szResult);
        callLuaFunctionWithString(nHandler, jsonData);

    }


    /**
     * 获取 设备UUID
     * 
     * @param nHandler
     */
    public static void getUUID(int nHandler) {
        System.out
                .println("getUUID======================================");
        HashMap<String, String> jsonData = new HashMap<String, String>();
        // Goes through UUID() so repeated calls reuse the cached value instead of querying
        // Settings again.
        jsonData.put("uuId", UUID());
        callLuaFunctionWithString(nHandler, jsonData);
    }

    public static String UUID() {
        // Returns the cache for any value other than the sentinel "uuid"; only the first call, or
        // one after a reset, reaches Settings.
        if (!mUUID.equals("uuid")) {
            System.out.println("mUUID:" + mUUID);
            return mUUID;
        }
        
        Cocos2dxActivity context = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // Needs the Cocos2dx activity context; the result replaces the sentinel and is returned on
        // every later call.
        mUUID = Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        return mUUID;
    }


    /**
     * 获取 isFirstSetup 标志
     * 
     * @param nHandler
     */
    public static void getIsFirstSetUp(int nHandler) {
        // Needs no context; the current static value, empty by default, is sent under
        // "isFirstSetup".
        HashMap<String, String> jsonData = new HashMap<String, String>();
        jsonData.put("isFirstSetup", isFirstSetup);
        callLuaFunctionWithString(nHandler, jsonData);
    }
    
    
    
    /**
     * 检测是否为真实设备
     * 
     * @param nHandler
     */
    public static void isSxxxxxxxr(int nHandler) {

    	Cocos2dxActivity context = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        
        //检测能否打电话
        Intent intent = new Intent();
        // Builds a dial intent for a tel: URI and asks the package manager whether any activity
        // can handle it; a device with no dialer yields false.
        intent.setData(Uri.parse("tel:" + "147741"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean bCanCallPhone = (intent.resolveActivity(context.getPackageManager()) != null);
        System.out.println("canCallPhone = " + bCanCallPhone);
        
        // Lowercased so the later comparison with "android" ignores case.
        String szNetworkOperatorName = ((TelephonyManager) context
        		.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName()
        		.toLowerCase();
        System.out.println("getNetworkOperatorName = " + szNetworkOperatorName);
        
        HashMap<String, String> jsonData = new HashMap<String, String>();
        // Any single match among the build fingerprint, model, serial, manufacturer, brand/device
        // pair, product or operator name, or a missing dialer, sets the result to "1"; the brand
        // check needs both brand and device to start with "generic".
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE
                        .startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || szNetworkOperatorName.equals("android")
                || !bCanCallPhone) {
            // Sent as the string "1" or "0", with the method's own name as the key.
            jsonData.put("isSxxxxxxxr", "1");
        } else {
            jsonData.put("isSxxxxxxxr", "0");
        }
        callLuaFunctionWithString(nHandler, jsonData);
    }


   /**
     * 执行Lua回调函数
     * 
     * @param nHandler
     * @param jsonData
     */
    public static void callLuaFunctionWithString(int nHandler, HashMap<String, String> jsonData) {
        // Copies each map entry into a JSONObject; an entry whose put throws JSONException is
        // logged and left out, and the rest are still sent.
        JSONObject jsonObj = new JSONObject();
        for (Map.Entry<String, String> item : jsonData.entrySet()) {
            try {
                jsonObj.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Hands the handler id and JSON object to the bridge, the only route by which this class
        // returns results to Lua.
        Cocos2dxLuaJavaBridgeEx.callLuaFunction(nHandler, jsonObj);
    }



}
