/*
 * Shows another user's profile and lets the viewer greet, message, ask for a phone number or turn
 * an online notice on or off for that user. onCreate binds every view in initView and then runs
 * initData. initData takes the user from the intent and loads the full profile on a worker thread
 * through PersonInfoRunnable, handing it a PersonalInfoHandler built on this activity's looper.
 * refreshData(UserWrap) copies the wrap into the shared userWrap field and fills the views from
 * it. Every button and gallery handler reads userWrap, and most of them do nothing while it or its
 * user is null.
 */
package cn.com.tx.aus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.activity.widget.dialog.ExchangePhoneDialog;
import cn.com.tx.aus.activity.widget.dialog.VipDialog;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWantDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.dao.enums.BeautyEnum;
import cn.com.tx.aus.dao.enums.BloodEnum;
import cn.com.tx.aus.dao.enums.EduEnum;
import cn.com.tx.aus.dao.enums.HouseEnum;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.JobEnum;
import cn.com.tx.aus.dao.enums.LikeFemaleEnum;
import cn.com.tx.aus.dao.enums.LikeMaleEnum;
import cn.com.tx.aus.dao.enums.MarryEnum;
import cn.com.tx.aus.dao.enums.MsexEnum;
import cn.com.tx.aus.dao.enums.PersonalWrap;
import cn.com.tx.aus.dao.enums.RmtloveEnum;
import cn.com.tx.aus.dao.enums.WantbabyEnum;
import cn.com.tx.aus.dao.enums.WithfamilyEnum;
import cn.com.tx.aus.handler.AskPhoneHandler;
import cn.com.tx.aus.handler.PayAttentionHandler;
import cn.com.tx.aus.handler.PersonalInfoHandler;
import cn.com.tx.aus.manager.impl.InfoSayHello;
import cn.com.tx.aus.runnable.AskPhoneRunnable;
import cn.com.tx.aus.runnable.PayAttentionRunnable;
import cn.com.tx.aus.runnable.PersonInfoRunnable;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.xd.aus.R;

import java.util.ArrayList;

