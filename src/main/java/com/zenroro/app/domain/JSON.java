package com.zenroro.app.domain;

/**
 * 任意 JSON 数据
 */
public class JSON extends Domain {
}
