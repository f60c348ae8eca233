/*
 * Opens the local database through TxDb as aus.db, version 6 with debug on, and keeps the handle
 * in the protected field that every DAO subclass uses. Each subclass constructor runs this setup,
 * so each DAO instance holds its own TxDb. The upgrade listener rebuilds the user table when
 * moving up from version 5. init creates the six app tables if they are missing.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.tx.aus.dao.orm.TxDb;

public class BaseDao {
	/**
	 * The same statement serves fresh installs in init and the version-5 upgrade, so both end with
	 * one user schema.
	 */
	public String CREATE_USER = "CREATE TABLE if not exists  user (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,skey TEXT,password TEXT,nick TEXT,face TEXT,faceLocal TEXT,photo TEXT,sex INTEGER,birth INTEGER,edu INTEGER,province INTEGER,city INTEGER,district INTEGER,height INTEGER,weight INTEGER,blood INTEGER,income INTEGER,job INTEGER,beauty INTEGER,house INTEGER,rmtLove INTEGER,like INTEGER,msex INTEGER,withFamily INTEGER,wantBaby INTEGER,marry INTEGER,interest INTEGER,personal INTEGER,latitude INTEGER,longitude INTEGER,summary TEXT,vip INTEGER,userSync INTEGER,wantSync INTEGER,photoSync INTEGER,isMe TEXT,coin INTEGER,lastLogin INTEGER,messageSync INTEGER,bright INTEGER,phone TEXT,xy TEXT,vId TEXT,vPhone TEXT,tag INTEGER,tagValue STRING,qq TEXT,wechat TEXT);";
	private String CREATE_TEMP_USER="alter table user rename to _temp_user";
	/**
	 * The insert has no column list, so it is positional: the old table's columns must match the
	 * new table's leading columns in order, and the four empty strings fill the four extra
	 * trailing columns.
	 */
	private String INSERT_DATA="insert into user select *,'','','','' from _temp_user";
	private String DROP_TEMP_USER="drop table _temp_user";
	
	protected TxDb db;

	public BaseDao(Context context) {
		TxDb.DaoConfig daoConfig = new TxDb.DaoConfig();
		daoConfig.setContext(context);
		daoConfig.setDbName("aus.db");
		daoConfig.setDebug(true);
		daoConfig.setDbVersion(6);
		daoConfig.setDbUpdateListener(new TxDb.DbUpdateListener() {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Only an old version of 5 does any work; any other old version leaves the schema
				// unchanged.
				switch(oldVersion){
				case 5:
					// The order matters: rename first so the new table can take the name, copy
					// rows over, then drop the temporary table.
					db.execSQL(CREATE_TEMP_USER); 
					db.execSQL(CREATE_USER);
					db.execSQL(INSERT_DATA);
					db.execSQL(DROP_TEMP_USER);
				break;
				}
			}
		});

		db = TxDb.create(daoConfig);
	}
	
	public void init(){
		Log.d("TxBaseDao", " init table");
		// Each statement uses "if not exists", so calling init again leaves existing tables and
		// rows untouched.
		String sqlTxLocation = "create table if not exists TxLocation(_id integer primary key autoincrement, lid INTEGER,name TEXT,fid INTEGER);";
		String sqltxUse = CREATE_USER;
		String sqlUserWant = "CREATE TABLE if not exists  userWant (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,province INTEGER,minAge INTEGER,maxAge INTEGER,minHeight INTEGER,maxHeight INTEGER,minIncome INTEGER,minEdu INTEGER);";
		String sqlUserPhoto = "CREATE TABLE if not exists userPhoto (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,photo TEXT,photoLocal TEXT,ctime INTEGER);";
		String sqlRecommendCache = "CREATE TABLE if not exists  recommendCache (_id INTEGER PRIMARY KEY autoincrement,pg INTEGER,content TEXT)";
		String sqlChat = "CREATE TABLE if not exists  chat (_id INTEGER PRIMARY KEY autoincrement,uid INTEGER,fuid INTEGER,content TEXT,receive TEXT,ctime INTEGER,read TEXT,state TEXT)";
		
		db.execSql(sqlTxLocation);
		db.execSql(sqltxUse);
		db.execSql(sqlUserWant);
		db.execSql(sqlUserPhoto);
		db.execSql(sqlRecommendCache);
		db.execSql(sqlChat);
		
	}

}
