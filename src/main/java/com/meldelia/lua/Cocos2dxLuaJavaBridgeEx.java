/*
 * Gives two ways to deliver a JSONObject as a string to a Lua callback handle and then release
 * that handle. One method posts the call to the Cocos2d-x GL thread, and the other calls Lua on
 * the current thread. Both skip a handle of 0 and log the payload before the call.
 */
package com.meldelia.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class Cocos2dxLuaJavaBridgeEx {

    /**
     * Use this from threads other than the GL thread, because the call is queued and not run
     * before this method returns.
     */
    public static void callLuaFunctionOnGLThread(int luaCallBackFunction, JSONObject jsonObject){
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        final String jsonData = jsonObject.toString();
        final int luaFunction = luaCallBackFunction;
        if (0 != luaCallBackFunction) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("cocos2d-x debug info", jsonData);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, jsonData );
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
                }
            });
        }
    };

    /**
     * Runs the Lua call directly on whatever thread invokes this method.
     */
    public static void callLuaFunction(int luaCallBackFunction, JSONObject jsonObject){
        final String jsonData = jsonObject.toString();
        final int luaFunction = luaCallBackFunction;
        if (0 != luaCallBackFunction) {
            Log.i("cocos2d-x debug info", jsonData);
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, jsonData );
            // After release, the same handle must not be passed to either method again.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
        }
    };
}
