package com.zenroro.app.utils.http;

/**
 * 请求句柄，包装 loopj 的 RequestHandle，可为 null
 */
public class RequestHandle {
	private final com.loopj.android.http.RequestHandle handle;

	public RequestHandle(com.loopj.android.http.RequestHandle handle) {
		this.handle = handle;
	}

}
