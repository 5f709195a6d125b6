package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the analytics service's page statistics: the screens report their resume and
 * pause here, and nothing is sent anywhere.
 */
public class PageStatistics {

    public static void onPageResume(Context context) {
    }

    public static void onPagePause(Context context) {
    }
}
