/*
 * Holds app-wide paths on external storage, a URL and SharedPreferences names and keys. The
 * directories all hang off ROOT_DIR by string concatenation.
 */
package com.caltarel.groupdishes.util;

import android.os.Environment;

public class Consts {
	// SD卡上的根目录
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/dishes/";
	/**
	 * Paths are built by plain concatenation, so ROOT_DIR must keep its trailing slash.
	 */
	public static final String DIR_CACHED_IMG = ROOT_DIR + "Temp/imgs";
	/**
	 * The imgs, head and bg cache dirs have no trailing slash, unlike the camera and down dirs. A
	 * file name joined to them needs its own separator.
	 */
	public static final String DIR_CHCHED_HEAD = ROOT_DIR + "Temp/head";
	public static final String DIR_CHCHED_BG = ROOT_DIR + "Temp/bg";
	// 拍照、选图的临时目录，文件名直接拼在后面
	public static final String DIR_CHCHED_CAMERA = ROOT_DIR + "Temp/camera/";
	// 下载安装包的目录
	public static final String DOWN_PATH = ROOT_DIR + "down/";
	public static final String URL_REPORTS = "http://api.meishi.cc/meishij/zt.php";
	/**
	 * Name of the preferences file. The tests open the same "dishes" file and write the userpwd,
	 * username and useremail keys defined below.
	 */
	public static final String SHAREDDATA = "dishes";
	public static final String SHAREDPASSWORD = "userpwd";
	public static final String SHAREDUSERNAME = "username";
	public static final String SHAREDUSEREMAIL = "useremail";
}
