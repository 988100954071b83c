/*
 * Has no layout. It decodes the image at the intent's data URI, crops and scales it, writes a PNG
 * to the EXTRA_OUTPUT URI and finishes at once with RESULT_OK, or with RESULT_CANCELED if any step
 * throws.
 */
package com.zenroro.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：按 aspect_x:aspect_y 从图片中间裁出最大区域，缩放到不超过 max_x × max_y，写到 EXTRA_OUTPUT
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		Uri output = extras == null ? null : (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			Bitmap source = BitmapFactory.decodeStream(in);
			in.close();
			// Values below 1 are raised to 1, so the ratio never divides by zero.
			int aspectX = Math.max(1, extras.getInt("aspect_x", 1));
			int aspectY = Math.max(1, extras.getInt("aspect_y", 1));
			int width = source.getWidth();
			// Tries the full width first and narrows if that is too tall: a 1000×600 source at 1:1
			// wants 1000 high, so height becomes 600, width 600 and the left offset 200.
			int height = width * aspectY / aspectX;
			if (height > source.getHeight()) {
				height = source.getHeight();
				width = height * aspectX / aspectY;
			}
			Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
			// Capped at 1, so images are never enlarged; a missing max_x or max_y leaves that side
			// unconstrained. E.g. max_x 300 on the 600×600 crop gives 0.5 and a 300×300 result.
			float scale = Math.min(1f, Math.min((float) extras.getInt("max_x", width) / width, (float) extras.getInt("max_y", height) / height));
			Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
			OutputStream out = getContentResolver().openOutputStream(output);
			result.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK, getIntent());
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
