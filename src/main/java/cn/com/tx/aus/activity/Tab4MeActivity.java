/*
 * The screen shows the signed-in user from F.user: avatar, nick, a summary line, VIP and
 * verification badges, a coin tip and a profile-completion bar. It also holds a grid of cells that
 * open other screens. onCreate binds the views once, and every onResume redraws them and starts a
 * background VIP refresh. Changing the avatar takes the camera route (request 11, then crop) or
 * the album route, and both end as request 10. There the image is compressed, saved and uploaded,
 * and updateFaceSuccess or updateFaceFail closes the upload. The picture is carried through that
 * chain in the fields captureFile, photoUri, cameraUri and picturePath.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.FunsGridCellAdpter;
import cn.com.tx.aus.activity.widget.CustomDigitalClock;
import cn.com.tx.aus.activity.widget.RoundedCornerImageView;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.RecommendDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.UserPhotoDao;
import cn.com.tx.aus.dao.UserWantDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.handler.MeUploadFaceHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NewImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class Tab4MeActivity extends BaseActivity implements
        View.OnClickListener {
    TextView title;
    View back;
    RoundedCornerImageView face;
    TextView name;
    ImageView vip1;
    ImageView vip2;
    ImageView vip3;
    ImageView vip4;
    ImageView vid;
    ImageView vphone;
    TextView tip;
    TextView wealth;
    ImageView tg;
    ImageView tgNone;
    ImageView phone_new;
    ImageView progress;
    RelativeLayout progress_layout;
    TextView percent;
    RelativeLayout fun1;
    RelativeLayout fun2;
    RelativeLayout fun3;
    RelativeLayout fun4;
    RelativeLayout fun5;
    RelativeLayout fun6;
    RelativeLayout fun7;
    RelativeLayout fun8;
    RelativeLayout fun9;
    RelativeLayout fun10;
    RelativeLayout fun11;
    RelativeLayout fun12;
    GridView funs;
    FunsGridCellAdpter adapter;
    // 上传使用
    private File captureFile;
    /**
     * Both URIs are built from the same captureFile, so the camera writes the file that the crop
     * step then reads and overwrites.
     */
    private Uri photoUri;
    private Uri cameraUri;
    /**
     * Set in onActivityResult before the upload starts, read by updateFaceSuccess, and reset to
     * null after either success or failure.
     */
    String picturePath;
    PropertiesUtil props;
    /**
     * Built in initData with the no-argument constructor, so it is bound to the looper of the
     * thread running onCreate.
     */
    private Handler handler;
    /**
     * These are the progress image's own layout params, taken in initView and mutated in
     * onResume's layout listener before being set back on the view.
     */
    ViewGroup.LayoutParams para;
    /**
     * The raw value from StringUtil.percent, scaled by 3.125 in the layout listener, so 32 maps to
     * 100%.
     */
    int per;
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_new_me);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Everything is redrawn from F.user on each resume, so changes made on the edit screens
        // appear on return. The VIP badges are drawn first from cached values and then again when
        // VipInfoRunnable reports back.
        super.onResume();
        // 显示头像
        ImageUtil.setViewImage(face, F.user.getFace(),
                R.drawable.default_avatar);
        name.setText(F.user.getNick());
        tip.setText(AusUtil.getAgeHeightMarryEdu(F.user));

        // vip信息
        refreshVipInfo(F.user.getVip(), F.user.getCoin());
        // 刷新vip信息
        ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper
                .myLooper(), this)));

        // The bar width depends on progress_layout's measured width, which is zero until layout,
        // so it is computed in a global layout callback.
        ViewTreeObserver observer = progress_layout.getViewTreeObserver();
        per = StringUtil.percent(this);

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so it runs once per resume; otherwise every later
                // layout pass would reset the bar. A fresh listener is added on each onResume.
                progress_layout.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                para.height = progress_layout.getHeight();
                // The width is the container width times the rounded percentage. For example, per
                // = 10 gives round(31.25) = 31, so the width is 31% of the container; per = 16
                // gives 50, half the width.
                para.width = (int) (progress_layout.getWidth()
                        * Math.round(per * 3.125) * 0.01);
                percent.setText(Math.round(per * 3.125) + "%");
                // At 32 the full width and "100%" are set directly rather than through the
                // truncated int product.
                if (per == 32) {
                    para.width = progress_layout.getWidth();
                    percent.setText("100%");
                }
                progress.setLayoutParams(para);

            }
        });
    }

    /**
     * 刷新vip相关信息
     */
    public void refreshVipInfo(Integer vip, Integer coin) {
        // vip,true
        if (VipUtil.isVipUser(vip)) {
            // Each of the four badges is toggled on its own, so a user whose vip value passes
            // several checks shows several badges.
            vip1.setVisibility(View.VISIBLE);
        } else {
            vip1.setVisibility(View.GONE);
        }
        // 包月,true
        if (VipUtil.isMonthUser(vip)) {
            vip2.setVisibility(View.VISIBLE);
        } else {
            vip2.setVisibility(View.GONE);
        }
        // 金币vip,true
        if (VipUtil.isCoinUser(vip)) {
            vip3.setVisibility(View.VISIBLE);
        } else {
            vip3.setVisibility(View.GONE);
        }
        // 超级vip,true
        if (VipUtil.isSvipUser(vip)) {
            vip4.setVisibility(View.VISIBLE);
        } else {
            vip4.setVisibility(View.GONE);
        }
        wealth.setText(AusUtil.getWealthTip(coin));
        // 非包月用户且金币已用完则隐藏
        if (NumericUtil.isNullOr0(coin) && !VipUtil.isMonthUser(vip)) {
            // Exactly one of tg and tgNone is visible; tgNone is the clickable one that opens
            // BuyCoinActivity.
            tg.setVisibility(View.GONE);
            tgNone.setVisibility(View.VISIBLE);
        } else {
            tg.setVisibility(View.VISIBLE);
            tgNone.setVisibility(View.GONE);
        }
        // 已认证身份
        if (F.user.getVId() != null && F.user.getVId()) {
            vid.setVisibility(View.VISIBLE);
            fun11.setVisibility(View.GONE);
        }
        // 已认证手机
        if (F.user.getVPhone() != null && F.user.getVPhone()) {
            vphone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before initData and onResume, which both read the fields it assigns.
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        face = (RoundedCornerImageView) findViewById(R.id.face);
        name = (TextView) findViewById(R.id.name);
        vip1 = (ImageView) findViewById(R.id.vip1);
        vip2 = (ImageView) findViewById(R.id.vip2);
        vip3 = (ImageView) findViewById(R.id.vip3);
        vip4 = (ImageView) findViewById(R.id.vip4);
        vid = (ImageView) findViewById(R.id.vid);
        vphone = (ImageView) findViewById(R.id.vphone);
        tip = (TextView) findViewById(R.id.tip);
        wealth = (TextView) findViewById(R.id.wealth);
        tg = (ImageView) findViewById(R.id.tg);
        tgNone = (ImageView) findViewById(R.id.tgNone);
        phone_new = (ImageView) findViewById(R.id.phone_new);
        funs = (GridView) findViewById(R.id.funs);

        title.setText("我");
        // The back control is hidden on this screen; leaving is handled through onKeyDown.
        back.setVisibility(View.GONE);
        face.setOnClickListener(this);
        tg.setOnClickListener(this);
        tgNone.setOnClickListener(this);

        fun1 = (RelativeLayout) findViewById(R.id.fun1);
        fun2 = (RelativeLayout) findViewById(R.id.fun2);
        fun3 = (RelativeLayout) findViewById(R.id.fun3);
        fun4 = (RelativeLayout) findViewById(R.id.fun4);
        fun5 = (RelativeLayout) findViewById(R.id.fun5);
        fun6 = (RelativeLayout) findViewById(R.id.fun6);
        fun7 = (RelativeLayout) findViewById(R.id.fun7);
        fun8 = (RelativeLayout) findViewById(R.id.fun8);
        fun9 = (RelativeLayout) findViewById(R.id.fun9);
        fun10 = (RelativeLayout) findViewById(R.id.fun10);
        fun11 = (RelativeLayout) findViewById(R.id.fun11);
        fun12 = (RelativeLayout) findViewById(R.id.fun12);

        fun1.setOnClickListener(this);
        fun2.setOnClickListener(this);
        fun3.setOnClickListener(this);
        fun4.setOnClickListener(this);
        fun5.setOnClickListener(this);
        fun6.setOnClickListener(this);
        fun7.setOnClickListener(this);
        fun8.setOnClickListener(this);
        fun9.setOnClickListener(this);
        fun10.setOnClickListener(this);
        fun11.setOnClickListener(this);
        fun12.setOnClickListener(this);

        progress = (ImageView) findViewById(R.id.progress);
        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        percent = (TextView) findViewById(R.id.percent);
        // para is taken after setContentView so it belongs to the inflated progress view that
        // onResume resizes.
        para = progress.getLayoutParams();
    }

    private void initData() {
        adapter = new FunsGridCellAdpter(this);
        funs.setAdapter(adapter);

        props = PropertiesUtil.getInstance();

        // The countdown is only shown to users who are not SVIP, and it ends at the time given by
        // getEndOfDayTime. Both listener callbacks are empty, so reaching zero changes nothing
        // here.
        CustomDigitalClock remainTime = (CustomDigitalClock) findViewById(R.id.remainTime);
        if (!VipUtil.isSvipUser(F.user.getVip())) {
            remainTime.setVisibility(View.VISIBLE);
            remainTime.setEndTime(getEndOfDayTime());
            remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void remainFiveMinutes() {
                }
                @Override
                public void timeEnd() {

                }
            });
        }

        handler = new Handler();
    }

    /**
     * 隐藏new图标
     */
    public void hiddenPhoneNew() {
        // The change is posted to handler, so a caller on another thread still gets the view
        // updated on the thread that created handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                phone_new.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void receiveMessage(Object obj) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改头像
            case R.id.face:
                // 选择拍照或相册
                captureFile = NewImageUtil.getCaptureTempFile();
                photoUri = Uri.fromFile(captureFile);
                cameraUri = Uri.fromFile(captureFile);
                showConfirmDialog(null, "上传头像", "拍照", "相册", true,
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    // "ok" (拍照) starts the camera with request 11; "cancle" (相册)
                                    // starts the picker with request 10, the same code the crop
                                    // step returns with. That way both routes finish in one branch
                                    // of onActivityResult.
                                    case R.id.ok://调用相机
                                        Intent takePictureIntent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        takePictureIntent.putExtra(
                                                MediaStore.EXTRA_OUTPUT, cameraUri);
                                        startActivityForResult(takePictureIntent,
                                                11);

                                        dismissDialog();
                                        break;
                                    case R.id.cancle://选择的图片

                                        Intent photoPickerIntent = NewImageUtil
                                                .getPhotoPickIntent(photoUri,
                                                        true,
                                                        1,
                                                        1,
                                                        250,
                                                        250
                                                );
                                        startActivityForResult(photoPickerIntent,
                                                10);
                                        dismissDialog();
                                        break;
                                }

                            }
                        });
                break;
            case R.id.tgNone://点击没有vip的提示
                // Despite the variable name, this starts BuyCoinActivity, the same target as fun5.
                Intent toMonthVip = new Intent(this, BuyCoinActivity.class);
                startActivity(toMonthVip);
                break;
            case R.id.fun1://完善个人资料
                Intent intent1 = new Intent(this, PersonalEditActivity.class);
                startActivity(intent1);
                break;
            case R.id.fun2://我的相册
                Intent intent2 = new Intent(this, PersonalPhotoActivity.class);
                startActivity(intent2);
                break;
            case R.id.fun3://我的心愿
                Intent intent3 = new Intent(this, PersonalWantActivity.class);
                startActivity(intent3);
                break;
            case R.id.fun4://开通会员
                Intent intent4 = new Intent(this, BuyMonthActivity.class);
                startActivity(intent4);
                break;
            case R.id.fun5://购买金币
                Intent intent5 = new Intent(this, BuyCoinActivity.class);
                startActivity(intent5);
                break;
            case R.id.fun6://购买vip
                Intent intent6 = new Intent(this, BuyVipActivity.class);
                startActivity(intent6);

                break;
            case R.id.fun7://交换手机号
                Intent intent7 = new Intent(this, ExchangePhoneActivity.class);
                startActivity(intent7);
                break;
            case R.id.fun11://身份认证
                Intent intent11 = new Intent(this, PostIdcardActivity.class);
                startActivity(intent11);
                break;
            case R.id.fun12://手机认证
                Intent intent12 = new Intent(this, MobileVerifyActivity.class);
                startActivity(intent12);
                break;
            case R.id.fun8://购买超级vip
                Intent intent8 = new Intent(this, BuySvipActivity.class);
                startActivity(intent8);
                break;
            case R.id.fun9://举报
                Intent intent9 = new Intent(this, ReportActivity.class);
                startActivity(intent9);
                break;
            case R.id.fun10://注销账号
                // The cleanup order matters: local stores and the saved search option are wiped,
                // then F.user is nulled. After that line nothing in this activity may read F.user,
                // so the login screen is started, every activity is closed through clearAll, and
                // the socket is stopped last.
                showConfirmDialog(null, "请确保已记住账号密码\n再继续此操作", "确认注销", null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 清除本地数据
                                // 清除用户数据
                                UserDao dao = new UserDao(Tab4MeActivity.this);
                                dao.clear();
                                // 清除照片墙数据
                                UserPhotoDao photoDao = new UserPhotoDao(
                                        Tab4MeActivity.this);
                                photoDao.clear();
                                // 清除我的心愿信息
                                UserWantDao wantDao = new UserWantDao(Tab4MeActivity.this);
                                wantDao.clear();
                                // 清除聊天缓存信息
                                ChatDao chatDao = new ChatDao(Tab4MeActivity.this);
                                chatDao.clear();

                                // 清除推荐缓存
                                RecommendDao recommendDao = new RecommendDao(Tab4MeActivity.this);
                                recommendDao.clearRecommendCache();
                                // 清除原来的搜索条件
                                PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.searchOption);

                                F.user = null;

                                // 跳转到登录界面
                                Intent intent = new Intent(Tab4MeActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                // 关闭所有activity
                                clearAll();
                                //退出socket
                                SocketManager.getInstance().stop();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        // 10: 相册选择或裁剪完成, 11: 拍照完成
        if (10 == requestCode) {
            // The file check skips the upload when no capture file was prepared in this instance
            // or the picker wrote nothing.
            if (resultCode == RESULT_OK && captureFile != null && captureFile.exists()) {
                picturePath = captureFile.getAbsolutePath();
                // The target size is 130 scaled by the screen density; at density 2 that is 260 by
                // 260 pixels.
                Bitmap bitmap = NewImageUtil.zipImage(
                        picturePath,
                        130 * ScreenUtil.getScreenDensity(this),
                        130 * ScreenUtil.getScreenDensity(this), 20);
                if (bitmap != null) {
                    // The compressed bitmap overwrites the captured file, so the upload and later
                    // local display use the smaller JPEG at picturePath.
                    NewImageUtil.saveJPEG(bitmap, picturePath);
                    face.setImageBitmap(bitmap);
                    showLoadingDialog("照片上传中...");
                    // A fresh UserDo carries only uid and the local face path, so the update sent
                    // by AmUserInfoRunnable concerns just the avatar. The handler is bound to the
                    // main looper for the reply.
                    UserDo user = new UserDo();
                    user.setUid(F.user.getUid());
                    user.setFaceLocal(picturePath);
                    ThreadUtil.execute(new AmUserInfoRunnable(user, null, null,
                            new MeUploadFaceHandler(Looper.myLooper(), Tab4MeActivity.this)));
                }
            }
        } else if (11 == requestCode && resultCode == RESULT_OK) {
            try {
                Intent intent = NewImageUtil.getCropImageIntent(cameraUri,
                        photoUri,
                        true,
                        1,
                        1,
                        250,
                        250
                );
                startActivityForResult(intent,
                        10);

            } catch (Exception e) {
                Log.e("TAG", "onActivityResult Exception", e);
            }

        }

    }

    /**
     * 更新成功
     */
    public void updateFaceSuccess() {
        // The avatar is reloaded from the uploaded file, and its path is stored in F.user so
        // updateFaceFail can later fall back to it. picturePath is then cleared for the next
        // change.
        dismissLoadingDialog();
        showToast("上传成功！审核中");
        face.setImageBitmap(ImageUtil.getBitmap(picturePath));
        // 更新用户头像地址
        F.user.setFaceLocal(picturePath);
        picturePath = null;

    }

    /**
     * 更新失败
     */
    public void updateFaceFail() {
        dismissLoadingDialog();
        showToast("上传失败");
        // The face view falls back to the last successful local upload if there is one, otherwise
        // to the remote face URL, with the default avatar as placeholder.
        picturePath = null;
        if (StringUtil.isNotBlank(F.user.getFaceLocal())) {
            ImageUtil.setLocalImage(face, F.user.getFaceLocal(),
                    R.drawable.default_avatar);
        } else {
            ImageUtil.setViewImage(face, F.user.getFace(),
                    R.drawable.default_avatar);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and only opens the exit dialog. Confirming stops the
        // socket and then ends the whole process with System.exit(0). Any other key returns false
        // without calling super.
        Log.d("MainActivity", "keydown:" + keyCode);
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //keyCode == 4
                Log.d("MainActivity", "按下返回键");
                showConfirmDialog(null, "你确定退出寻爱吗？", null, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 点击后才关闭socket
                                SocketManager.getInstance().stop();
                                System.exit(0);
                            }
                        });
                handled = true;
                break;

            default:
                break;
        }
        return handled;

    }

    //获取今天结束时的时间
    public long getEndOfDayTime() {
        // Calendar.getInstance uses the default time zone, so "end of day" means local midnight.
        long curTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // Counts the time left from now toward the end of today. For example, at 22:30:15 it adds
        // 1 h, 29 min and 45 s, so the end time comes out at 00:00:00 of the next day, ignoring
        // milliseconds.
        long hour = (23 - c.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;
        long minute = (59 - c.get(Calendar.MINUTE)) * 60 * 1000;
        long second = (60 - c.get(Calendar.SECOND)) * 1000;
        return curTime + hour + minute + second;
    }

}
