package com.zenroro.app.utils.http;

/**
 * 响应回调（loopj android-async-http 的 AsyncHttpResponseHandler）
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