/**
 * One instance of this class is the click listener for the fixed buttons and the tab headers, and
 * onClick tells them apart by view id. It is also the GalleryFlow item listener, which opens a
 * photo when it is tapped.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener,GalleryFlow.IOnItemClickListener{

	/**
	 * Intent extra keys: a caller passes either a full UserDo under KEY_USER or a bare int uid
	 * under KEY_UID. KEY_USER wins whenever its user has a non-zero uid.
	 */
	public static final String KEY_USER = "UP";
	public static final String KEY_UID = "UI";
	ImageView iv_back,iv_online,vid,vphone,vip1,vip2,vip3,vip4;
	RelativeLayout rl_include_infos,rl_include_want;
	TextView include_tv_infos,include_tv_want,nophoto;
	View include_infos,include_want,sendMsg2,sendPhone,sendHeart;
    CircularImage face ;
    GalleryFlow gallery;
    TextView nick,personals_age,personals_hight,personals_education,personals_income;
    TextView tv_info_age,tv_info_height,tv_info_city;
    TextView monologue,detailed_sign;
    TextView monologue_sign,personals_sign;
	TextView domicile,weight,blood,professional,marriage,
			 charm,child,like,sex,place,house,
			 personality,interest,parents,constellation;
	RelativeLayout personal_layout;
	LinearLayout vip_layout;
	
	/**
	 * Row containers for the optional profile fields. In this class refreshData only ever sets
	 * them to GONE and never back to VISIBLE. A row hidden by one refresh therefore stays hidden
	 * on later refreshes, even if the field gains a value.
	 */
	RelativeLayout domicile_layout,interest_layout,like_layout,parents_layout,Blood_layout,constellation_layout,personals_hight_layout,
	 charm_layout,house_layout,marriage_layout,professional_layout,weight_layout,personality_layout,personals_age_layout,personals_education_layout,personals_income_layout,
	 sex_layout,place_layout,photoLayout,child_layout;
	/**
	 * badgeCount counts how many badge icons are shown. It is never reset, so a second refreshData call
	 * only adds to it, and the badge row is hidden only if no refresh so far has shown a badge.
	 */
	int uid = 0,badgeCount=0;
	/**
	 * Null until a user is known. With KEY_USER it first holds only the passed UserDo, with no
	 * photos, wants or online notice. refreshData(UserWrap) later replaces it whole.
	 */
	UserWrap userWrap;
	PersonInfoGalleryAdpter adapter;
	PersonalInfoHandler handler;
	LocationDao locationDao;
	PropertiesUtil prop;
	
	/**
	 * switch_on mirrors the online-notice switch image. It is set from the loaded wrap and from
	 * payAttentionChange, and the switch's click sends it with the request so the handler has the
	 * state from before the tap.
	 */
	private ImageView switch_iv;
	private boolean switch_on = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_person_new_person);
		// initView must run before initData, because initData attaches listeners to views that
		// initView looks up. In the other order those fields would still be null.
		initView();
		initData();
	}
	
    // 关注异性的主页返回
	public void payAttentionChange(boolean switchChange) {
		if (!switchChange) {
			switch_iv.setImageResource(R.drawable.switch_on);
			switch_on = true;
		} else {
			switch_iv.setImageResource(R.drawable.switch_off);
			switch_on = false;
		}

	}
	

	
	private void initView() {
		switch_iv = (ImageView)findViewById(R.id.switch_iv);
		// Only VIP viewers, judged by F.user's vip value, can change the notice. Taps are ignored
		// until userWrap holds a user. The image is not changed here: the request runs on a worker
		// thread with the current switch_on, and the switch changes only when payAttentionChange
		// or refreshData sets it.
		switch_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(VipUtil.isVipUser(F.user.getVip())) {
					if (userWrap == null || userWrap.getUser() == null) {
						return;
					}
					 showClipLoadingDialog("加载中");
					 ThreadUtil.execute(new PayAttentionRunnable(userWrap.getUser().getUid(), new PayAttentionHandler(switch_on,Looper.myLooper(),
								PersonalInfoActivity.this), switch_on));
					
				} else {
					// Non-VIP viewers get a dialog instead. Its negative button opens
					// BuyVipActivity with paymoney set to 1.
					new VipDialog(PersonalInfoActivity.this).builder().setMsg("开通交友特权，给所有心仪异性设置上线提醒，缘分不容错过！")
					.setNegativeButton("开通VIP", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent goBuy = new Intent(
							PersonalInfoActivity.this,
							BuyVipActivity.class);
							goBuy.putExtra("paymoney", 1);
							startActivity(goBuy);								
							
						}
					}).show();
					
				}
				
			}
		});
    	// Each lookup must match an id in the aus_person_new_person layout. A missing id leaves
    	// the field null, and later calls on it fail.
    	iv_back = (ImageView) findViewById(R.id.iv_back);
    	iv_online = (ImageView) findViewById(R.id.iv_online);
    	nophoto = (TextView) findViewById(R.id.nophoto);
    	tv_info_age = (TextView) findViewById(R.id.tv_info_age);
    	tv_info_height = (TextView) findViewById(R.id.tv_info_height);
    	tv_info_city = (TextView) findViewById(R.id.tv_info_city);
    	rl_include_infos = (RelativeLayout) findViewById(R.id.rl_include_infos);
    	rl_include_want = (RelativeLayout) findViewById(R.id.rl_include_want);
    	include_tv_infos = (TextView) findViewById(R.id.include_tv_infos);
    	include_tv_want = (TextView) findViewById(R.id.include_tv_want);
    	include_infos = findViewById(R.id.include_infos);
    	include_want = findViewById(R.id.include_want);
    	sendMsg2=findViewById(R.id.sendMsg2);
    	sendPhone=findViewById(R.id.sendPhone);
    	sendHeart=findViewById(R.id.sendHeart);
    	face = (CircularImage) findViewById(R.id.face);
    	gallery = (GalleryFlow) findViewById(R.id.gallery);
    	vip1 = (ImageView) findViewById(R.id.vip1);
    	vip2 = (ImageView) findViewById(R.id.vip2);
    	vip3 = (ImageView) findViewById(R.id.vip3);
    	vip4 = (ImageView) findViewById(R.id.vip4);
    	vid = (ImageView) findViewById(R.id.vid);
    	vphone = (ImageView) findViewById(R.id.vphone);
    	nick = (TextView) findViewById(R.id.nick);
    	monologue = (TextView)findViewById(R.id.monologue);
    	
    	constellation = (TextView) findViewById(R.id.constellation);
    	weight = (TextView) findViewById(R.id.weight);
    	blood = (TextView) findViewById(R.id.blood);
    	professional = (TextView) findViewById(R.id.professional);
    	marriage = (TextView) findViewById(R.id.marriage);
    	house = (TextView) findViewById(R.id.house);
    	charm = (TextView) findViewById(R.id.charm);
    	child = (TextView) findViewById(R.id.child);
    	like = (TextView) findViewById(R.id.like);
    	sex = (TextView) findViewById(R.id.sex);
    	place = (TextView) findViewById(R.id.place);
    	personality = (TextView) findViewById(R.id.personality);
    	interest = (TextView) findViewById(R.id.interest);
    	parents = (TextView) findViewById(R.id.parents);
    	domicile = (TextView) findViewById(R.id.domicile);
    	personals_age = (TextView) findViewById(R.id.personals_age);
    	personals_hight = (TextView) findViewById(R.id.personals_hight);
    	personals_education = (TextView) findViewById(R.id.personals_education);
    	personals_income = (TextView) findViewById(R.id.personals_income);
    	
    	
    	
    	vip_layout = (LinearLayout) findViewById(R.id.vip_layout);
    	constellation_layout = (RelativeLayout) findViewById(R.id.constellation_layout);
    	weight_layout = (RelativeLayout) findViewById(R.id.weight_layout);
    	Blood_layout = (RelativeLayout) findViewById(R.id.Blood_layout);
    	professional_layout = (RelativeLayout) findViewById(R.id.professional_layout);
    	marriage_layout = (RelativeLayout) findViewById(R.id.marriage_layout);
    	house_layout = (RelativeLayout) findViewById(R.id.house_layout);
    	charm_layout = (RelativeLayout) findViewById(R.id.charm_layout);
    	child_layout = (RelativeLayout) findViewById(R.id.child_layout);
    	like_layout = (RelativeLayout) findViewById(R.id.like_layout);
    	sex_layout = (RelativeLayout) findViewById(R.id.sex_layout);
    	place_layout = (RelativeLayout) findViewById(R.id.place_layout);
    	personality_layout = (RelativeLayout) findViewById(R.id.personality_layout);
    	interest_layout = (RelativeLayout) findViewById(R.id.interest_layout);
    	parents_layout = (RelativeLayout) findViewById(R.id.parents_layout);
    	domicile_layout = (RelativeLayout) findViewById(R.id.domicile_layout);
    	personals_age_layout = (RelativeLayout) findViewById(R.id.personals_age_layout);
    	personals_hight_layout = (RelativeLayout) findViewById(R.id.personals_hight_layout);
    	personals_education_layout = (RelativeLayout) findViewById(R.id.personals_education_layout);
    	personals_income_layout = (RelativeLayout) findViewById(R.id.personals_income_layout);
    	
	
	}
	private void initData(){
		prop = PropertiesUtil.getInstance();
		locationDao = new LocationDao(this);
		// Looper.myLooper() inside onCreate is the main looper, so messages posted to this handler
		// from worker threads run on the UI thread, where views may be touched.
		handler = new PersonalInfoHandler(Looper.myLooper(), this);
    	sendMsg2.setOnClickListener(this);
    	sendPhone.setOnClickListener(this);
    	iv_back.setOnClickListener(this);
    	rl_include_infos.setOnClickListener(this);
    	rl_include_want.setOnClickListener(this);
		// A passed UserDo is shown by setting userWrap at once, so the buttons work before loading
		// finishes. The same uid is still loaded again to get the full wrap.
		UserDo user = (UserDo) getIntent().getSerializableExtra(KEY_USER);
		if (user != null && NumericUtil.isNotNullOr0(user.getUid())) {
			userWrap = new UserWrap();
			userWrap.setUser(user);
			uid = user.getUid();
			load(user.getUid());
		}else if(getIntent().getIntExtra(KEY_UID, 0)>0){
			// getIntExtra is read again with the same key and default, so uid and the loaded id
			// are equal.
			uid = getIntent().getIntExtra(KEY_UID, 0);
			load(getIntent().getIntExtra(KEY_UID, 0));
		}
		
		// If neither extra holds a usable uid, uid stays 0, nothing is loaded, and userWrap stays
		// null. The buttons then do nothing, as they do while a bare uid's load has not succeeded.
		prop.isHearted(uid);
		sendHeart.setOnClickListener(this);
	}
	
	/**
	 * Shows the loading dialog and hands the uid and the handler to PersonInfoRunnable on a worker
	 * thread. The handler must already exist; initData creates it before it calls load.
	 */
	public void load(int uid){
		showClipLoadingDialog("加载中...");
		PersonInfoRunnable runnable = new PersonInfoRunnable( uid,handler);
		ThreadUtil.execute(runnable);
	}
	
	/**
	 * A null wrap is ignored, which keeps the previous userWrap and the views as they were.
	 * Otherwise the whole wrap is replaced, so a loaded wrap supersedes the one built from the
	 * intent extra.
	 */
	public void refreshData(UserWrap userWrap) {
		if(userWrap != null){
			this.userWrap = userWrap;
			refreshData();
		}
	}
	

    /**
     * 利用已经加载的初始化view的数据
     */
    private void refreshData() {
    	// Fills the screen in four passes: the online switch, the user's own fields, the
    	// wanted-partner fields and the photo gallery. A field that is 0, null or blank usually
    	// hides its row. Text fields without a row keep the text they had.
    	if(userWrap != null){
    		
    		
    		    // Only a notice whose state is 1 shows the switch as on. A missing notice or any
    		    // other state shows it as off.
    		    if(userWrap.getOnlineNotice() != null && userWrap.getOnlineNotice().getState()==1){
						
						switch_iv.setImageResource(R.drawable.switch_on);
						switch_on = true;
					} else {
						switch_iv.setImageResource(R.drawable.switch_off);
						switch_on = false;
					}
    		
    		if(userWrap.getUser() != null){
    			if(StringUtil.isNotBlank(userWrap.getUser().getSummary())){
    				System.out.println("summary:"+userWrap.getUser().getSummary());
    			    monologue.setText(userWrap.getUser().getSummary());
    			}
    			if(StringUtil.isNotBlank(userWrap.getUser().getNick())){
    				nick.setText(StringUtil.deHtml(userWrap.getUser().getNick()));
    			}
    			// The city label needs both province and city to be non-zero. It shows the two
    			// LocationDao names joined with no separator. If either is 0, the label keeps the
    			// text and visibility it had.
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getProvince()) && NumericUtil.isNotNullOr0(userWrap.getUser().getCity())){
    				tv_info_city.setText(locationDao.getLocation(userWrap.getUser().getProvince()).getName()+locationDao.getLocation(userWrap.getUser().getCity()).getName());
    				tv_info_city.setVisibility(View.VISIBLE);
    			}
    			// The age comes from the birth value through DateUtil.birth2Age, followed by a
    			// suffix meaning years.
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())){
    				tv_info_age.setText(DateUtil.birth2Age(userWrap.getUser().getBirth())+"岁");
    				tv_info_age.setVisibility(View.VISIBLE);
    			}
    			// Unlike age and city, height is hidden explicitly when it is 0. A height of 170
    			// shows as "170cm".
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getHeight())){
    				tv_info_height.setText(userWrap.getUser().getHeight()+"cm");
    				tv_info_height.setVisibility(View.VISIBLE);
    			}else {
    				tv_info_height.setVisibility(View.GONE);
				}
    			if(StringUtil.isNotBlank(userWrap.getUser().getFace())){
    				ImageUtil.setImageFast(
                            userWrap.getUser().getFace(), face,
                            ImageUtil.PhotoType.SMALL);
    			}
    			
    			
    			// 星座
    			if (NumericUtil.isNotNullOr0(userWrap.getUser().getBirth())) {
    				constellation.setText(DateUtil.getStarByBirth(userWrap.getUser().getBirth()));
    			}else {
    				constellation_layout.setVisibility(View.GONE);
				}
    				
    			// vip信息
    			if (VipUtil.isVipUser(userWrap.getUser().getVip())){
    				vip1.setVisibility(View.VISIBLE);
    			badgeCount++;}
    			else {
    				vip1.setVisibility(View.GONE);
    			
				}
    			if(VipUtil.isMonthUser(userWrap.getUser().getVip())) {
    				vip2.setVisibility(View.VISIBLE);
    				badgeCount++;
    			}else {
    				vip2.setVisibility(View.GONE);
    			}
    			if(VipUtil.isCoinUser(userWrap.getUser().getVip())) {
    				vip3.setVisibility(View.VISIBLE);
    				badgeCount++;
    			}else {
    				vip3.setVisibility(View.GONE);
    			}
    			if(VipUtil.isSvipUser(userWrap.getUser().getVip())) {
    				vip4.setVisibility(View.VISIBLE);
    				badgeCount++;
    			}else {
    				vip4.setVisibility(View.GONE);
    			}
    			// getVId and getVPhone return Boolean objects. They are checked for null before
    			// use, because unboxing a null would throw, and null is shown the same as false.
    			if(    userWrap.getUser().getVId()!= null) {
    				if (    userWrap.getUser().getVId() ){
    					vid.setVisibility(View.VISIBLE);badgeCount++;
    				}
    				else {vid.setVisibility(View.GONE);

    				}
    			} else {
    				vid.setVisibility(View.GONE);
				}
    			if(userWrap.getUser().getVPhone() != null) {
    				if(userWrap.getUser().getVPhone()) {
    					vphone.setVisibility(View.VISIBLE);badgeCount++;
    				}
    				else {vphone.setVisibility(View.GONE);
    				}
    				} else {
    					vphone.setVisibility(View.GONE);
    				}
    			
    			if (badgeCount==0){
					vip_layout.setVisibility(View.GONE);
				}
					
    			
    			

    			
    			// Each enum field maps its stored code to display text through the enum's lookup,
    			// and a code of 0 or null hides the whole row instead.
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getBlood())){
    				blood.setText(BloodEnum.getBlood(userWrap.getUser().getBlood()).value);
    			}else {
    				Blood_layout.setVisibility(View.GONE);
				}
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getWeight())){
    				weight.setText(userWrap.getUser().getWeight()+"kg");
    			}else {
    				weight_layout.setVisibility(View.GONE);
				}
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getJob())){
    				professional.setText(JobEnum.getJob(userWrap.getUser().getJob()).value);
    				
    			}else {
    				professional_layout.setVisibility(View.GONE);
				}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getBeauty())){
    				charm.setText(BeautyEnum.getBeauty(userWrap.getUser().getBeauty()).value);
    			}else {
    				charm_layout.setVisibility(View.GONE);
				}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getHouse())){
    				house.setText(HouseEnum.getHouse(userWrap.getUser().getHouse()).value);
    			}else {
    				house_layout.setVisibility(View.GONE);
				}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getMarry())){
    				marriage.setText(MarryEnum.getMarry(userWrap.getUser().getMarry()).value);
    			}else {
    				marriage_layout.setVisibility(View.GONE);
				}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getWantBaby())){
    				child.setText(WantbabyEnum.getWantBaby(userWrap.getUser().getWantBaby()).value);
    			}else {
    				child_layout.setVisibility(View.GONE);
    			}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getRmtLove())){
    				place.setText(RmtloveEnum.getRmtLove(userWrap.getUser().getRmtLove()).value);
    			}else {
    				place_layout.setVisibility(View.GONE);
    			}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getMsex())){
    				sex.setText(MsexEnum.getMsex(userWrap.getUser().getMsex()).value);
    			}else {
    				sex_layout.setVisibility(View.GONE);
				}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getWithFamily())){
    				parents.setText(WithfamilyEnum.getWithFamily(userWrap.getUser().getWithFamily()).value);
    			}else {
    				parents_layout.setVisibility(View.GONE);
				}
    			
    			// The text for this field depends on the viewed user's sex. Sex 1 is looked up in
    			// LikeFemaleEnum, and any other value in LikeMaleEnum.
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getLike())){
    				like.setText(userWrap.getUser().getSex()==1?LikeFemaleEnum.getItem(userWrap.getUser().getLike()).value:LikeMaleEnum.getItem(userWrap.getUser().getLike()).value);
    			}else {
    				like_layout.setVisibility(View.GONE);
				}
    			
    			// Interest and personality may hold several choices. InterestWrap and PersonalWrap
    			// turn the stored value into one description string.
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getInterest())){
    				interest.setText(InterestWrap.getInterestDesc(userWrap.getUser().getInterest()));
    			}else {
    				interest_layout.setVisibility(View.GONE);
				}
    			
    			if(NumericUtil.isNotNullOr0(userWrap.getUser().getPersonal())){
    				personality.setText(PersonalWrap.getPersonalDesc(userWrap.getUser().getPersonal()));  	
    			}else {
    				personality_layout.setVisibility(View.GONE);
				}
    			
    			// If the loaded profile already carries a phone number, the exchange-phone button
    			// is hidden.
    			if(StringUtil.isNotBlank(userWrap.getUser().getPhone())) {
    				sendPhone.setVisibility(View.GONE);
    			}
    			
    		}
    		// The wanted-partner place shows only a province name, and a province of 0 hides its
    		// row.
    		if(userWrap.getUserWant() != null){
    			UserWantDo uw = userWrap.getUserWant();
	    		if(NumericUtil.isNotNullOr0(uw.getProvince())){
	    			domicile.setText(locationDao.getLocation(uw.getProvince()).getName());
	    		}else {
    				domicile_layout.setVisibility(View.GONE);
				}
	    		// The age and height ranges are set from their min and max values by AusUtil and
	    		// are never hidden. Education and income show only the minimum wanted.
	    		personals_age.setText(AusUtil.getWantAge(uw.getMinAge(), uw.getMaxAge()));
	    		personals_hight.setText(AusUtil.getWantHeight(uw.getMinHeight(), uw.getMaxHeight()));
	    		if(NumericUtil.isNotNullOr0(uw.getMinEdu())){
	    			personals_education.setText(EduEnum.getEdu(uw.getMinEdu()).value);
	    		}else {
    				personals_education_layout.setVisibility(View.GONE);
				}
	    		if(NumericUtil.isNotNullOr0(uw.getMinIncome())){
	    			personals_income.setText(IncomeEnum.getIncome(uw.getMinIncome()).value);
	    		}else {
    				personals_income_layout.setVisibility(View.GONE);
				}
	    		
    		}
    		// A non-empty photo list gets a new adapter on each refresh and registers this
    		// activity for item taps. A null or empty list hides the gallery and shows the
    		// no-photo text.
    		if(userWrap.getPhotos() !=null && userWrap.getPhotos().size() > 0){
    			adapter = new PersonInfoGalleryAdpter(this, userWrap.getPhotos());
    			gallery.setAdapter(adapter);
    			gallery.setOnItemClickListener(this);
    			adapter.notifyDataSetChanged();
    		}else{
    			gallery.setVisibility(View.GONE);
    			nophoto.setVisibility(View.VISIBLE);
    		}
    		if(userWrap.getUser() == null){
    			
    		}
    	}
    }
    

	@Override
	public void receiveMessage(Object msg) {
		
	}

	/**
	 * The position is checked against the current photo list. The whole list goes to
	 * PhotoFlowActivity under "KD" with the tapped index under "KP". The cast to ArrayList lets it
	 * travel as a Serializable extra and needs the wrap's list to be an ArrayList.
	 */
	@Override
	public void onItemClick(int position) {
		if(position < userWrap.getPhotos().size()){
			Intent intent = new Intent(this, PhotoFlowActivity.class);
			intent.putExtra("KD",
					(ArrayList) userWrap.getPhotos());
			intent.putExtra("KP", position);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The two tab headers swap colors and show one included section each. The chosen tab gets
		// the person_cheak_p background and main_bg text, and the other gets person_cheak_n and
		// photo_index_text2.
		case R.id.rl_include_infos:
			rl_include_infos.setBackgroundColor(getResources().getColor(R.color.person_cheak_p));
			rl_include_want.setBackgroundColor(getResources().getColor(R.color.person_cheak_n));
			include_tv_infos.setTextColor(getResources().getColor(R.color.main_bg));
			include_tv_want.setTextColor(getResources().getColor(R.color.photo_index_text2));
			include_infos.setVisibility(View.VISIBLE);
			include_want.setVisibility(View.GONE);
			break;
		case R.id.rl_include_want:
			rl_include_infos.setBackgroundColor(getResources().getColor(R.color.person_cheak_n));
			rl_include_want.setBackgroundColor(getResources().getColor(R.color.person_cheak_p));
			include_tv_want.setTextColor(getResources().getColor(R.color.main_bg));
			include_tv_infos.setTextColor(getResources().getColor(R.color.photo_index_text2));
			include_infos.setVisibility(View.GONE);
			include_want.setVisibility(View.VISIBLE);
			break;
		// Asking for a phone number needs a loaded user and an SVIP viewer. If the viewer has no
		// phone on file, a dialog asks for it and carries the target uid. Otherwise
		// AskPhoneRunnable sends the request on a worker thread. Non-SVIP viewers get a dialog
		// whose button opens BuySvipActivity with paymoney set to 1.
		case R.id.sendPhone:
			if(userWrap != null && userWrap.getUser() != null){
				if (VipUtil.isSvipUser(F.user.getVip())) {
					if (StringUtil.isBlank(F.user.getPhone())) {
						// 先填写自己的电话号码
						new ExchangePhoneDialog(PersonalInfoActivity.this)
								.builder()
								.setMsg("请输入电话号码，该信息不对外公开")
								.setTuid(userWrap.getUser().getUid()).show();
					} else {
						// 发送获取电话请求
						ThreadUtil.execute(new AskPhoneRunnable(
								new AskPhoneHandler(PersonalInfoActivity.this),
								userWrap.getUser().getUid()));
					}
				}else  {				
				
					new ExchangePhoneDialog(this).builder().setMsg("只有开通SVIP的用户才能互换手机号码哦~")
					.setNegativeButton("开通SVIP", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent goBuy = new Intent(
							PersonalInfoActivity.this,
							BuySvipActivity.class);
							goBuy.putExtra("paymoney", 1);
							startActivity(goBuy);								
							
						}
					}).show();
				}
			}
			break;
		case R.id.sendHeart:
			if(userWrap != null && userWrap.getUser() != null){
				// 每个用户24小时内只能打一次招呼
				long lastCheck = prop.getLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(),0);
				// The first greeting stores the current time and then sends a greeting built by
				// InfoSayHello.greetSb from the viewer's own user through ChatService.
				if(lastCheck==0){
				    cn.com.tx.aus.util.PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
					Toast.makeText(this, "已和对方打招呼", Toast.LENGTH_SHORT).show();
				}else if(System.currentTimeMillis()-lastCheck < 24*60*60*1000){
				    long toasttime = 24*60*60*1000-(System.currentTimeMillis()-lastCheck);
				    // Dividing by 3,600,000 gives hours, and the cast truncates, so 19.5 hours
				    // shows as 19 and anything under one hour shows as 0.
				    double result = toasttime*1.0/3600000;
					Toast.makeText(this, "距离下次对TA发送心动还有" + (int) result + "小时",
							Toast.LENGTH_SHORT).show();
				}else {
				    // Once the 24 hours have passed, the stored time is overwritten before
				    // sending, so the next wait counts from this greeting.
				    cn.com.tx.aus.util.PropertiesUtil.getInstance().setLong(PropertiesUtil.SpKey.isSayHello+userWrap.getUser().getUid().toString(), System.currentTimeMillis());
					ChatService.getInstance().sayHello(userWrap.getUser(), InfoSayHello.greetSb(F.user));
					Toast.makeText(this, "已对和对方打招呼", Toast.LENGTH_SHORT).show();
				}

				
			}
			break;
		case R.id.sendMsg2:
			if(userWrap != null && userWrap.getUser() != null){
				// While ChatActivity.FLAG_SWITCH is set, tapping message only closes this screen.
				// Otherwise a new ChatActivity starts with the viewed user under "kf".
				if(ChatActivity.FLAG_SWITCH){
					finish();
				}else{
						Intent sm = new Intent(this, ChatActivity.class);
						sm.putExtra("kf", userWrap.getUser());
						startActivity(sm);
				}
			}
		break;
		default:
			break;
		}
	}
}
