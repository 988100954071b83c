/*
 * Mutable bean for one product_data row: the product name, the product id and whether the product
 * is in use, all set through setters.
 */
package com.zenroro.app.domain;

/**
 * product_data 表的一条数据
 */
public class SetProductInfo {
	private String productName;
	private String productId;
	private boolean use;

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setUse(boolean use) {
		this.use = use;
	}
}
