// Plain stand-in (stubs/) for the Tencent QQ SDK's share to Qzone, which is not rebuilt.
package com.tencent.connect.share;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

}
