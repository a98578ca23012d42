/*
 * Encodes a bitmap as PNG bytes in memory and, on request, recycles the source bitmap afterwards.
 */
package com.caltarel.groupdishes.content.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util
{
	/**
	 * 图片转成PNG字节，needRecycle为true时回收原图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Recycling has to come after this call, because compress reads the pixels.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
		{
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
