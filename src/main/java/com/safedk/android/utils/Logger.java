package com.safedk.android.utils;

import android.util.Log;

/**
 * Writes the bridges' log lines to Android's log at debug level.
 */
public class Logger {

    private static final String TAG = "FilesGate";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
