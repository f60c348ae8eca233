package cn.com.tx.aus.dao.orm;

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

public class TxDb {
	public static TxDb create(TxDb.DaoConfig config) { return null; }
	public void execSql(String sql) {}
	public SQLiteDatabase getOriginDb() { return null; }
	public long insert(Object entity) { return (long) 0; }
	public int update(Object entity, String where, String... args) { return (int) 0; }
	public int delete(Class<?> clazz, String where, String... args) { return (int) 0; }
	public <T> T findForObject(Class<T> clazz, String where, String... args) { return null; }
	public <T> List<T> findForList(Class<T> clazz, String where, String[] args) { return null; }
	public <T> List<T> findForList(Class<T> clazz, String where, String[] args, String orderBy) { return null; }
	public <T> List<T> findAllForList(Class<T> clazz) { return null; }
	public static class DaoConfig {
		public void setContext(Context context) {}
		public void setDbName(String name) {}
		public void setDebug(boolean debug) {}
		public void setDbVersion(int version) {}
		public void setDbUpdateListener(TxDb.DbUpdateListener l) {}
	}
	public static interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
