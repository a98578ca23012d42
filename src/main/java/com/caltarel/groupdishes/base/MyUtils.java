/*
 * Static helpers that append encoded query parameters to a URL and undo the per-character XOR
 * applied to recipe intros.
 */
package com.caltarel.groupdishes.base;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyUtils
{
	/**
	 * 在url后面加上参数，第一个参数用?，之后用&，值按UTF-8编码
	 */
	public static String setUrlParam(String url, String name, String value)
	{
		String v = "";
		try
		{
			v = URLEncoder.encode(value == null ? "" : value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Only the value is encoded; name is appended as given. Example: ("u?a=1", "t", "a b")
		// gives "u?a=1&t=a+b". If encoding fails, the value is sent empty.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + v;
	}

	/**
	 * 还原服务器加密过的简介：以id为密钥，每个不小于0x20的字符与 id%31+1 异或
	 */
	public static String decodeMeishiString(int id, String str)
	{
		if (str == null)
		{
			return "";
		}
		// Example: id 40 gives key 40 % 31 + 1 = 10. XOR is its own inverse, so the same call also
		// re-applies the transform.
		int key = id % 31 + 1;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			sb.append(c >= 0x20 ? (char) (c ^ key) : c);
		}
		return sb.toString();
	}
}
