/*
 * Keeps a list of products in the product_data table, keyed by product name, through the database
 * handle and select helper inherited from BaseSqLiteHelper. putData inserts or overwrites a
 * product depending on hasData and stamps it with the current time, which getProductList uses to
 * return the newest first; removeProduct deletes by name. Database errors are logged and turned
 * into false or an empty or partial list.
 */
package com.zenroro.app.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenroro.app.domain.SetProductInfo;
import com.zenroro.app.utils.log.LogManager;

import java.util.ArrayList;

/**
 * 存放产品数据
 * 
 */
public class ProductDataSqLiteHelper extends BaseSqLiteHelper {
	public ProductDataSqLiteHelper(Context context) {
		super(context);
	}

	/**
	 * Writing again for the same name refreshes t_data, which moves the product to the front of
	 * getProductList.
	 */
	public boolean putData(String productName, String productId, boolean isUse) {
		boolean isok = false;
		ContentValues values = new ContentValues();
		values.put("productname", productName);
		values.put("productid", productId);
		values.put("isuse", isUse);
		values.put("t_data", System.currentTimeMillis());
		long id = -1;

		try {
			if (hasData(productName)) {
				// update returns the number of rows changed rather than an id, so in this branch
				// id holds a count; in both branches a value above 0 means the write took effect.
				id = sqLiteDatabase.update("product_data", values, "productname=?", new String[] { productName });
			} else {
				id = sqLiteDatabase.insert("product_data", null, values);
			}
			if (id > 0) {
				isok = true;
			}
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "ProductDataSqLiteHelper putData(...) err|" + e.toString(), e);
		}
		return isok;
	}

	/**
	 * 获取产品列表(存入的时候，最新的在前面)
	 * 
	 * @return ArrayList<SetProductInfo>
	 */
	@SuppressLint("NewApi")
	public ArrayList<SetProductInfo> getProductList() {
		ArrayList<SetProductInfo> products = new ArrayList<SetProductInfo>();
		Cursor cursor = null;
		try {
			cursor = select("product_data", null, null, null, null, null, "t_data desc");
			// A cursor starts before the first row, so moveToNext alone walks every row; if a row
			// throws, the products read so far are still returned.
			while (cursor.moveToNext()) {

				String productName = cursor.getString(cursor.getColumnIndex("productname"));
				String productId = cursor.getString(cursor.getColumnIndex("productid"));
				int isUseCode = cursor.getInt(cursor.getColumnIndex("isuse"));
				boolean isUse = false;
				// isuse was stored from a boolean, which SQLite keeps as 1 or 0.
				if (isUseCode == 1) {
					isUse = true;
				}

				SetProductInfo productInfo = new SetProductInfo();
				productInfo.setProductName(productName);
				productInfo.setProductId(productId);
				productInfo.setUse(isUse);
				products.add(productInfo);
			}
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "ProductDataSqLiteHelper getProductList(...) err|" + e.toString(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return products;
	}

	/**
	 * 删除指定产品
	 * 
	 * @param productName
	 * @return boolean
	 */
	public boolean removeProduct(String productName) {
		boolean isok = false;
		// Null, empty or whitespace-only names are rejected without touching the table; other
		// names must match exactly.
		if (productName == null || productName.trim().length() == 0) {
			return isok;
		}

		long res = -1;
		try {
			res = sqLiteDatabase.delete("product_data", "productname=?", new String[] { productName });
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "ProductDataSqLiteHelper removeProduct(...) err|" + e.toString(), e);
		}
		isok = (res > 0);
		return isok;
	}

	/**
	 * 查询该产品是否已经存有数据
	 * 
	 * @param productName
	 * @return
	 */
	private boolean hasData(String productName) {
		Cursor cursor = null;
		try {
			cursor = select("product_data", null, "productname=?", new String[] { productName }, null, null, null);
			// Any number of rows with this name counts as present; the update in putData then
			// rewrites all of them.
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			LogManager.getLogger().d("doctorHome_app", "ProductDataSqLiteHelper hasData(...) err|" + e.toString(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;
	}
}
