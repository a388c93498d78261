// Plain stand-in (stubs/) for the LeanCloud SDK's entry point: the cloud service is not rebuilt, so
// these calls connect to nothing and only let the app's start run.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

	public static void initialize(Context context, String applicationId, String clientKey) {
	}

	public static void setLastModifyEnabled(boolean enabled) {
	}

	public static void setDebugLogEnabled(boolean enabled) {
	}

}
