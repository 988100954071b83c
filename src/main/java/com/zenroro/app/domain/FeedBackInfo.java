package com.zenroro.app.domain;

/**
 * 意见反馈提交结果
 */
public class FeedBackInfo extends Domain {
}
