/*
 * Application subclass that initializes the GDT SDK through GATUtils at process start.
 */
package com.sybevio.app.sdk.application;

import android.app.Application;

import zty.sdk.utils.GATUtils;

public class PoolSDKApplication extends Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		GATUtils.initGDTSDK(this);
	}
}
