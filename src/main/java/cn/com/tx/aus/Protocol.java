package cn.com.tx.aus;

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
import cn.com.tx.aus.activity.*;
import cn.com.tx.aus.dao.*;
import cn.com.tx.aus.dao.domain.*;
import cn.com.tx.aus.dao.enums.*;
import cn.com.tx.aus.service.*;
import cn.com.tx.aus.util.*;
import cn.com.tx.aus.socket.domain.*;

public class Protocol {
	public static byte[] byteToProtocol(byte[] bytes) { return null; }
	public static byte[] createExit() { return null; }
	public static byte[] createHeart() { return null; }
	public static byte[] getByteByProtocol(InputStream in) throws IOException { return null; }
	public static ChatDo getChatFromTrans(TransChatDo t) { return null; }
	public static TransChatDo getTransFromChat(ChatDo c) { return null; }
	public static boolean isHeart(byte[] rec) { return false; }
	public static boolean isSysMessage(Integer fuid) { return false; }
}
