/*
 * Saves and restores one serializable object per file path using Java object streams. Both methods
 * are synchronized on the class, so a read and a write never overlap. Failures are printed; a read
 * then returns null and a write simply stops.
 */
package com.caltarel.groupdishes.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用Java序列化把对象存到文件里，读不到时返回null
 */
public class TreatRom
{
	public static synchronized Object Reader(String path)
	{
		File file = new File(path);
		if (!file.exists())
		{
			return null;
		}
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object obj = in.readObject();
			in.close();
			return obj;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static synchronized void write(Object obj, String path)
	{
		try
		{
			File file = new File(path);
			// Creates any missing parent folders before the file is opened for writing.
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
