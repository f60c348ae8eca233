/*
 * Holds bitmaps in an LruCache whose limit is in bytes, because sizeOf weighs each entry by its
 * byte count. clearCache drops every entry.
 */
package cn.com.tx.aus.util.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存
 */
public class BitmapCache {
	private final LruCache<String, Bitmap> memoryCache;

	public BitmapCache(int maxBytes) {
		memoryCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public void clearCache() {
		memoryCache.evictAll();
	}
}
