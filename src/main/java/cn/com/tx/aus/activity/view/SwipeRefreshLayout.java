package cn.com.tx.aus.activity.view;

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
import cn.com.tx.aus.util.*;
import cn.com.tx.aus.socket.domain.*;

public class SwipeRefreshLayout extends ViewGroup {
	public SwipeRefreshLayout(Context context, AttributeSet attrs) {super(context, attrs);}
	protected void onLayout(boolean changed, int l, int t, int r, int b) {}
	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener l) {}
	public void setOnLoadListener(SwipeRefreshLayout.OnLoadListener l) {}
	public void setColor(int c1, int c2, int c3, int c4) {}
	public void setMode(SwipeRefreshLayout.Mode mode) {}
	public void setLoadNoFull(boolean loadNoFull) {}
	public void setRefreshing(boolean refreshing) {}
	public void setLoading(boolean loading) {}
	public static enum Mode {
		BOTH;
	}
	public static interface OnLoadListener {
		void onLoad();
	}
	public static interface OnRefreshListener {
		void onRefresh();
	}
}
