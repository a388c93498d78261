// xUtils 2 replacement (stubs/): a successful answer as HttpUtils hands it to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The answer's body. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}

}
