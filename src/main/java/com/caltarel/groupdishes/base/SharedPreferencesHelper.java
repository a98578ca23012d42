/*
 * Wraps one private preferences file: getValue reads a string with "" as the default, and putValue
 * stores one.
 */
package com.caltarel.groupdishes.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对SharedPreferences的简单封装，取不到的值返回""
 */
public class SharedPreferencesHelper
{
	private SharedPreferences sp;

	public SharedPreferencesHelper(Context context, String name)
	{
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getValue(String key)
	{
		return sp.getString(key, "");
	}

	public void putValue(String key, String value)
	{
		// commit blocks until the value is stored, so it can be read back at once.
		sp.edit().putString(key, value).commit();
	}
}
