package cn.com.tx.aus.service;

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
import cn.com.tx.aus.util.*;
import cn.com.tx.aus.socket.domain.*;

public class SnsService extends BaseService {
	public static SnsService getInstance() { return null; }
	public AusResultDo bomb(Integer uid, String skey, String content) { return null; }
	public AusResultDo getFriendInfo(Integer uid, String skey, int fuid) { return null; }
	public AusResultDo getSimpleFriendInfo(Integer uid, String skey, Integer fuid) { return null; }
	public AusResultDo lookme(Integer uid, String skey, long time) { return null; }
	public AusResultDo payAttention(Integer uid, String skey, int tuid) { return null; }
	public AusResultDo payAttentionBack(Integer uid, String skey, int tuid) { return null; }
	public AusResultDo recommend(Integer uid, String skey, int pg) { return null; }
	public AusResultDo recommendV2(Integer uid, String skey, int pg) { return null; }
	public AusResultDo search(Integer uid, String skey, SearchDo search, int pg) { return null; }
	public AusResultDo searchV2(Integer uid, String skey, SearchDo search, int pg, int size) { return null; }
}
