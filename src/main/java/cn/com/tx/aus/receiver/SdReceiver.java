/*
 * Watches external storage broadcasts and empties FinalBitmap.mImageCache when storage is mounted,
 * removed, unmounted or badly removed. All four actions end in the same clearCache call, and when
 * the static cache is null the broadcast is only logged. Registration is paired through
 * registerWatchingExternalStorage and unregisterWatchingExternalStorage, with the isRegister flag
 * preventing duplicate calls.
 */
package cn.com.tx.aus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import cn.com.tx.aus.util.bitmap.FinalBitmap;

public class SdReceiver extends BroadcastReceiver {
	private boolean isRegister = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SdReceiver", "接受到状态：" + intent.getAction());
		// A mount clears the cache just as a removal does, so no cached entries from before the
		// change are kept.
		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
			if (null != FinalBitmap.mImageCache) {
				FinalBitmap.mImageCache.clearCache();
			}
		} else if((intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL))) {
			if (null != FinalBitmap.mImageCache) {
				FinalBitmap.mImageCache.clearCache();
			}
		}
	}
	
	public void registerWatchingExternalStorage(Context mContext) {
		if(!isRegister) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			// Media broadcasts carry a file URI, so without the file data scheme the filter would
			// match none of these actions.
			filter.addDataScheme("file");
			Log.d("SdReceiver", "注册SD卡状态接收者...");
			try {
				mContext.registerReceiver(this, filter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The flag is set after the attempt whether or not registration threw, so a later
			// unregister call still runs and catches any error.
			isRegister = true;
		}
	}

	public void unregisterWatchingExternalStorage(Context mContext) {
		if(isRegister) {
			try {
				Log.d("SdReceiver", "解注册SD卡状态接收者...");
				mContext.unregisterReceiver(this);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			isRegister = false;
		}
	}
}
