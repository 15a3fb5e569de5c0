/*
 * Serializes a JSONObject and passes it as a string to a Lua callback on the Cocos2d-x GL thread,
 * then releases that callback handle.
 */
package com.meldelia.lua;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class CallLuaByJsonObj {
	
	public static void callLuaByJsonObj( int luaCallBackFunction, JSONObject jsonObject){
		Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

		// The object is serialized on the caller's thread before posting, so later changes to
		// jsonObject do not reach Lua.
		final String jsonData = jsonObject.toString();   
		final int luaFunction = luaCallBackFunction;
		// A handle of 0 means there is no callback, so nothing is posted or released.
		if (0 != luaCallBackFunction) { 
            activity.runOnGLThread(new Runnable() {  
                @Override  
                public void run() { 
                	Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, jsonData );
                	// Releasing right after the call makes each handle good for exactly one
                	// delivery.
                	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
                }  
            });  
        }
	}; 
}
