/*
 * Builds the intents for picking a photo or cropping one, and shrinks image files. Both intents
 * share putCropExtras, which has the cropper write a JPEG to the out Uri, so the caller reads the
 * result from that file. zipImage samples, scales and re-encodes in steps to meet a size limit.
 */
package cn.com.tx.aus.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.com.tx.aus.F;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照、选图、裁剪和压缩头像
 */
public class NewImageUtil {

	/**
	 * 拍照和裁剪共用的临时文件
	 */
	public static File getCaptureTempFile() {
		// The directory is created on demand and the same name is returned on every call, so each
		// capture or crop overwrites the last.
		File dir = new File(F.USER_PIC_LOCAL);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "capture_temp.jpg");
	}

	/**
	 * 裁剪图片in，结果写到out
	 */
	public static Intent getCropImageIntent(Uri in, Uri out, boolean scale, int aspectX, int aspectY, int outputX,
			int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		putCropExtras(intent, out, scale, aspectX, aspectY, outputX, outputY);
		return intent;
	}

	/**
	 * 从相册选图并裁剪，结果写到out
	 */
	public static Intent getPhotoPickIntent(Uri out, boolean scale, int aspectX, int aspectY, int outputX,
			int outputY) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, out, scale, aspectX, aspectY, outputX, outputY);
		return intent;
	}

	private static void putCropExtras(Intent intent, Uri out, boolean scale, int aspectX, int aspectY, int outputX,
			int outputY) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", scale);
		// With return-data false, the result goes to EXTRA_OUTPUT instead of coming back as a
		// bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	public static void saveJPEG(Bitmap bitmap, String path) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(path);
			// An open failure is logged and the method returns without rethrowing.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} catch (IOException e) {
			Log.e("NewImageUtil", "saveJPEG " + path, e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.e("NewImageUtil", "saveJPEG close", e);
				}
			}
		}
	}

	/**
	 * 缩放到width×height以内，再压成不超过size KB的JPEG；读不出图片时返回null
	 */
	public static Bitmap zipImage(String path, float width, float height, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		// The sample is the smaller whole ratio of file to target, at least 1. A 2000×1500 file
		// into 400×400 gives min(5, 3.75), which becomes 3.
		options.inSampleSize = Math.max(1, (int) Math.min(options.outWidth / width, options.outHeight / height));
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// The ratio is capped at 1, so images are only shrunk, never enlarged, and keep their
		// aspect. A 1000×750 bitmap into 400×400 gives 0.4 and 400×300.
		float ratio = Math.min(1f, Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality falls by 10 until the JPEG fits in size KB. It stops at 10 even if the result is
		// still too big.
		while (baos.size() > size * 1024 && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		// The returned bitmap is decoded from the compressed bytes, so it carries the JPEG losses.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
