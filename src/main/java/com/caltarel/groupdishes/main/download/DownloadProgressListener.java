/*
 * Callback through which a download reports its running byte total.
 */
package com.caltarel.groupdishes.main.download;

public interface DownloadProgressListener {
public void onDownloadSize(int size);
}
