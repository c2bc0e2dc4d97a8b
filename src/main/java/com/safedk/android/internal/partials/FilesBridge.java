package com.safedk.android.internal.partials;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The per-SDK switch that every gated bridge call asks. File access is on for each SDK package
 * until the app turns it off, and a change is seen at once on every thread.
 */
public class FilesBridge {

    private static final Set<String> disabledPackages = ConcurrentHashMap.newKeySet();

    public static boolean isFilesEnabled(String sdkPackage) {
        return !disabledPackages.contains(sdkPackage);
    }

    public static void setFilesEnabled(String sdkPackage, boolean enabled) {
        if (enabled) {
            disabledPackages.remove(sdkPackage);
        } else {
            disabledPackages.add(sdkPackage);
        }
    }
}
