package cn.com.tx.aus.activity.slidingcard;

// SKELETON: compile-only shape, to be written for real
import java.util.*;
import java.io.*;
import java.util.concurrent.ConcurrentLinkedQueue;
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

public class DiscoverContainerView extends RelativeLayout {
	public DiscoverContainerView(Context context, AttributeSet attrs) {super(context, attrs);}
	public void setDataList(ConcurrentLinkedQueue<UserDo> list) {}
	public void initCardView(Activity activity) {}
	public void setContainerInterface(DiscoverContainerView.ContainerInterface ci) {}
	public static interface ContainerInterface {
		void onFeelOperat(UserDo userDo, int feelType);
		void loadMore();
	}
}
