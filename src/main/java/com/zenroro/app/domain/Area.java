/*
 * Immutable area id and name taken from a t_area row. toString returns only the name, so any text
 * rendering of the object shows the name.
 */
package com.zenroro.app.domain;

/**
 * 省市区数据 t_area
 */
public class Area {
	private final String areaId;
	private final String areaName;

	public Area(String areaId, String areaName) {
		this.areaId = areaId;
		this.areaName = areaName;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	@Override
	public String toString() {
		return areaName;
	}
}
