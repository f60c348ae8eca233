/*
 * Sets up process-wide state when the app starts. It stores itself in F.APPLICATION and a static
 * instance, configures the global ImageLoader with a disc cache under F.USER_PIC_LOCAL, and starts
 * a LocationClient. The client's listener writes each fix into mLongitude and mLatitude and then
 * stops the client. Other code reads the coordinates from these fields, which stay 0 until a fix
 * arrives.
 */
package cn.com.tx.aus.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.xd.aus.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AusApplication extends Application {
	private static AusApplication mInstance = null;
	private PropertiesUtil props;
	//百度定位
	public LocationClient mLocationClient;
	public boolean m_bKeyRight = true;
	public double mLongitude=0;
	public double mLatitude=0;	
	@Override
	public void onCreate() {
		super.onCreate();
		// F.APPLICATION must be set before setImageLoader runs, because that method builds the
		// loader configuration and the downloader from it.
		F.APPLICATION=this;
		mInstance = this;
		this.props = PropertiesUtil.getInstance();	
		setImageLoader();//设置UniversalImageLoader
		
		mLocationClient=new LocationClient(getApplicationContext());
		mLocationClient.setAK("YOUR_BAIDU_AK");
		mLocationClient.registerLocationListener(
				new BDLocationListener() {
					@Override
					public void onReceivePoi(BDLocation arg0) {
					}
					@Override
					public void onReceiveLocation(BDLocation location) {
						// Each callback overwrites both fields, logs the raw values and then
						// replaces them with rounded ones.
						mLongitude=location.getLongitude();
						mLatitude=location.getLatitude();
						Log.i("地理位置", "经度:"+mLongitude+",纬度:"+mLatitude);
						DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
						// Rounds to two decimals by formatting and reparsing, e.g. 116.40739
						// becomes "116.41" and then 116.41, with a point whatever the device's
						// locale writes. The "#,##0.00" pattern inserts a
						// grouping comma at 1000 or more, which parseDouble would reject;
						// coordinates stay below that.
						mLongitude=Double.parseDouble(df.format(mLongitude)) ;
						mLatitude=Double.parseDouble(df.format(mLatitude)) ;
						// Stops updates once a fix is stored, so the fields keep that reading
						// until something starts the client again.
						mLocationClient.stop();
					}	
		});
		mLocationClient.start();	
		mLocationClient.requestOfflineLocation();
		System.out.println("开始获取");
	}		
	/**
	 * Every image gets the default options: memory and disc caching, subsampling by whole powers
	 * of two, and RGB_565 bitmaps at 2 bytes per pixel instead of 4 for ARGB_8888. The
	 * default_avatar drawable is shown while loading, for an empty URI and on failure.
	 */
	private void setImageLoader(){
		//对imageLoader进行初始化
		File cacheDir = new File(F.USER_PIC_LOCAL);
		// mkdirs also creates missing parent folders, so the directory exists before
		// UnlimitedDiscCache writes into it.
		if (!cacheDir.exists()) {cacheDir.mkdirs();}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar)
			.build();
		ImageLoaderConfiguration.Builder builder=new ImageLoaderConfiguration.Builder(F.APPLICATION);
		builder.threadPoolSize(10);
		// With ten threads and LIFO order, the most recently requested images load first, for
		// example the rows just scrolled into view.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		// Keeps only one decoded size of each image in the memory cache.
		builder.denyCacheImageMultipleSizesInMemory();
		// Each cached file is named by StringUtil.getPicLocalUrl, so any two URIs that map to the
		// same name share one file.
		FileNameGenerator fileNameGenerator = new FileNameGenerator() {
			@Override
			public String generate(String imageUri) {
				return  StringUtil.getPicLocalUrl(imageUri);
			}
		};
		//设置图片缓存路径
		builder.discCache(new UnlimitedDiscCache(cacheDir, fileNameGenerator));  
		//设置图片下载器
		builder.imageDownloader(new BaseImageDownloader(F.APPLICATION));			
		builder.defaultDisplayImageOptions(options);
		ImageLoaderConfiguration config=builder.build();		
		// Application.onCreate runs before any activity is created, so the singleton is
		// initialised before any activity can request an image.
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Returns the instance stored in onCreate, or null if onCreate has not yet run.
	 */
	public static AusApplication getInstance() {
		return mInstance;
	}
}
