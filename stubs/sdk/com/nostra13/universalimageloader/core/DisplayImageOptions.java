// Stand-in for Universal Image Loader's DisplayImageOptions: the per-call options the app builds.
package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class DisplayImageOptions {
	final int stubImage;
	final int emptyUriImage;
	final int failImage;
	final boolean cacheInMemory;
	final boolean cacheOnDisc;
	final RoundedBitmapDisplayer displayer;
	final ImageScaleType imageScaleType;

	private DisplayImageOptions(Builder builder) {
		stubImage = builder.stubImage;
		emptyUriImage = builder.emptyUriImage;
		failImage = builder.failImage;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
		displayer = builder.displayer;
		imageScaleType = builder.imageScaleType;
	}

	public static class Builder {
		private int stubImage;
		private int emptyUriImage;
		private int failImage;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;
		private RoundedBitmapDisplayer displayer;
		private ImageScaleType imageScaleType;

		/** Drawable shown while the image loads. */
		public Builder showStubImage(int stubImageRes) {
			stubImage = stubImageRes;
			return this;
		}

		/** Drawable shown for a null or empty URI. */
		public Builder showImageForEmptyUri(int imageRes) {
			emptyUriImage = imageRes;
			return this;
		}

		/** Drawable shown when loading or decoding fails. */
		public Builder showImageOnFail(int imageRes) {
			failImage = imageRes;
			return this;
		}

		public Builder cacheInMemory() {
			cacheInMemory = true;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		/**
		 * Only a RoundedBitmapDisplayer fits here, whereas the library's Builder accepts any
		 * BitmapDisplayer.
		 */
		public Builder displayer(RoundedBitmapDisplayer displayer) {
			this.displayer = displayer;
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
