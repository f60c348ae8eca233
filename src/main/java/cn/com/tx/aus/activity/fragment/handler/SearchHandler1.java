/*
 * Delivers search result messages to Tab1Fragment on the given Looper. Each message carries a
 * serialized AusResultDo under the "KR" bundle key. For REFRESH or LOAD, an error or a null result
 * makes the fragment call resetList with that same code. Otherwise the result's string form is
 * parsed as a JSON list of UserDo and passed to refresh or nextPage. Other what values are
 * ignored.
 */
package cn.com.tx.aus.activity.fragment.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.com.tx.aus.activity.AusApplication;
import cn.com.tx.aus.activity.fragment.Tab1Fragment;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.util.JsonUtil;

public class SearchHandler1 extends Handler {
	
	 /**
	  * These codes serve both as the message what values and as the argument given to resetList.
	  */
	 public static final int REFRESH = 1;
	 public static final int LOAD = 2;
	 
	 Context context = AusApplication.getInstance();
	 
	 private Tab1Fragment fragment;
	 
	 /**
	  * This constructor leaves fragment unset, while handleMessage calls it for both REFRESH
	  * and LOAD.
	  */
	 public SearchHandler1(Looper looper, Context context){
		 super(looper);
		 this.context = context;
	 }
	 
	 public SearchHandler1(Looper mylooper, Tab1Fragment fragment) {
        super(mylooper);
        this.fragment = fragment;
    }
	 
	 @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);

	        switch (msg.what) {
	            case REFRESH:
	            	AusResultDo refreshAprd = (AusResultDo) msg.getData().getSerializable("KR");
	            	if(refreshAprd.isError() || refreshAprd.getResut() == null){
	            		fragment.resetList(REFRESH);
	            	}else{
	            		// The result object is turned back into a string and parsed, so it must
	            		// hold a JSON array of UserDo.
	            		List<UserDo> f_data = JsonUtil.Json2List(refreshAprd.getResut().toString(), UserDo.class);
	            		fragment.refresh(f_data);
	            	}
	                break;
	            case LOAD:
	            	AusResultDo loadAprd = (AusResultDo) msg.getData().getSerializable("KR");
	            	if(loadAprd.isError() || loadAprd.getResut() == null){
	            		fragment.resetList(LOAD);
	            	}else{
	            		List<UserDo> l_data = JsonUtil.Json2List(loadAprd.getResut().toString(), UserDo.class);
	            		fragment.nextPage(l_data);
	            	}
	            	break;
	        }
	    }

}
