/*
 * Reads assets/poolsdk.json into a static JSONObject and serves string lookups by key from it.
 * readPoolSdkConfigData must run before getConfigByKey, because jsonObject starts as null and only
 * a successful parse sets it.
 */
package com.meldelia.framework;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolSdkConfig {
	private static HashMap<String, String> configMap = new HashMap<String, String>();
	/**
	 * This stays null until a parse succeeds, and a failed read or parse keeps the previous value.
	 */
	private static JSONObject jsonObject;
	
	public static void readPoolSdkConfigData(Context context){
		String poolSdkConfig = "poolsdk.json";			// assets 下面的 poolsdk.json 文件
        String tempString = "";
		StringBuilder stringBuilder=new StringBuilder();
		 try {
			 AssetManager assetManager = context.getAssets();
			 BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(poolSdkConfig)));
			 while ((tempString = bf.readLine()) != null) {
				 stringBuilder.append(tempString);
			 }
			 bf.close();
			 try {
				 jsonObject = new JSONObject(stringBuilder.toString());
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }    
			 System.out.println("PoolSdkConfig:" + stringBuilder.toString()); 
		 } catch (IOException e) {
			 e.printStackTrace();
		 } 
	}
	
	public static  String getConfigByKey(String field) {
		String configValue = "";
		try {
			// A missing key gives "" through the JSONException handler, but before a successful
			// load jsonObject is null and this call throws NullPointerException, which that
			// handler does not catch.
			configValue= jsonObject.getString(field);
		} catch (JSONException e) {
			configValue = "";
			e.printStackTrace();
		}
		return configValue;
	}
	
}
