/*
 * Receives download progress as a byte count.
 */
package com.caltarel.groupdishes.other.download;

/**
 * 文件下载相关信息的传回接口
 * 
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
