/*
 * Builds a multipart/form-data body in memory from text fields and files, POSTs it with optional
 * HTTP Basic credentials, and parses the XML reply with dom4j. Construct it with the fields and
 * files, call upload, then read the server's code, msg, user name and photo through the getters.
 * Task reuses setUser for its own GET requests.
 */
package com.caltarel.groupdishes.base;

import android.util.Base64;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 以multipart/form-data方式POST表单和文件，带上用户的邮箱和密码
 */
public class HttpRequestWraper
{
	/**
	 * Each part opens with "--" plus this value, and the body is closed by "--", this value and
	 * "--".
	 */
	private static final String BOUNDARY = "----dishesFormBoundary";
	private String email;
	private String pwd;
	private String url;
	private Map<String, String> params;
	private List<FormFile> files;
	/**
	 * Starts as the HTTP status and is replaced by the reply's code element when the reply has
	 * one.
	 */
	private int code;
	private String msg = "";
	private String head = "";
	private String name = "";

	public HttpRequestWraper(String email, String pwd, String url, Map<String, String> params, List<FormFile> files) throws IOException
	{
		this.email = email;
		this.pwd = pwd;
		this.url = url;
		this.params = params;
		this.files = files;
	}

	/**
	 * A non-static inner class, so it can only be created through a wrapper instance, e.g.
	 * wrapper.new FormFile(path, type, field).
	 */
	public class FormFile
	{
		private String filePath;
		private String contentType;
		private String fieldName;

		public FormFile(String filePath, String contentType, String fieldName)
		{
			this.filePath = filePath;
			this.contentType = contentType;
			this.fieldName = fieldName;
		}
	}

	/**
	 * 返回HTTP状态码；回复中的code、msg、用户名和头像可用get方法取得
	 */
	public int upload() throws IOException
	{
		// The whole body, files included, is buffered first so that its exact length is known for
		// setFixedLengthStreamingMode.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		for (Map.Entry<String, String> e : params.entrySet())
		{
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
			// A null value is sent as an empty part instead of the text "null".
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// params and files must both be non-null; an empty list just adds no parts.
		for (FormFile f : files)
		{
			File file = new File(f.filePath);
			// Only the file's last path segment goes into filename; the full path is used only to
			// open it.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + f.fieldName + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: " + f.contentType + "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buff = new byte[8192];
			int len;
			while ((len = in.read(buff)) > 0)
			{
				out.write(buff, 0, len);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		setUser(conn, email, pwd);
		// Fixed-length mode sends a Content-Length header equal to the buffered size.
		conn.setFixedLengthStreamingMode(body.size());
		conn.getOutputStream().write(body.toByteArray());
		int status = conn.getResponseCode();
		code = status;
		// Only a 200 reply is parsed; for any other status, code stays the HTTP status and msg,
		// name and head keep their earlier values ("" at first).
		if (status == HttpURLConnection.HTTP_OK)
		{
			try
			{
				Element root = new SAXReader().read(conn.getInputStream()).getRootElement();
				if (root.element("code") != null)
				{
					// A non-numeric code throws NumberFormatException, which the catch below
					// swallows, so msg, name and head are then left unparsed.
					code = Integer.parseInt(root.elementTextTrim("code"));
				}
				msg = root.elementText("msg") != null ? root.elementText("msg") : "";
				name = root.elementText("user_name") != null ? root.elementText("user_name") : "";
				head = root.elementText("photo") != null ? root.elementText("photo") : "";
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		conn.disconnect();
		// Callers get the HTTP status here; the server's own result comes from getCode.
		return status;
	}

	/**
	 * 带上用户的邮箱和密码（HTTP Basic），没有登录时不带
	 */
	static void setUser(HttpURLConnection conn, String email, String pwd) throws UnsupportedEncodingException
	{
		if (email != null && !"".equals(email))
		{
			// NO_WRAP keeps the encoded "email:pwd" on one line, as a header value needs.
			conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((email + ":" + pwd).getBytes("UTF-8"), Base64.NO_WRAP));
		}
	}

	public int getCode()
	{
		return code;
	}

	public String getMsg()
	{
		return msg;
	}

	public String getHead()
	{
		return head;
	}

	public String getName()
	{
		return name;
	}
}
