package cn.com.tx.aus.util;

// SKELETON: compile-only shape, to be written for real
import java.util.*;
import java.io.*;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;
import android.database.sqlite.SQLiteDatabase;
import com.alibaba.fastjson.JSONObject;
import cn.com.tx.aus.*;
import cn.com.tx.aus.activity.*;
import cn.com.tx.aus.dao.*;
import cn.com.tx.aus.dao.domain.*;
import cn.com.tx.aus.dao.enums.*;
import cn.com.tx.aus.service.*;
import cn.com.tx.aus.socket.domain.*;

public class ImageUtil {
	public static Bitmap getBitmap(String path) { return null; }
	public static Bitmap getThumbnailBitMap(String path, int maxSize) { return null; }
	public static Bitmap toRoundBitmap(Bitmap bitmap) { return null; }
	public static void setImageFast(String url, ImageView view, ImageUtil.PhotoType type) {}
	public static void setViewImage(ImageView view, String url, int defaultRes) {}
	public static void setLocalImage(ImageView view, String path, int defaultRes) {}
	public static enum PhotoType {
		SMALL, BIG;
	}
}
