/*
 * Two-method callback that hands a response string to either a success path or a failure path.
 */
package com.soltenia.android.beautiful.handler;

public interface OnHandleCallback {

	void onSuccess(String json);

	void onFailure(String json);

}
