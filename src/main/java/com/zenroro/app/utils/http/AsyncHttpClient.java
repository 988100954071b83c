/*
 * Adapts loopj's AsyncHttpClient to the app's own wrapper types. post and get delegate to loopj
 * and wrap the returned loopj handle in the app's RequestHandle.
 */
package com.zenroro.app.utils.http;

import android.content.Context;

/**
 * 异步 http 客户端（loopj android-async-http 的 AsyncHttpClient）
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(super.post(context, url, params, responseHandler));
	}

	public RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(super.get(context, url, params, responseHandler));
	}
}
