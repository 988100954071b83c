/*
 * Pairs a Fragment class with the argument Bundle for one page. Both are fixed at construction and
 * returned exactly as given.
 */
package com.zenroro.app.domain;

import android.os.Bundle;

/**
 * 一个分页：Fragment 类与参数
 */
public class FragmentPagerInfo {
	private final Class<?> clss;
	private final Bundle args;

	public FragmentPagerInfo(Class<?> clss, Bundle args) {
		this.clss = clss;
		this.args = args;
	}

	public Class<?> getClss() {
		return clss;
	}

	public Bundle getArgs() {
		return args;
	}
}
