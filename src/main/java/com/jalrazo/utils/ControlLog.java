/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.jalrazo.utils;

import android.util.Log;

public class ControlLog {
    private static final String TAG = "ControlLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
