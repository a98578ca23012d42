// Stand-in for the modified Universal Image Loader's ImageLoader (ProgressBar callbacks): a small working
// loader. It reads http(s)://, file:// and plain-path URIs on a few worker threads, decodes with BitmapFactory,
// caches in memory and on disc (Consts.ROOT_DIR + "Temp/" + StorageUtils.childImgName, file named by the URL's
// last segment) and calls the listener back on the UI thread.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.caltarel.groupdishes.util.Consts;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static ImageLoader instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The latest load of each view; an older load of a re-bound view is cancelled. */
	private final Map<ImageView, LoadTask> views = Collections.synchronizedMap(new WeakHashMap<ImageView, LoadTask>());
	private final Object pauseLock = new Object();
	private boolean paused;
	private ImageLoaderConfiguration configuration;
	private ThreadPoolExecutor executor;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** The first configuration wins; later calls are ignored, as is a call after a lazy self-configuration. */
	public synchronized void init(ImageLoaderConfiguration configuration) {
		if (this.configuration == null) {
			this.configuration = configuration;
		}
	}

	public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener, ProgressBar pb,
			boolean flag) {
		displayImage(uri, imageView, null, listener, pb, flag);
	}

	/** Called on the UI thread. flag is accepted as the app passes it and changes nothing. */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener, ProgressBar pb, boolean flag) {
		synchronized (this) {
			// The library throws IllegalStateException when it is used before init. This stub
			// builds a default configuration from the view's context instead.
			if (configuration == null) {
				configuration = new ImageLoaderConfiguration.Builder(imageView.getContext()).build();
			}
		}
		DisplayImageOptions o = options != null ? options : new DisplayImageOptions.Builder().build();
		listener.onLoadingStarted(uri, imageView, 0, pb);
		if (uri == null || uri.length() == 0) {
			views.remove(imageView);
			if (o.emptyUriImage != 0) {
				imageView.setImageResource(o.emptyUriImage);
			} else {
				imageView.setImageBitmap(null);
			}
			listener.onLoadingComplete(uri, imageView, null, pb);
			return;
		}
		// The library's memory key is the URI plus the target width and height. This key has no
		// size, so views of different sizes share one bitmap. It carries roundPixels and the scale
		// type instead, because the bitmap stored under it has already been passed through the
		// displayer.
		String key = uri + "_" + (o.displayer != null ? o.displayer.roundPixels : 0) + "_" + o.imageScaleType;
		Bitmap cached = o.cacheInMemory ? memoryCache.get(key) : null;
		if (cached != null) {
			views.remove(imageView);
			imageView.setImageBitmap(cached);
			listener.onLoadingComplete(uri, imageView, cached, pb);
			return;
		}
		if (o.stubImage != 0) {
			imageView.setImageResource(o.stubImage);
		}
		LoadTask task = new LoadTask(uri, key, imageView, o, listener, pb);
		views.put(imageView, task);
		executor().execute(task);
	}

	/** The view's pending load, if any, no longer shows its picture. */
	public void cancelDisplayTask(ImageView imageView) {
		views.remove(imageView);
	}

	/** Loads not yet started wait until resume(); loads already running go on. */
	public void pause() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resume() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	private synchronized ThreadPoolExecutor executor() {
		if (executor == null) {
			final boolean lifo = configuration.lifo;
			executor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>() {
				@Override
				public boolean offer(Runnable r) {
					return lifo ? offerFirst(r) : offerLast(r);
				}
			}, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, TAG);
					t.setPriority(configuration.threadPriority);
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executor;
	}

	private class LoadTask implements Runnable {
		final String uri;
		final String key;
		final ImageView imageView;
		final DisplayImageOptions options;
		final ImageLoadingListener listener;
		final ProgressBar pb;
		/** Read on the UI thread when the load is asked for, as the app sets it just before. */
		final File discFile;
		final int targetWidth;
		final int targetHeight;

		LoadTask(String uri, String key, ImageView imageView, DisplayImageOptions options,
				ImageLoadingListener listener, ProgressBar pb) {
			this.uri = uri;
			this.key = key;
			this.imageView = imageView;
			this.options = options;
			this.listener = listener;
			this.pb = pb;
			String name = uri.substring(uri.lastIndexOf('/') + 1);
			discFile = options.cacheOnDisc && name.length() > 0
					? new File(Consts.ROOT_DIR + "Temp/" + StorageUtils.childImgName, name) : null;
			DisplayMetrics dm = configuration.context.getResources().getDisplayMetrics();
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			targetWidth = imageView.getWidth() > 0 ? imageView.getWidth()
					: lp != null && lp.width > 0 ? lp.width : dm.widthPixels;
			targetHeight = imageView.getHeight() > 0 ? imageView.getHeight()
					: lp != null && lp.height > 0 ? lp.height : dm.heightPixels;
		}

		boolean isCancelled() {
			return views.get(imageView) != this;
		}

		@Override
		public void run() {
			synchronized (pauseLock) {
				while (paused) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			Bitmap bitmap = null;
			FailReason reason = null;
			if (!isCancelled()) {
				try {
					bitmap = decode(read());
					if (bitmap == null) {
						reason = FailReason.DECODING_ERROR;
					} else {
						if (options.displayer != null) {
							bitmap = options.displayer.display(bitmap);
						}
						if (options.cacheInMemory) {
							memoryCache.put(key, bitmap);
						}
					}
				} catch (IllegalArgumentException e) {
					reason = FailReason.UNSUPPORTED_URI_SCHEME;
				} catch (IOException e) {
					reason = FailReason.IO_ERROR;
				} catch (OutOfMemoryError e) {
					reason = FailReason.OUT_OF_MEMORY;
				}
				if (configuration.logging) {
					Log.i(TAG, uri + (reason == null ? " loaded" : " failed: " + reason));
				}
			}
			final Bitmap loaded = bitmap;
			final FailReason failReason = reason;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (isCancelled()) {
						listener.onLoadingCancelled(uri, imageView, pb);
					} else if (loaded != null) {
						views.remove(imageView);
						imageView.setImageBitmap(loaded);
						listener.onLoadingComplete(uri, imageView, loaded, pb);
					} else {
						views.remove(imageView);
						if (options.failImage != 0) {
							imageView.setImageResource(options.failImage);
						}
						listener.onLoadingFailed(uri, imageView, failReason, pb);
					}
				}
			});
		}

		/** The bytes of the image: disc cache, then network for http(s); a file for file:// or a plain path. */
		private byte[] read() throws IOException {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				if (discFile != null && discFile.isFile()) {
					return readStream(new FileInputStream(discFile), 0);
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(20000);
				byte[] data;
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
					}
					data = readStream(conn.getInputStream(), conn.getContentLength());
				} finally {
					conn.disconnect();
				}
				if (discFile != null) {
					writeDisc(data);
				}
				return data;
			}
			if (uri.startsWith("file://")) {
				return readStream(new FileInputStream(uri.substring("file://".length())), 0);
			}
			if (uri.startsWith("/")) {
				return readStream(new FileInputStream(uri), 0);
			}
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		/** Reads the whole stream, posting progress 1..100 when the total length is known. */
		private byte[] readStream(InputStream in, int total) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				int lastPercent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					count += len;
					final int percent = total > 0 ? (int) Math.min(100, count * 100L / total) : 0;
					if (percent > lastPercent) {
						lastPercent = percent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (!isCancelled()) {
									listener.onLoadingStarted(uri, imageView, percent, pb);
								}
							}
						});
					}
				}
			} finally {
				in.close();
			}
			return out.toByteArray();
		}

		/** Writes through a temporary file so that a reader never sees half a picture; failures only skip caching. */
		private void writeDisc(byte[] data) {
			File tmp = new File(discFile.getPath() + ".tmp");
			try {
				discFile.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				if (!tmp.renameTo(discFile)) {
					tmp.delete();
				}
			} catch (IOException e) {
				Log.w(TAG, "disc cache not written: " + discFile, e);
				tmp.delete();
			}
		}

		/** Decodes with power-of-2 sampling down to the target size; EXACTLY then scales down to fit it. */
		private Bitmap decode(byte[] data) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			opts.inSampleSize = 1;
			while (opts.outWidth / (opts.inSampleSize * 2) >= targetWidth
					&& opts.outHeight / (opts.inSampleSize * 2) >= targetHeight) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (bitmap != null && options.imageScaleType == ImageScaleType.EXACTLY
					&& (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight)) {
				float scale = Math.min(targetWidth / (float) bitmap.getWidth(), targetHeight / (float) bitmap.getHeight());
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			return bitmap;
		}
	}
}
