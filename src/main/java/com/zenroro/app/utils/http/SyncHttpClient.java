/*
 * Wraps loopj's SyncHttpClient the same way AsyncHttpClient wraps the async one. post and get
 * delegate to loopj and wrap the returned loopj handle in the app's RequestHandle.
 */
package com.zenroro.app.utils.http;

import android.content.Context;

/**
 * 同步 http 客户端，在调用线程上完成请求和回调（loopj android-async-http 的 SyncHttpClient）
 */
public class SyncHttpClient extends com.loopj.android.http.SyncHttpClient {

	public RequestHandle post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(super.post(context, url, params, responseHandler));
	}

	public RequestHandle get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return new RequestHandle(super.get(context, url, params, responseHandler));
	}
}
