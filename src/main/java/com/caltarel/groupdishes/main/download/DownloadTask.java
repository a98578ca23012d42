/*
 * Downloads one file over HTTP in several parallel byte ranges and can resume an interrupted
 * download. download reads the content length, asks setThreadBreakpoint how far each range's temp
 * file already got, then runs one ChildThread per range on a cached pool and blocks on a
 * CountDownLatch. Each ChildThread appends its range to its own temp file (fileName plus "_" plus
 * its index), adds to the shared downloadSize and reports that total to the listener. When the
 * latch opens and Main was not canceled, tempFileToTargetFile joins the temp files in index order
 * into the target file. statusError is shared by all threads, so one failure stops the others and
 * the merge.
 */
package com.caltarel.groupdishes.main.download;

import android.util.Log;

import com.caltarel.groupdishes.main.Main;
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
    private static final String TAG="Down";

    /**
     * Joined to file names by plain string concatenation, so it must end with a path separator.
     */
    public String fileDir=Consts.DOWN_PATH;
    public String fileName="test";
    public boolean statusPause;
    private Main mMain;

    /**
     * Bytes per range, set in download as contentLength / threadNum.
     */
    private long threadLength=0;
    /**
     * Seconds a ChildThread waits after an IOException before it reconnects.
     */
    public long sleepSeconds=3;
    /**
     * Range count; temp file suffixes are parsed as one character in setThreadBreakpoint, so this
     * must stay at 10 or below.
     */
    private int threadNum=3;
    private URL url=null;
    public boolean statusResume;
    private ExecutorService exec;
    /**
     * Running byte total over all ranges, seeded from existing temp files on resume and increased
     * by every thread under the task's lock.
     */
    private long downloadSize=0;
    /**
     * Set by any thread that fails or is canceled; read by the others to stop reading and by the
     * merge to skip copying.
     */
    public boolean statusError=false;
  
    public DownloadTask() {
        // download shuts this pool down, so one DownloadTask can run download only once; a second
        // call would have its threads rejected.
        exec=Executors.newCachedThreadPool();
    }

    /**
     * Returns fileDir + fileName even after cancel or error, so callers must check Main.canceled
     * themselves; main.app must already hold the version.
     */
    public String download(String urlStr, String encoding, Main main, DownloadProgressListener listener) throws IOException{
        mMain=main;
        statusError=false;
        CountDownLatch latch;
        ChildThread[] childThreads;
        long[] startPos;
        latch=new CountDownLatch(threadNum);
        childThreads=new ChildThread[threadNum];
        startPos=new long[threadNum];
        File baseFile=new File(fileDir);
        if(!baseFile.exists()){
            baseFile.mkdirs();
        }
        

        fileName="dishes_"+main.app.getVersion()+".apk";
        if("".equalsIgnoreCase(fileName))
            fileName= UUID.randomUUID().toString();
        
        //得到文件的大小
        url=new URL(urlStr);
        HttpURLConnection con=(HttpURLConnection) url.openConnection();
        setHeader(con);
        // getContentLength is -1 when the server sends no length.
        long contentLength=con.getContentLength();
        Log.i("DOWNLOAD", "contentLength="+contentLength+fileName);
        // Example: contentLength 3,000,001 and 3 threads give threadLength 1,000,000 and ranges
        // 0–999,999, 1,000,000–1,999,999 and 2,000,000–3,000,001; the last range takes the
        // remainder.
        threadLength=contentLength/threadNum;
        
        //设置各线程断点，下载进度
        startPos=setThreadBreakpoint(fileDir,fileName,contentLength,startPos);
        
        //各方位开工
        if(startPos!=null){
            for(int i=0;i<threadNum;i++){
                // startPos holds bytes already in each temp file; adding i * threadLength turns
                // that into an absolute offset, e.g. 400 saved bytes in range 1 resume at
                // 1,000,400.
                startPos[i]=startPos[i]+i*threadLength;
                long endPos=0;
                Log.i(TAG, "startPos["+i+"]"+startPos[i]);
                if(i==threadNum-1)
                    endPos=contentLength;
                else
                    endPos=(i+1)*threadLength-1;
                Log.i(TAG, "开启第"+i+"个线程");
                ChildThread t=new ChildThread(this, latch, i, startPos[i], endPos, listener);
                childThreads[i]=t;
                exec.execute(t);
            }
            try {
                // Waits until every thread has counted down, by finishing, failing or being
                // canceled.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        
            exec.shutdown();
            // On cancel the temp files are left in place, so a later call can resume from them.
            if(!main.canceled)
                tempFileToTargetFile(childThreads);
        
        }
        return fileDir+fileName;
    }

    //将所有线程下载的缓存文件合并得到最终下载文件
    private void tempFileToTargetFile(ChildThread[] childThreads) {
        try {
            // Opened without append, so the placeholder from setThreadBreakpoint is overwritten;
            // temp files are copied in index order, which matches byte order because the ranges
            // ascend.
            BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(fileDir+fileName));
        
            //循环每一个缓存文件，写入最终文件
            for(int i=0;i<threadNum;i++){
                // Once statusError is seen, copying stops; the target file has already been
                // truncated by then.
                if(!statusError){
                    BufferedInputStream bis=new BufferedInputStream(new FileInputStream(childThreads[i].tempFile));
                    System.out.println("Now is file "+childThreads[i].id);
                    long allLen=0;
                    byte[] by=new byte[1024];
                    int len;
                    while((len=bis.read(by))!=-1){
                        allLen+=len;
                        bos.write(by,0,len);
                        // Flushes only when the running total lands on a multiple of 4096.
                        if(allLen%4096==0)
                            bos.flush();
                    }
                    bis.close();
                    //当前这个缓存文件完全写入最终文件后删除
                    if(childThreads[i].status==ChildThread.STATUS_HAS_FINISHED)
                            childThreads[i].tempFile.delete();
                            
                }else{
                    // On error only empty temp files are deleted; partial ones stay as breakpoints
                    // for the next run.
                    for(int j=0;j<threadNum;j++) {
                        //删除为空的缓存文件，即未下载成功的断点文件
                        if(childThreads[j].tempFile.length()==0)
                            childThreads[j].tempFile.delete();
                    }
                    Log.i(TAG, "本次下载任务不成功，请重新设置线程数。");
                    break;
                }
            }
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    
    }

    //设置各线程断点，下载进度
    private long[] setThreadBreakpoint(String dirPath,String fileName,long contentLength,long[] startPos) {
        // Three outcomes: no target file means a fresh start with a zero-byte placeholder and
        // progress "0"; a shorter one means resume from the temp files; an equal or longer one
        // means done, signalled by null.
        File file=new File(fileDir+this.fileName);
        long localFileSize=file.length();
        if(file.exists()){
            Log.i(TAG, "file "+this.fileName+" has exists!");
            if(localFileSize<contentLength){
                //这里如果文件存在，但不完全，则认为未下载成功，继续下载
                Log.i(TAG, "Now download continue ... ");
                //扫描本地文件夹所有文件，以确定每个缓存文件每次断点断开时下载的进度
                File f=new File(fileDir);
                // Scans the whole download directory for this file's temp files.
                File[] ff=f.listFiles();
                downloadSize=0;
                //循环所有文件，如果是当前文件的部分缓存，则将其大小付给startPos数组相应位置
                for(int i=0;i<ff.length;i++){
                    String str=ff[i].getName();
                    // Empty temp files are skipped, so their startPos entry stays 0 and that range
                    // restarts from its beginning.
                    if(str!=null &&ff[i].length()>0){
                        if(str.startsWith(this.fileName+"_")){
                            //当前线程号
                            int nNum=Integer.parseInt(str.substring(str.lastIndexOf("_")+1,str.lastIndexOf("_")+2));
                            startPos[nNum]=ff[i].length();
                            downloadSize+=ff[i].length();
                        }
                    }
                }
                // Percent stored under the version key; e.g. contentLength 2,000,000 and 500,000
                // saved bytes give percent 20,000.0 and index 25.
                double percent=contentLength/100;
                int index=(int)(downloadSize/percent);
                mMain.helper.putValue(mMain.app.getVersion(), String.valueOf(index));
                return startPos;
            }else{
                // A complete file counts as fully downloaded.
                downloadSize=localFileSize;
                return null;
            }
        }else{
            mMain.helper.putValue(mMain.app.getVersion(),"0");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On a fresh start the array stays all zeros, so each range begins at its own offset.
        return startPos;
    }

     private void setHeader(URLConnection con){
         con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:7.0.1) Gecko/20100101 Firefox/7.0.1");
         // Identity encoding keeps the server from compressing, so the content length and Range
         // offsets refer to raw file bytes.
         con.setRequestProperty("Accept-Encoding", "identity");
         con.setRequestProperty("Connection", "keep-alive");
         con.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
    }

    public long getSleepSeconds() {
        return sleepSeconds;
    }

    public void setSleepSeconds(long sleepSeconds) {
        this.sleepSeconds = sleepSeconds;
    }

    /**
     * Inner class, so it shares the task's mMain, exec, downloadSize and helpers; downloads one
     * range into its temp file and retries after IOExceptions.
     */
    public class ChildThread extends Thread{
        public static final int STATUS_HASNOT_FINISHED=0;
        public static final int STATUS_HAS_FINISHED=1;
        public static final int STATUS_HTTPSTATUS_ERROR=2;
        public static final int STATUS_HTTPSTATUS_CANCEL=3;
        private DownloadTask task;
        private int id;
        private long startPosition;
        private long endPosition;
        private File tempFile=null;
        private final CountDownLatch latch;
        /**
         * Only STATUS_HAS_FINISHED lets the merge delete this thread's temp file.
         */
        private int status=STATUS_HASNOT_FINISHED;
        /**
         * Counts IOException retries; more than three ends the thread.
         */
        private int reconnects=0;
        private DownloadProgressListener listener;
    
        public ChildThread(DownloadTask downloadTask, CountDownLatch latch,int id,long startPosition,long endPosition,DownloadProgressListener listener) {
            super();
            this.task=downloadTask;
            this.id=id;
            this.startPosition=startPosition;
            this.endPosition=endPosition;
            this.latch=latch;
            this.listener=listener;
            try {
                // An existing temp file is kept, because its bytes count as this range's progress.
                tempFile=new File(task.fileDir+task.fileName+"_"+id);
                if(!tempFile.exists()){
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
         @Override
        public void run() {
            Log.i(TAG, "Thread "+id+" run ...");
            HttpURLConnection con=null;
            BufferedOutputStream bos=null;
            long allLen=0;
            // Bytes left in this range when the thread starts; reaching it marks the range
            // finished.
            long threadDownloadLength=endPosition-startPosition;
         
            try {
                // Append mode puts resumed bytes after those saved earlier.
                bos=new BufferedOutputStream(new FileOutputStream(tempFile.getPath(),true));
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                status=STATUS_HTTPSTATUS_ERROR;
                task.statusError=true;
                latch.countDown();
                return;
            }
            // Runs until error or cancel; a normal pass leaves through the break at the end of the
            // loop body, a retry through continue.
            while(!(status==STATUS_HTTPSTATUS_ERROR||status==STATUS_HTTPSTATUS_CANCEL)){
                try {
                    con=(HttpURLConnection) task.url.openConnection();
                    setHeader(con);
                    con.setAllowUserInteraction(true);
                    //连接超时设置
                    con.setConnectTimeout(10000);
                    //读取数据超时设置
                    con.setReadTimeout(10000);
    
                    Log.i(TAG, "Thread "+id+" startPosition is "+startPosition);
                    Log.i(TAG, "Thread "+id+" endPosition is "+endPosition);
                    // A start at or past the end means the range is already complete and no
                    // request is sent.
                    if(startPosition<endPosition){
                        // Range bounds are inclusive on both ends.
                        con.setRequestProperty("Range", "bytes="+startPosition+"-"+endPosition);
                        // Accepts a plain 200 as well as 206 Partial Content.
                        if(con.getResponseCode()==HttpURLConnection.HTTP_OK||con.getResponseCode()==HttpURLConnection.HTTP_PARTIAL){
                            InputStream inputStream=con.getInputStream();
                            byte[] b=new byte[1024];
                            int len;
                            // Another thread setting statusError ends this read loop too.
                            while(!task.statusError){
                            if ((len=inputStream.read(b))!=-1) {
                                    Log.i(TAG, "this线程状态"+getState());
                                  if(!mMain.canceled){
                              if(!mMain.canceled){
                                      bos.write(b,0,len);
                                      allLen+=len;
                                      // Locks on the task so concurrent threads do not lose
                                      // updates to the shared total; the listener gets the total
                                      // cast to int.
                                      synchronized(task){
                                          downloadSize+=len;
                                          listener.onDownloadSize((int)downloadSize);
                                      }
                                      // Advancing startPosition makes a retry request only the
                                      // bytes still missing.
                                      startPosition+=len;
                                      if(allLen%4096==0)
                                          bos.flush();
                                  }
                                  }else{
                                      // A cancel also sets statusError so the other threads stop,
                                      // then shuts down the pool.
                                      status=STATUS_HTTPSTATUS_CANCEL;
                                      bos.flush();
                                      bos.close();
                                      inputStream.close();
                                      task.statusError=true;
                                      con.disconnect();
                                      latch.countDown();
                                      exec.shutdown();
                                      return;
                                  }             
                              }else
                                  break;
                            }
                            // Only a run that read at least the remaining length counts as
                            // finished.
                            if(allLen>=threadDownloadLength)
                             status=STATUS_HAS_FINISHED;
                            bos.flush();
                            bos.close();
                            inputStream.close();
                            con.disconnect();
    
                            
                        }else{
                            Log.i(TAG, "Thread "+id+": code = "+con.getResponseCode()+", status = "+con.getResponseMessage());
                            // An unexpected HTTP status is fatal for the whole download, not
                            // retried.
                            status=STATUS_HTTPSTATUS_ERROR;
                            task.statusError=true;
                            bos.close();
                            con.disconnect();
                            Log.i(TAG, "Thread "+id+" finished.");
                            latch.countDown();
                            break;
                        }
                    }else{
                        status=STATUS_HAS_FINISHED;
                        con.disconnect();
                    }
                    //线程完成任务后，计数器减1
                    latch.countDown();
                }catch (IOException e) {
                    if(con!=null)
                        con.disconnect();
                    //已取消、别的线程出错或已重连3次时不再重连，本次下载失败
                    if(mMain.canceled||task.statusError||++reconnects>3){
                        status=STATUS_HTTPSTATUS_CANCEL;
                        task.statusError=true;
                        latch.countDown();
                        break;
                    }
                    try {
                        bos.flush();
                        // Flushes what was read, waits sleepSeconds, then continue reopens the
                        // connection from the updated startPosition.
                        TimeUnit.SECONDS.sleep(getSleepSeconds());
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    continue;
                }
                break;
            }
            if(bos!=null)
                try {
                    bos.close();
                    con.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }
}
