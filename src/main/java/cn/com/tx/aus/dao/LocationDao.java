/*
 * Reads region rows from the TxLocation table: provinces have fid 0, and children are found by
 * their parent's id in fid. initData fills the table once from the bundled location.sql asset
 * inside one transaction, running each line as its own SQL statement.
 */
package cn.com.tx.aus.dao;

import android.app.Activity;
import android.content.Context;

import cn.com.tx.aus.dao.domain.TxLocationDo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LocationDao extends BaseDao{
	public LocationDao(Context context) {
		super(context);
	}
	
	/**
	 * 获取所有省份
	 * @return
	 */
	public List<TxLocationDo> getProvinces() {
		return db.findForList(TxLocationDo.class, "fid=0", new String[]{});
	}
	
	/**
	 * 获取指定fid的数据
	 * @param fid
	 * @return
	 */
	public List<TxLocationDo> getLocationsByFid(Integer fid) {
		return db.findForList(TxLocationDo.class, "fid=?", new String[]{fid.toString()});
	}
	
	/**
	 * 获取地区名字
	 * @param lid
	 * @return
	 */
	public TxLocationDo getLocation(Integer lid) {
		return db.findForObject(TxLocationDo.class, "lid=?", new String[]{lid.toString()});
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(Activity activity) {
		// A row with lid 4078 marks the data as already loaded, so repeated calls run the import
		// only once.
		if(getLocation(4078) != null) {
			return ;
		}
		System.currentTimeMillis();
		InputStream is = null;
		try { 
			is = activity.getResources().getAssets().open("location.sql");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			
			String sql = null;
			db.getOriginDb().beginTransaction();
			// Each line must be a complete statement, since lines are executed one by one.
			while((sql = br.readLine()) != null) {
				db.getOriginDb().execSQL(sql);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The transaction is marked successful in finally, so after an IOException or any
			// other exception the statements already run are committed anyway.
			db.getOriginDb().setTransactionSuccessful();
			db.getOriginDb().endTransaction();
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
