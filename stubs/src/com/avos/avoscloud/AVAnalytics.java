// Plain stand-in (stubs/) for LeanCloud's analytics: no statistics or crash reports are sent anywhere.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

	public static void setAppChannel(String channel) {
	}

	public static void enableCrashReport(Context context, boolean enabled) {
	}

}
