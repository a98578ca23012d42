// Stand-in for Universal Image Loader's ImageLoaderConfiguration: the loader-wide settings the app builds.
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class ImageLoaderConfiguration {
	final Context context;
	final int threadPriority;
	final boolean lifo;
	final boolean logging;

	private ImageLoaderConfiguration(Builder builder) {
		context = builder.context;
		threadPriority = builder.threadPriority;
		lifo = builder.lifo;
		logging = builder.logging;
	}

	public static class Builder {
		private final Context context;
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private boolean lifo;
		private boolean logging;

		public Builder(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		/** Priority (1..10) of the loading threads. */
		public Builder threadPriority(int threadPriority) {
			// The priority is stored as given in this stub, unlike Universal Image Loader, which
			// clamps it into Thread.MIN_PRIORITY to Thread.MAX_PRIORITY.
			this.threadPriority = threadPriority;
			return this;
		}

		/** The memory cache keeps one size per URI in any case. */
		public Builder denyCacheImageMultipleSizesInMemory() {
			return this;
		}

		/** Accepted for the type only: disc files are named by the URL's last path segment. */
		public Builder discCacheFileNameGenerator(FileNameGenerator generator) {
			return this;
		}

		public Builder tasksProcessingOrder(QueueProcessingType type) {
			lifo = type == QueueProcessingType.LIFO;
			return this;
		}

		/** Logs each load and its outcome. */
		public Builder enableLogging() {
			logging = true;
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
