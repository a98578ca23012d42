/*
 * Downloads a file over HTTP in threadNum parallel byte ranges, each written to its own temp file,
 * then joins them into the target file under fileDir. download first calls setThreadBreakpoint to
 * resume from existing temp files. It then starts one ChildThread per range on the pool and waits
 * on a CountDownLatch that every thread counts down once on each exit path. The threads share url,
 * the statusError flag and the downloadSize total, and they poll Setting.canceled. Progress goes
 * to the listener, and a resume percent is saved in the Setting's preferences.
 */
package com.caltarel.groupdishes.other.download;

import android.util.Log;

import com.caltarel.groupdishes.other.Setting;
import com.caltarel.groupdishes.util.Consts;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DownloadTask {
	private static final String TAG = "Down";
	private Setting mSetting;
	public String fileDir = Consts.DOWN_PATH;		//文件保存目录
	public String fileName = "test";				//文件名
	public boolean statusPause;						//暂停
	public boolean statusResume;					//继续
	/**
	 * Any worker that fails or is cancelled sets this flag. The other workers then stop reading,
	 * and the merge stops.
	 */
	public boolean statusError = false;				//下载状态 true为未完成

	private long threadLength = 0;					//每个线程应下载的长度
	public long sleepSeconds = 3;					//设置异常重新连接sleep时间(s)
	private int threadNum = 3;						//设置线程个数
	private URL url = null;
	/**
	 * Bytes fetched across all threads. On resume it is seeded from the temp files, and workers
	 * add to it under the task lock.
	 */
	private long downloadSize = 0;

	private ExecutorService exec = Executors.newCachedThreadPool();	//构造线程池对象

	public String download(String path, String charset,Setting setting,DownloadProgressListener listener) throws IOException {

		this.mSetting = setting;
		this.statusError = false;

		// The count equals the number of workers, so await returns only after each of them has
		// counted down.
		CountDownLatch latch = new CountDownLatch(threadNum);	//通过计数对象实现线程的同步
		ChildThread childThreads[] = new ChildThread[threadNum];

		long startPos[] = new long[threadNum];
		File baseFile = new File(fileDir);
		if (!baseFile.exists()) {
			baseFile.mkdirs();
		}

		this.fileName = "dishes_" + setting.app.getVersion() + ".apk";
		if ("".equalsIgnoreCase(fileName)) {
			fileName = UUID.randomUUID().toString();
		}
		this.url = new URL(path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		setHeader(con);
		long contentLength = con.getContentLength();
		Log.i("DOWNLOAD", "contentLength=" + contentLength + fileName);
		// This is integer division. For example, 10000 bytes over 3 threads gives 3333, so the
		// ranges are 0-3332, 3333-6665 and 6666-10000; the last range ends at contentLength and
		// absorbs the remainder.
		threadLength = contentLength / threadNum;

		startPos = setThreadBreakpoint(fileDir, fileName, contentLength,startPos);

		// null means the target file is already at least contentLength long, so the path is
		// returned without downloading.
		if (startPos == null) {
			return fileDir + fileName;
		}

		for (int i=0; i < threadNum; i++) {
			// startPos holds the bytes already in each temp file (0 on a fresh start), and adding
			// the range start resumes there. For example, 500 saved bytes for thread 1 gives 3833.
			startPos[i] += threadLength * i;
			Log.i(TAG, "startPos[" + i + "]" + startPos[i]);
			long endPos = 0;
			if (i == threadNum - 1) {
				endPos = contentLength;
			} else {
				endPos = threadLength * (i + 1) - 1;
			}
			Log.i(TAG, "开启第" + i + "个线程");
			
			ChildThread thread = new ChildThread(this,latch, i, startPos[i], endPos,listener);
			childThreads[i] = thread;
			exec.execute(thread);
		}
		try {
			latch.await();		//所有子线程运行完后 继续执行
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		exec.shutdown();		//所有子线程运行结束后shutdown线程池
		// Merging is skipped on cancel, which leaves the temp files in place; the path is returned
		// either way.
		if(!setting.canceled){
			tempFileToTargetFile(childThreads);		//将临时文件转换为目标文件
		}
		return fileDir + fileName;
	}

	/**
	 * 将临时文件转换为目标文件
	 * */
	
	private void tempFileToTargetFile(ChildThread childThread[]) {
		try {
			BufferedOutputStream outputStream = new BufferedOutputStream(
					new FileOutputStream(fileDir + fileName));
			for (int i=0; i < threadNum; i++) {
				if(statusError == true){
					for(int k=0;k<threadNum;k++){
						if(childThread[k].tempFile.length()==0){
							childThread[k].tempFile.delete();
						}
					}
					Log.i(TAG, "本次下载任务不成功，请重新设置线程数。");
					break;
				}
				BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(childThread[i].tempFile));
				System.out.println("Now is file " + childThread[i].id);
				long count = 0;
				int len = -1;
				byte b[] = new byte[1024];
				while ((len = inputStream.read(b)) != -1) {
					count += len;
					outputStream.write(b, 0, len);
					if (count % 4096 == 0) {
						outputStream.flush();
					}
				}
				inputStream.close();
				if (childThread[i].status == ChildThread.STATUS_HAS_FINISHED) {
					childThread[i].tempFile.delete();
				}
				count = 0;
				len = -1;
			}
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置分块断点
	 * 设置每个线程的其实下载位置
	 * */
	private long[] setThreadBreakpoint(String path, String fileName,long contentLength, long startPos[]) {
		File file = new File(fileDir + fileName);
		long localFileSize = file.length();
		if (file.exists() == true) {
			Log.i(TAG, "file " + fileName + " has exists!");
			if (localFileSize < contentLength) {
				Log.i(TAG, "Now download continue ... ");
				File tempFileDir = new File(fileDir);
				File[] files = tempFileDir.listFiles();
				downloadSize = 0;

				for (int k = 0; k < files.length; k++) {
					String tempFileName = files[k].getName();
					if (tempFileName != null && files[k].length()>0
							&& tempFileName.startsWith(fileName+"_")) {
						// Only the single character after the last underscore is parsed as the
						// thread id.
						int fileLongNum = Integer.parseInt(tempFileName.substring(
								tempFileName.lastIndexOf("_") + 1,
								tempFileName.lastIndexOf("_") + 2));
						startPos[fileLongNum] = files[k].length();
						downloadSize = downloadSize + files[k].length();
					}
				}
				// contentLength / 100 is integer division before widening to double. For example,
				// 10000 bytes with 2500 downloaded gives 100.0 and an index of 25.
				double percent = contentLength / 100l;
				int index  = (int) (downloadSize / percent);
				mSetting.helper.putValue(mSetting.app.getVersion(), index+"");
				return startPos;
			}
			// target file already complete: nothing to download
			downloadSize = localFileSize;
			return null;
		} else {
			mSetting.helper.putValue(mSetting.app.getVersion(), "0");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return startPos;
	}

	private void setHeader(URLConnection con) {
		con.setRequestProperty(
				"User-Agent",
				"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:7.0.1) Gecko/20100101 Firefox/7.0.1");
		// "identity" asks for an unencoded body, so byte ranges and the content length refer to
		// the raw file bytes.
		con.setRequestProperty("Accept-Encoding", "identity");
		con.setRequestProperty("Connection", "keep-alive");
		con.setRequestProperty(
				"Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
	}

	public long getSleepSeconds() {
		return sleepSeconds;
	}

	public void setSleepSeconds(long sleepSeconds) {
		this.sleepSeconds = sleepSeconds;
	}

	/**
	 * Fetches one byte range into its temp file, which it creates if absent. The file is opened in
	 * append mode, so resumed bytes follow the saved ones.
	 */
	public class ChildThread extends Thread {
		public static final int STATUS_HASNOT_FINISHED = 0;
		public static final int STATUS_HAS_FINISHED = 1;
		public static final int STATUS_HTTPSTATUS_ERROR = 2;
		public static final int STATUS_HTTPSTATUS_CANCEL = 3;
		private DownloadTask task;

		private long startPosition;
		private long endPosition;
		private int id;
		private File tempFile = null;
		private int status = STATUS_HASNOT_FINISHED;
		private int reconnects = 0;
		private final CountDownLatch latch; // 通过计数对象实现线程的同步
		private DownloadProgressListener listener;
		
		public ChildThread(DownloadTask task,CountDownLatch latch, int id,
				long startPosition, long endPosition,
				DownloadProgressListener listener) {
			this.task = task;
			this.id = id;
			this.startPosition = startPosition;
			this.endPosition = endPosition;
			this.latch = latch;
			this.listener = listener;

			try {
				tempFile = new File(task.fileDir + task.fileName + "_" + id);
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			Log.i(TAG, "Thread " + this.id + " run ...");

			HttpURLConnection con = null;
			BufferedOutputStream outputStream = null;
			long count = 0;
			long threadDownloadLength = this.endPosition - this.startPosition;
			try {
				outputStream = new BufferedOutputStream(new FileOutputStream(tempFile.getPath(), true));
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				status = STATUS_HTTPSTATUS_ERROR;
				task.statusError = true;
				latch.countDown();
				return;
			}
				
			// Each pass opens a new connection from the current startPosition. After an
			// IOException the next pass retries from the advanced position.
			while (true) {
				if (status == STATUS_HTTPSTATUS_ERROR ||status==STATUS_HTTPSTATUS_CANCEL) break;
				try {
					con = (HttpURLConnection) this.task.url.openConnection();
					setHeader(con);
					con.setAllowUserInteraction(true);
					con.setConnectTimeout(10000);
					con.setReadTimeout(10000);
					Log.i(TAG, "Thread " + this.id + " startPosition is "+ this.startPosition);
					Log.i(TAG, "Thread " + this.id + " endPosition is "+ this.endPosition);
					
					// If startPosition has reached endPosition, the range is already complete and
					// the thread is marked finished without a request.
					if(this.startPosition < this.endPosition){
						con.setRequestProperty("Range", "bytes=" + this.startPosition + "-" + this.endPosition);
						// Both 200 and 206 are accepted. Any other code sets the shared error flag
						// so the other threads stop, and this thread counts down before leaving.
						if ((con.getResponseCode() != HttpURLConnection.HTTP_OK) && (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)){
							Log.i(TAG, "Thread " + this.id + ": code = " + con.getResponseCode() + ", status = " + con.getResponseMessage());
							status = STATUS_HTTPSTATUS_ERROR;
							task.statusError = true;
							outputStream.close();
							con.disconnect();
							Log.i(TAG, "Thread " + id + " finished.");
							latch.countDown();
							break;
						}
						
						InputStream inputStream = con.getInputStream();
						int len2;
						byte b2[] = new byte[1024];
						
						while (true) {
							if(task.statusError == true){
								break;
							}
							len2 = inputStream.read(b2);
							if(len2 == -1){
								break;
							}
							Log.i(TAG, "this线程状态"+this.getState());
							// On cancel the thread closes its streams, sets the shared error flag,
							// counts down once and shuts down the pool before returning.
							if(mSetting.canceled){
								this.status = STATUS_HTTPSTATUS_CANCEL;
								outputStream.flush();
								outputStream.close();
								inputStream.close();
								task.statusError = true;
								con.disconnect();
								latch.countDown();
								exec.shutdown();
								return;
							}
							if(!mSetting.canceled){
								outputStream.write(b2, 0, len2);
								count += len2;
								// The update is locked on the task so concurrent additions are not
								// lost. The listener receives the total across all threads, not
								// this thread's own count.
								synchronized (task) {
									downloadSize = downloadSize + len2;
									listener.onDownloadSize((int) downloadSize);
								}
								this.startPosition = this.startPosition + len2;
								
								if (count % 4096 == 0) {
									outputStream.flush();
								}
							}
							
						}
						// The range counts as finished only if this run's bytes reach the length
						// planned at its start. Otherwise the merge keeps the temp file.
						if (count >= threadDownloadLength) {
							this.status = STATUS_HAS_FINISHED;
						}		
						
						outputStream.flush();
						outputStream.close();
						inputStream.close();
						con.disconnect();
					}else{
						this.status = STATUS_HAS_FINISHED;
						con.disconnect();
					}
					latch.countDown();								//计数器减1  finish
					break;
				} catch (IOException e) {
					if (con != null) {
						con.disconnect();
					}
					// 已取消、别的线程出错或已重连3次时不再重连，本次下载失败
					if (mSetting.canceled || task.statusError || ++reconnects > 3) {
						status = STATUS_HTTPSTATUS_CANCEL;
						task.statusError = true;
						latch.countDown();
						break;
					}
					// Buffered bytes are flushed so the temp file matches the advanced
					// startPosition, and then the thread waits sleepSeconds before retrying.
					try {
						outputStream.flush();
						TimeUnit.SECONDS.sleep(task.getSleepSeconds());       //设置异常重新连接sleep时间
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			if(outputStream != null){
				try {
					outputStream.close();
					con.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
