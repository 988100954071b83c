/*
 * Immutable city id and name taken from a t_city row. toString returns only the name, so any text
 * rendering of the object shows the name.
 */
package com.zenroro.app.domain;

/**
 * 省市区数据 t_city
 */
public class City {
	private final String cityId;
	private final String cityName;

	public City(String cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	@Override
	public String toString() {
		return cityName;
	}
}
