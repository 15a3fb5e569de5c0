// Stand-in for the MIIT/MSA OAID SDK's loader (com.bun.miitmdid.core.JLibrary): logs the call, loads nothing.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry");
    }
}
