// Plain stand-in (stubs/) for the Tencent QQ SDK's share to a QQ friend, which is not rebuilt.
package com.tencent.connect.share;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class QQShare {

	public QQShare(Context context, QQToken token) {
	}

}
