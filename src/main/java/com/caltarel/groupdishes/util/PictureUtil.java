/*
 * Decodes an image file at reduced size. It first reads only the image bounds, then decodes again
 * with a power-of-two sample size.
 */
package com.caltarel.groupdishes.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil
{
	/**
	 * 按480x800以内缩小后读出图片
	 */
	public static Bitmap getSmallBitmap(String filePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// The sample size doubles while half the current scale still reaches 480 wide or 800 high.
		// For a 2000x3000 file, 1 becomes 2 and then 4, where 2000/8 and 3000/8 fall below the
		// limits, giving about 500x750.
		while (options.outWidth / (inSampleSize * 2) >= 480 || options.outHeight / (inSampleSize * 2) >= 800)
		{
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
