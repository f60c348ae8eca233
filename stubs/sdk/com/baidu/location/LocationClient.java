package com.baidu.location;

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

public class LocationClient {
	public LocationClient(Context context) {}
	public void setAK(String ak) {}
	public void registerLocationListener(BDLocationListener l) {}
	public void setLocOption(LocationClientOption option) {}
	public void start() {}
	public void stop() {}
	public boolean isStarted() { return false; }
	public int requestLocation() { return (int) 0; }
	public int requestOfflineLocation() { return (int) 0; }
}
