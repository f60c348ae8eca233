/*
 * Loads and shapes pictures for ImageViews. Network images go through the shared Universal Image
 * Loader singleton, using either its configured defaults or options built for the call. Local
 * files and bitmaps are decoded with BitmapFactory and cut with a Canvas. The only state kept is
 * the single fixed option set for big images.
 */
package cn.com.tx.aus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import cn.com.xd.aus.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

/**
 * 图片加载（Universal Image Loader，由AusApplication配置）和处理
 */
public class ImageUtil {

	/**
	 * 大图不放进内存缓存
	 */
	private static final DisplayImageOptions BIG_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(false)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar).build();

	public static Bitmap getBitmap(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * 缩小读取，像素数不超过maxSize
	 */
	public static Bitmap getThumbnailBitMap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles until the sampled pixel count fits. A 4000×3000 file with maxSize
		// 1,000,000 gives 12,000,000 at 1, 3,000,000 at 2 and 750,000 at 4, so it decodes at 4.
		// The long cast keeps the product from overflowing int.
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 裁成圆形（取中间的正方形）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Only the centred square of side min(width, height) is kept. For 300×200 the source rect
		// starts at left 50, top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps source pixels only where the circle was drawn, so the bitmap drawn next
		// takes the circle's shape and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 加载网络图片；小图用默认设置，大图不进内存缓存
	 */
	public static void setImageFast(String url, ImageView view, ImageUtil.PhotoType type) {
		// BIG skips the memory cache and decodes as RGB_565. Any other type, null included, uses
		// the loader's defaults.
		if (type == PhotoType.BIG) {
			ImageLoader.getInstance().displayImage(url, view, BIG_OPTIONS);
		} else {
			ImageLoader.getInstance().displayImage(url, view);
		}
	}

	/**
	 * 加载网络图片，加载中、没有地址或失败时显示defaultRes
	 */
	public static void setViewImage(ImageView view, String url, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/**
	 * 显示本地图片，文件不存在时显示defaultRes
	 */
	public static void setLocalImage(ImageView view, String path, int defaultRes) {
		// A null path, a missing file and a file BitmapFactory cannot decode all fall back to
		// defaultRes.
		Bitmap bitmap = path != null && new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			view.setImageResource(defaultRes);
		}
	}

	public static enum PhotoType {
		SMALL, BIG;
	}
}
