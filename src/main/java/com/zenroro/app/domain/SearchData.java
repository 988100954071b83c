/*
 * Immutable holder of one search-history text entry.
 */
package com.zenroro.app.domain;

/**
 * 一条搜索历史
 */
public class SearchData {
	private final String content;

	public SearchData(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
