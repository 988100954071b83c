package com.zenroro.app.utils.http;

/**
 * 请求参数（loopj android-async-http 的 RequestParams）
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
