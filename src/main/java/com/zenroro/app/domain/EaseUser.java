/*
 * Immutable holder of one chat user's username.
 */
package com.zenroro.app.domain;

/**
 * 聊天用户
 */
public class EaseUser {
	private final String username;

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
