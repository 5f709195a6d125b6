/*
 * Compares the device's SDK_INT with a level; equal counts as at least.
 */
package com.rentalio.drawing.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
