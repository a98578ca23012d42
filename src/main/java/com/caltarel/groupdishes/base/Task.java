/*
 * Subclasses supply getURL, parse the reply into their screen in start, and update views in end.
 * userEmail and userPwd override the stored login for one request. The parsed root is kept in a
 * field between the background and main threads.
 */
package com.caltarel.groupdishes.base;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.caltarel.groupdishes.util.Consts;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 网络任务的基类：先progressbarShow，后台GET getURL()并用dom4j解析，
 * 回到主线程后start(root)、progressEnd，最后end(状态)。请求失败时也会调用end。
 */
public abstract class Task extends AsyncTask<List, String, String>
{
	protected static final String TAG = "Task";
	public static final String SUCCESS = "200";
	protected Context context;
	protected SharedPreferencesHelper helper;
	/**
	 * Written in doInBackground and read in onPostExecute; it stays null on any failure, so start
	 * is skipped.
	 */
	private Element root;
	// 请求带上的邮箱和密码；为null时带已登录用户的，注册和登录时是所填的
	protected String userEmail, userPwd;

	public Task(Context context)
	{
		super();
		this.context = context;
		helper = new SharedPreferencesHelper(context, Consts.SHAREDDATA);
	}

	/**
	 * A cancelled task stops the progress indicator, but AsyncTask then never calls onPostExecute,
	 * so neither start nor end runs.
	 */
	protected void onCancelled()
	{
		super.onCancelled();
		progressEnd();
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		progressbarShow();
	}

	@Override
	protected String doInBackground(List... params)
	{
		try
		{
			String url = getURL();
			Log.i(TAG, "url=" + url);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			HttpRequestWraper.setUser(conn, userEmail != null ? userEmail : helper.getValue("useremail"),
					userPwd != null ? userPwd : helper.getValue("userpwd"));
			// A non-200 status reaches end as its number, e.g. "404". A thrown exception, such as
			// a timeout or unreadable XML, becomes "0".
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
			{
				conn.disconnect();
				return code + "";
			}
			root = new SAXReader().read(conn.getInputStream()).getRootElement();
			conn.disconnect();
			return SUCCESS;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	protected void onPostExecute(String result)
	{
		// start runs before progressEnd and end, so end can use whatever start stored.
		super.onPostExecute(result);
		if (root != null)
		{
			start(root);
		}
		progressEnd();
		end(result);
	}

	public abstract String getURL();

	/**
	 * 子元素的文本，没有该元素时为""
	 */
	protected static String text(Element e, String name)
	{
		// dom4j's elementText gives null for a missing child; this returns "" instead, so setters
		// fed from it never get null.
		return e.element(name) == null ? "" : e.elementText(name);
	}

	public abstract void start(Element root);

	public abstract void end(String result);

	public void progressbarShow()
	{

	}

	protected void progressEnd()
	{

	}
}
