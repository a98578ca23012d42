/*
 * Stores a string as a file and reads a file back as an in-memory stream, creating the directory
 * path first in both cases.
 */
package com.caltarel.groupdishes.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CacheUtil {
	private final static String TAG = "Activity";

	/**
	 * Writes the string's bytes in the platform default charset and replaces any existing file of
	 * that name.
	 */
	public static void cacheStr(String str, String files, String name) throws Exception {

		byte[] b = str.getBytes();
		File file = new File(files);
		if (!file.exists()) {
			file.mkdirs();
		}
		File picFile = new File(file, name);
		FileOutputStream fileOutputStream = new FileOutputStream(picFile);
		fileOutputStream.write(b);
		fileOutputStream.close();

	}

	/**
	 * Copies the whole file into a byte array and closes the file before returning, so the
	 * returned stream does not hold the file open. A missing file throws FileNotFoundException
	 * even though its folder was just made.
	 */
	public static InputStream getIs(String files, String saveName) throws Exception {
		InputStream is = null;
		File file = new File(files);
		if (!file.exists()) {
			file.mkdirs();
		}

		File picFile = new File(file, saveName);
		FileInputStream fileInputStream = new FileInputStream(picFile);
		byte[] buf = new byte[1024];
		int len;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		while (true) {
			len = fileInputStream.read(buf);
			if (len == -1) {
				break;
			}
			try {
				byteArrayOutputStream.write(buf, 0, len);
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			}

		}

		byte[] bmData = byteArrayOutputStream.toByteArray();
		is = new ByteArrayInputStream(bmData);
		byteArrayOutputStream.close();
		fileInputStream.close();

		return is;
	}
	
	
}
