// xUtils 2 replacement (stubs/): the callback of HttpUtils.send; both methods run on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** An answer with a 2xx status came; responseInfo.result holds its body. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** No answer came, or one with another status; msg tells why. */
	public abstract void onFailure(HttpException error, String msg);

}
