/*
 * Immutable province id and name taken from a t_province row. toString returns only the name, so
 * any text rendering of the object, such as in a list, shows the name.
 */
package com.zenroro.app.domain;

/**
 * 省市区数据 t_province
 */
public class Province {
	private final String provinceId;
	private final String provinceName;

	public Province(String provinceId, String provinceName) {
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	@Override
	public String toString() {
		return provinceName;
	}
}
