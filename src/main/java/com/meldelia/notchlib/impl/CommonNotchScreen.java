/*
 * Default notch handler that reports a notch for every activity and builds the notch rectangle
 * from a per-device table in assets/res/notchConfig.json. The file maps Build.MODEL strings to a
 * notch height, and getNotchRect reads it again on each call. If the current model is listed, it
 * builds one rectangle with ScreenUtil.calculateNotchRect, and otherwise an empty list. The
 * callback runs at the end of getNotchRect on the calling thread.
 */
package com.meldelia.notchlib.impl;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Build;

import com.meldelia.notchlib.INotchScreen;
import com.meldelia.notchlib.utils.ScreenUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonNotchScreen implements INotchScreen {
    /**
     * 是否有刘海屏
     * @param activity
     * @return
     */
    @Override
    public boolean hasNotch(Activity activity) {
        // This answers true unconditionally, so whether a rectangle is produced depends only on
        // getNotchRect finding the model.
        return true;
    }

    /**
     * 设置应用窗口在应用区域内覆盖刘海区显示（此处无需处理）
     * @param activity
     */
    @Override
    public void setDisplayInNotch(Activity activity) {
    }

    /**
     * 获取刘海屏信息
     * @param activity
     * @param callback
     */
    @Override
    public void getNotchRect(Activity activity, NotchSizeCallback callback) {
        String tempString = "";
        StringBuilder stringBuilder=new StringBuilder();
        String notchConfig = "res/notchConfig.json";

        String notchsize = null;
        try {
            AssetManager assetManager = activity.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(notchConfig)));
            while ((tempString = bf.readLine()) != null) {
                stringBuilder.append(tempString);
            }
            bf.close();
            try {
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                String key = new String("DeviceModel");
                // isNull is true both for a missing key and for a JSON null, and either case
                // leaves notchsize null.
                if(!jsonObject.isNull(Build.MODEL)){
                    // getString also converts a numeric JSON value to its string form, so the
                    // height may be stored as a number or as a string.
                    notchsize = jsonObject.getString(Build.MODEL);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(stringBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<Rect> rects = new ArrayList<>();
        if(notchsize != null){
            // The value must be a decimal integer, otherwise parseInt throws
            // NumberFormatException, which nothing here catches.
            int notchHeight = Integer.parseInt(notchsize);
            // For example, a listed height of 80 gives calculateNotchRect(activity, 0, 80).
            rects.add(ScreenUtil.calculateNotchRect(activity, 0, notchHeight));
        }

        // The list is empty when the file is missing or cannot be parsed, or when the model is not
        // listed.
        callback.onResult(rects);
    }
}
