/*
 * Fragment base that sets context to the application instance when it is constructed.
 */
package cn.com.tx.aus.activity.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.com.tx.aus.activity.AusApplication;

public class BaseFragment extends Fragment {
	Context context;
	
	public BaseFragment() {
		context = AusApplication.getInstance();
	}
}
