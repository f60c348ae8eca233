/*
 * Provides storage and feedback helpers for voice messages. It checks external storage, makes sure
 * the F.USER_VOICE_LOCAL directory exists, creates a new time-stamped .amr file there, and shows
 * toasts.
 */
package cn.com.tx.aus.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.com.tx.aus.F;

import java.io.File;
import java.io.IOException;

public class VoiceUtil {
	
	public static boolean haveSdCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static File getAudioRecordDir() {
		// mkdir creates only the last path segment, so the parent directory must already exist.
		File audioRecordFile = new File(F.USER_VOICE_LOCAL);		
		if(!audioRecordFile.exists())
			audioRecordFile.mkdir();		
		return audioRecordFile;
	}

	public static File getDownAudioRecordDir() {
		File audioRecordFile = new File(F.USER_VOICE_LOCAL);
		if(!audioRecordFile.exists())
			audioRecordFile.mkdir();
		return audioRecordFile;
	}
	
	public static File createVoiceFile() {
		File audioRecordFile = new File(F.USER_VOICE_LOCAL);		
		if(!audioRecordFile.exists())
			audioRecordFile.mkdir();		
		
		Log.d("VoiceUtil", "filePath:"+F.USER_VOICE_LOCAL+System.currentTimeMillis()+".amr");
		
		// The name is the directory string plus the current milliseconds, so F.USER_VOICE_LOCAL
		// must end with a separator for the file to land inside it. An already existing file is
		// still returned; null comes back only on IOException.
		File mAudioFile = new File(F.USER_VOICE_LOCAL+System.currentTimeMillis()+".amr");

		try {
			mAudioFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			mAudioFile = null;
		}

		return mAudioFile;
	}
	
	
	public static void showToast(Activity activity, String message, boolean isLong) {
		if (message == null || message.equals("")) {
			return;
		}
			
		Toast.makeText(activity, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The title is set even for a null or empty message, while showToast skips those.
	 */
	public static void showToastAndTitle(Activity activity, String message, boolean isLong) {
		activity.setTitle(message);
		showToast(activity, message, isLong);
	}

}
