/*
 * Saves a Bitmap as a JPEG file and builds a drawable that switches between pressed and normal
 * images.
 */
package com.zenroro.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/** 以 JPEG 压缩保存到指定路径 */
	public static boolean compressToPath(Bitmap bitmap, String path, int quality) {
		// Missing parent folders are created first. The result is what Bitmap.compress returns, or
		// false if the file cannot be opened. Quality runs from 0 to 100, as Bitmap.compress
		// expects.
		File file = new File(path);
		if (file.getParentFile() != null) {
			FileUtils.makeDirs(file.getParent());
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 按下时显示 pressed，其余显示 normal */
	public static Drawable getStateListDrawable(Context context, Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, and the empty set matches every
		// state. Pressed must therefore be added before normal, or it would never show.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
