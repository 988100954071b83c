/*
 * Turns loopj's byte-level callbacks into callbacks that carry text and a parsed object.
 * Subclasses implement parseResponse and the two text-and-object callbacks. The byte-level
 * overrides are final, so every response goes through this conversion.
 */
package com.zenroro.app.utils.http;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * 把响应体转为文本，再由 parseResponse 解析为 JSON_TYPE
 */
public abstract class BaseJsonHttpResponseHandler<JSON_TYPE> extends AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, JSON_TYPE response);

	public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, JSON_TYPE errorResponse);

	protected abstract JSON_TYPE parseResponse(String rawJsonData, boolean isFailure) throws Throwable;

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		// A 204 No Content reply has no body, so parsing is skipped and both text and object are
		// null.
		if (statusCode == 204) {
			onSuccess(statusCode, headers, null, null);
			return;
		}
		String raw = toText(responseBytes);
		JSON_TYPE response;
		try {
			response = parseResponse(raw, false);
		} catch (Throwable t) {
			// A parse error is reported as a failure with the original status code and raw text. A
			// 200 reply with bad JSON therefore reaches onFailure.
			onFailure(statusCode, headers, t, raw, null);
			return;
		}
		onSuccess(statusCode, headers, raw, response);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
		onFailure(statusCode, headers, throwable, toText(responseBytes), null);
	}

	private String toText(byte[] bytes) {
		try {
			// Decodes with the charset from getCharset. Null bytes give null text.
			return bytes == null ? null : new String(bytes, getCharset());
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
