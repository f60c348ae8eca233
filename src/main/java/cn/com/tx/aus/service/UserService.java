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

public class UserService extends BaseService {
	public static UserService getInstance() { return null; }
	public AusResultDo amUser(Integer uid, String skey, UserDo user, UserWantDo want, List<UserPhotoDo> photos) { return null; }
	public AusResultDo autoLogin(Integer uid, String skey, long userSync, long wantSync, long photoSync) { return null; }
	public AusResultDo requestVaild(Integer uid, String skey, String phone) { return null; }
	public AusResultDo bindPhone(Integer uid, String skey, String phone, String validCode) { return null; }
	public AusResultDo changePhone(Integer uid, String skey, Integer tuid) { return null; }
	public AusResultDo changePwd(Integer uid, String skey, String pwd) { return null; }
	public AusResultDo deletePhoto(Integer uid, String skey, String photo) { return null; }
	public AusResultDo fastRegister(Integer sex, String nick, Integer province, Integer city, Integer district, Integer bright, String face) { return null; }
	public AusResultDo getMyAccount(String phone) { return null; }
	public AusResultDo getMyChangePhone(Integer uid, String skey) { return null; }
	public AusResultDo getVipInfo(Integer uid, String skey) { return null; }
	public AusResultDo isbuyToken(String qq, String wechat) { return null; }
	public AusResultDo login(long account, String password, int a, int b, int c) { return null; }
	public AusResultDo phoneEvent() { return null; }
	public AusResultDo register() { return null; }
	public AusResultDo saytohello(Integer uid, Integer fuid, String skey) { return null; }
	public AusResultDo sendphonelist() { return null; }
	public AusResultDo tokenRegister(Integer sex, String nick, Integer province, Integer city, Integer district, Integer bright, String face, String qq, String wechat) { return null; }
	public AusResultDo upIdcard(Integer uid, String skey, String picUrl) { return null; }
	public AusResultDo userOnline(long ctime) { return null; }
}
