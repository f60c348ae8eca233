package cn.com.tx.aus.activity.widget.dialog;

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

public class ChoseItemDialog {
	public ChoseItemDialog(Context context, boolean multi, String title, ISelector selector, List<Integer> selected, IChoseItem callback) {}
	public void showTips() {}
}
