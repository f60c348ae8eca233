package cn.com.tx.aus.util.bitmap;

/**
 * 图片加载器的共用缓存；未建立时为null（图片由Universal Image Loader加载）
 */
public class FinalBitmap {
	/**
	 * This field is static and shared by every caller, so check it for null before use.
	 */
	public static BitmapCache mImageCache;
}
