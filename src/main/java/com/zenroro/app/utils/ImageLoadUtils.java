/*
 * Wraps the Universal Image Loader singleton with two preset option sets: a general one and one
 * for profile heads. The presets differ only in the drawable shown on failure or for an empty URI.
 * View-based calls all funnel into the four-argument loadImage, which passes the URI, view,
 * options and an optional listener to displayImage. Calls without a view either load in the
 * background and report to a listener, or block and return the Bitmap. Cache helpers build memory
 * keys from the system screen size. ImageLoader must already be initialised before any method here
 * runs.
 */
package com.zenroro.app.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zenroro.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class ImageLoadUtils {
	
	/**
	 * General preset: a loading drawable while fetching and a failed drawable for errors and empty
	 * URIs, cached in memory and on disk. RGB_565 stores 2 bytes per pixel with no alpha, against
	 * 4 for ARGB_8888.
	 */
	private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.image_load_failed)
	.showImageForEmptyUri(R.drawable.image_load_failed)
    .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
    .imageScaleType(ImageScaleType.EXACTLY)
    .considerExifParams(true)
    .bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * Same as defaultOptions except that failures and empty URIs fall back to the default head
	 * drawable instead of the failed-image drawable.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.image_loading).showImageOnFail(R.drawable.default_head)
	.showImageForEmptyUri(R.drawable.default_head)
    .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true)
    .imageScaleType(ImageScaleType.EXACTLY)
    .considerExifParams(true)
    .bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * 
	 * @param uri
	 * @param imageView
	 * 头像
	 */
	public static void loadHeadImage(String uri, ImageView imageView) {
		loadImage(uri, imageView, headOptions);
	}
	
	/**
	 * 
	 * @param uri
	 * @param imageView
	 * @param imageLoadingListener
	 * 头像
	 */
	public static void loadHeadImage(String uri, ImageView imageView, ImageLoadingListener imageLoadingListener) {
		loadImage(uri, imageView, headOptions, imageLoadingListener);
	}
	
	public static void loadImage(String uri, ImageView imageView) {
		loadImage(uri, imageView, defaultOptions);
	}
	
	public static void loadImage(String uri, ImageView imageView, ImageLoadingListener imageLoadingListener) {
		loadImage(uri, imageView, defaultOptions, imageLoadingListener);
	}
	
	public static void loadImage(String uri, ImageLoadingListener imageLoadingListener) {
		// No view is bound, so the loaded bitmap reaches the caller only through the listener's
		// callbacks.
		ImageLoader.getInstance().loadImage(uri, defaultOptions, imageLoadingListener);
	}
	
	/**
	 * 
	 * @param uri
	 * @param imageView
	 * @param options
	 * 指定加载图片模式
	 */
	public static void loadImage(String uri, ImageView imageView, DisplayImageOptions options) {
		// A null listener means the display runs with no callbacks to the caller.
		loadImage(uri, imageView, options, null);
	}
	
	/**
	 * 
	 * @param uri
	 * @param imageView
	 * @param options
	 * @param imageLoadingListener
	 * 指定加载图片模式
	 */
	public static void loadImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener imageLoadingListener) {
		ImageLoader.getInstance().displayImage(uri, imageView, options, imageLoadingListener);
	}
	
	
	/**
	 * 
	 * @param key
	 * @param bmp
	 * 自定义内存缓存
	 */
	public static void putCustomMemoryCache(String key, Bitmap bmp) {
		// The bitmap is stored under the caller's key as given, not a URI-plus-size key, so only a
		// lookup with the identical key string finds it.
		ImageLoader.getInstance().getMemoryCache().put(key, bmp);
	}
	
	/**
	 * 
	 * @param key
	 * @return
	 * 自定义内存缓存
	 */
	public static Bitmap loadCustomMemoryCache(String key) {
		// Returns null when nothing is stored under the key.
		return ImageLoader.getInstance().getMemoryCache().get(key);
	}
	
	/**
	 * 
	 * @param imageUrl
	 * @param options
	 * @return
	 * 同步加载图片
	 */
	public static Bitmap loadImage(String imageUrl, DisplayImageOptions options) {
		// loadImageSync blocks the calling thread until the image is loaded or fails, so network
		// URLs should be loaded off the UI thread.
		return ImageLoader.getInstance().loadImageSync(imageUrl, options);
	}
	
	/**
	 * 
	 * @param imageUrl
	 * @return
	 * 同步加载图片
	 */
	public static Bitmap loadImage(String imageUrl) {
		return loadImage(imageUrl, defaultOptions);
	}
	
	/** 内存缓存的最大图片尺寸：未配置时为屏幕尺寸 */
	private static ImageSize getMaxImageSize() {
		// Resources.getSystem() reports the whole display, not any one window, so a 1080x1920
		// portrait screen gives an ImageSize of 1080 by 1920.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return new ImageSize(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 
	 * @param imageUrl
	 * @return
	 * 从缓存取图片
	 */
	public static Bitmap loadCacheImage(String imageUrl) {
    	ImageSize targetImageSize = getMaxImageSize();
		// The key joins the URI with this width and height, so only an entry cached at exactly the
		// screen size is found; otherwise null is returned.
		String memoryCacheKey = MemoryCacheUtils.generateKey(imageUrl, targetImageSize);
		return ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
	}
	
	/**
	 * 
	 * @param imageUrl
	 * @return
	 * 头像
	 */
	public static Bitmap loadHeadImage(String imageUrl) {
		return loadImage(imageUrl, headOptions);
	}
	
	/**
	 * 
	 * @param imageUrl
	 * 清除内存和磁盘缓存
	 */
	public static void clearMemoryCache(String imageUrl)
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
    	
    	String memoryCacheKey = MemoryCacheUtils.generateKey(imageUrl, getMaxImageSize());
    	
    	// Removes only the entry keyed at the screen size.
    	imageLoader.getMemoryCache().remove(memoryCacheKey);
    	imageLoader.getDiskCache().remove(memoryCacheKey);
    	// This removes every memory entry for the URI at any size, covering variants the exact-key
    	// removal above misses.
    	MemoryCacheUtils.removeFromCache(imageUrl, imageLoader.getMemoryCache());
    	// The disk cache is keyed by the plain URI, so this removes the stored file itself.
    	DiskCacheUtils.removeFromCache(imageUrl, imageLoader.getDiskCache());
	}
	
	
	/**
	 * 
	 * @param imageUrl
	 * 异步加载图片，不需要当前ImageView参数
	 */
	public static void loadImageAsync(String imageUrl) {
		// With defaultOptions caching in memory and on disk, a call with no listener serves as a
		// prefetch that fills both caches.
		loadImageAsync(imageUrl, null);
	}
	
	/**
	 * 
	 * @param imageUrl
	 * @param listener
	 * 异步加载图片，不需要当前ImageView参数
	 */
	public static void loadImageAsync(String imageUrl, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(imageUrl, defaultOptions, listener);
	}
	
	/**
	 * 
	 * @param imageUrl
	 * @param options
	 * @param listener
	 * 异步加载图片，不需要当前ImageView参数
	 */
	public static void loadImageAsync(String imageUrl, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(imageUrl, options, listener);
	}
}
