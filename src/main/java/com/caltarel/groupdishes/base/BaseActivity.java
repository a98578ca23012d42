/*
 * Base for the app's activities: onCreate opens the shared preferences store named by
 * Consts.SHAREDDATA. The class also offers network, density and screen-width helpers, which
 * BaseFragment forwards to.
 */
package com.caltarel.groupdishes.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.caltarel.groupdishes.util.Consts;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity
{
	/**
	 * Assigned in onCreate, so a subclass can use it only after calling super.onCreate.
	 */
	public SharedPreferencesHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		helper = new SharedPreferencesHelper(this, Consts.SHAREDDATA);
	}

	public abstract boolean isCleanStack();

	/**
	 * 是否有可用的网络
	 */
	public boolean isNetWork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no network, and the null check turns that
		// into false.
		return info != null && info.isConnected();
	}

	/**
	 * 把像素按屏幕密度换算成dip
	 */
	public int px2dip(Context context, float pxValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value: 25 px at density 2.0 gives
		// 12.5 + 0.5 = 13.0, which becomes 13.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 把dip按屏幕密度换算成像素
	 */
	public int dip2px(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getwidth()
	{
		return getResources().getDisplayMetrics().widthPixels;
	}
}
