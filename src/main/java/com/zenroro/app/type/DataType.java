/*
 * Gives each stored value type a fixed int code. createByValue scans the constants and returns
 * null for a code with no match, such as 0 or 7.
 */
package com.zenroro.app.type;

/**
 * GlobalData 存储的数据类型
 */
public enum DataType {
	STRING(1), BOOLEAN(2), INT(3), LONG(4), FLOAT(5), DATE(6);

	private final int value;

	DataType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static DataType createByValue(int value) {
		for (DataType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
