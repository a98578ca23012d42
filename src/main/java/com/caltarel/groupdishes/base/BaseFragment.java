/*
 * Gives tab fragments the same helpers as BaseActivity by casting the host activity and delegating
 * to it. A host that is not a BaseActivity throws ClassCastException, and a detached fragment,
 * whose getActivity is null, throws NullPointerException.
 */
package com.caltarel.groupdishes.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 所有Tab页Fragment的基类，工具方法交给所在的BaseActivity
 */
public abstract class BaseFragment extends Fragment
{
	public abstract boolean isCleanStack();

	public boolean isNetWork(Context context)
	{
		return ((BaseActivity) getActivity()).isNetWork(context);
	}

	public int px2dip(Context context, float pxValue)
	{
		return ((BaseActivity) getActivity()).px2dip(context, pxValue);
	}

	public int dip2px(Context context, float dpValue)
	{
		return ((BaseActivity) getActivity()).dip2px(context, dpValue);
	}

	public int getwidth()
	{
		return ((BaseActivity) getActivity()).getwidth();
	}
}
