// Plain stand-in (stubs/) for Umeng's update service, which is not rebuilt: a check for a new version
// tells the user that the service is not available.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
		Toast.makeText(context, "更新服务不可用", Toast.LENGTH_SHORT).show();
	}

}
