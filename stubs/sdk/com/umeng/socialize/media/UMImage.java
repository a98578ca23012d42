// Stand-in for the Umeng socialize SDK's UMImage: an image given as bytes.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.BitmapFactory;

public class UMImage implements UMediaObject {
	private final byte[] data;

	public UMImage(Context context, byte[] data) {
		this.data = data;
	}

	@Override
	public MediaType getMediaType() {
		return MediaType.IMAGE;
	}

	/** Null for missing, empty or undecodable bytes. */
	@Override
	public byte[] toByte() {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return opts.outWidth > 0 ? data : null;
	}
}
