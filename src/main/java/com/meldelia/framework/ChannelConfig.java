/*
 * Loads a JSON config from assets/version.json into a shared static JSONObject and answers string
 * lookups by key from it. readPoolSdkConfigData has to run first to fill that object, and
 * getConfigByKey then reads it. Before returning the requested field, each lookup that finds a
 * default channel and a version type of "2" or "10" fetches an upgrade JSON over HTTP. It builds
 * that URL from the channel name and only logs the response body. The request runs on the calling
 * thread with a 5-second connect timeout.
 */
package com.meldelia.framework;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelConfig {
	private static HashMap<String, String> configMap = new HashMap<String, String>();
	/**
	 * Both methods share this object, and it starts empty rather than null, so getConfigByKey can
	 * run before any load.
	 */
	private static JSONObject jsonObject = new JSONObject();
	
	/**
	 * Loads assets/version.json into jsonObject, joining lines without newlines. On a read or
	 * parse error the stack trace is printed and jsonObject keeps its previous value, which is
	 * empty before the first successful load.
	 */
	public static void readPoolSdkConfigData(Context context){
		String poolSdkConfig = "version.json";			// assets 下面的 version.json 文件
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
			 System.out.println(stringBuilder.toString()); 
		 } catch (IOException e) {
			 e.printStackTrace();
		 } 
	}
	
	/**
	 * Every branch reads the version.json readPoolSdkConfigData loaded; before a load, or without
	 * the file, every key gives "".
	 */
	public static  String getConfigByKey(String field) {
		String configValue = "";
		
		try {
			// If the key is missing, configValue stays "" and the whole download block is skipped.
			configValue= jsonObject.getString("version_default_channel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(!configValue.equals("")){
			 try {
				 String value = "";
				 // A missing version_type throws here and jumps to the outer JSONException
				 // handler, which skips the download, but the field lookup below still runs.
				 String versionType = jsonObject.getString("version_type");
				 // Only the types "2" and "10" map to a URL template, so any other type leaves
				 // value empty and sends no request.
				 if(versionType.equals("2")){
					 value = "http://upgrade-a.example/infocenter/static/upgrade/json/%s.json";
				 }else if(versionType.equals("10")){
					 value = "http://upgrade-b.example:8080/infocenter/static/upgrade/json/%s.json";
				 }
				 if(value.equals("")){
					 
				 }else{
					 // The channel name fills the %s slot, so channel "abc" gives a path ending in
					 // "/json/abc.json".
					 String detailUrl = String.format(value, configValue);
					 System.out.println(detailUrl);
					 try {// 请求
							URL url = new URL(detailUrl);
							HttpURLConnection httpConn = (HttpURLConnection) url
									.openConnection();
							// 连接超时时间
							httpConn.setConnectTimeout(5000);

							// Turning caches off makes each lookup fetch the file again instead of
							// reusing a cached copy.
							httpConn.setUseCaches(false);

							httpConn.connect();
							// 返回数据
							InputStream input = httpConn.getInputStream();
							InputStreamReader reader = new InputStreamReader(input);
							BufferedReader bufReader = new BufferedReader(reader);
							String line = "";
							//回应码
							int response = httpConn.getResponseCode();
							// The body is read only on a 200 response and is written to the log
							// without being kept or returned.
							if (response == HttpURLConnection.HTTP_OK) {
								StringBuffer sb = new StringBuffer();
								while ((line = bufReader.readLine()) != null) {

									sb.append(line);
								}
								String ret = sb.toString();
								Log.v("out---------------->", ret);
							}
					} catch (Exception e) {
							e.printStackTrace();
					}
				 }
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }    
		}
		
		try {
			// The result depends only on the loaded file and not on the download, and a missing
			// field gives "".
			configValue= jsonObject.getString(field);
		} catch (JSONException e) {
			configValue = "";
			e.printStackTrace();
		}
		return configValue;
	}
	
}
