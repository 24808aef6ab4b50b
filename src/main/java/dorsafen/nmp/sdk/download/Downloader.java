package dorsafen.nmp.sdk.download;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedList;
import java.util.Queue;

import dorsafen.nmp.sdk.NMPLog;

public class Downloader {

    public static final String TAG = "Downloader";
    /**
     * Filled by start() and drained by DownloadThread, both while holding the DownloadThread
     * monitor.
     */
    public Queue<DownloadTask> mDownloadQueue = new LinkedList<>();
    public volatile DownloadThread mDownloadThread = null;

    public static final int READ_TIMEOUT = 60000;      // 60 seconds
    public static final int CONNECT_TIMEOUT = 5000;    // 5 seconds

    /**
     * the response code is Too many direction
     */
    public static final int RESPONSE_TOO_MANY_DIRECTION = 5;

    /**
     * the response code is Network is unreachable
     */
    public static final int RESPONSE_ENETUNREACH = 6;

    /**
     * Called from the download thread, never from the thread that called start(). It is called
     * once per task, on success and on failure alike.
     */
    public interface OnDownLoadCompleteListener {
        /**
         * when download complete, this function will be called.
         * @param responseCode  response code, In case responseCode <100, means downloading might be some problem.
         * @param data   data downloaded
         * @param size   size of downloaded data
         * @param url the download url
         * @param userData (optional) the user data if you want pass some into together.
         */
        public void onDownLoadComplete(int responseCode, byte[] data, int size, String url, Object userData);
    }

    /**
     * the response class for the startSync function
     */
    public static class DownloadResponse {
        public int mResponseCode;  ///< the response code, like 200 , 206, 404 ...
        public int mSize;          ///< the size of download data
        public byte[] mData;       ///< the data buffer
        public String mUrl;        ///< the download url

        public DownloadResponse(int responseCode, byte[] data, int size, String url){
            mResponseCode = responseCode;
            mData = data;
            mSize = size;
            mUrl = url;
        }

        public int getResponseCode(){
            return mResponseCode;
        }

        public byte[] getData(){
            return mData;
        }

        public int getSize(){
            return mSize;
        }

        public String getUrl(){
            return mUrl;
        }
    }

    // Class for HTTP GET task
    public class DownloadTask {
        public String mUrl;
        public OnDownLoadCompleteListener mListener;
        public Object mUserData;

        public int mResponseCode;   ///< the Http Response code
        public long mOffset;        ///< start
        public long mLength;        ///< length
        public boolean mMP4Query;   ///< is MP4 query ?

        public DownloadTask(String url, OnDownLoadCompleteListener l, Object userData, long offset, long length) {
            mUrl = url;
            mListener = l;
            mUserData = userData;
            mResponseCode = 0;
            mOffset = offset;
            mLength = length;
            mMP4Query = false;
            // A zero length on an MP4 URL turns the task into a HEAD size query. The listener then
            // gets null data and the content length as size.
            if ((length == 0) && Parser.isMp4Url(url)){
                mMP4Query = true;
            }
        }
    }

    // Helper thread for the HTTP GET
    public class DownloadThread extends Thread {
        public DownloadTask mCurTask = null;

        private DownloadThread() {}

        /**
         * Each task runs while this thread's monitor is held. A start() call therefore blocks
         * until the current download ends.
         */
        @Override
        public void run() {
            while (true) {
                synchronized (this) {
                    try {
                        // The queue is checked before wait(), so tasks added while the thread was
                        // busy run at once instead of waiting for another notify.
                        if (mDownloadQueue.isEmpty()) {
                            NMPLog.d(TAG, "DownloadThread wait task here");
                            wait();
                            NMPLog.d(TAG, "DownloadThread notified");
                        }
                        else{
                            NMPLog.d(TAG, "mDownloadQueue has task, download directly.");
                        }

                        // This check is repeated after wait() because stop() notifies with an
                        // emptied queue. In that case nothing is taken and the loop reaches wait()
                        // again.
                        if (mDownloadQueue != null && !mDownloadQueue.isEmpty()) {
                            mCurTask = mDownloadQueue.remove();
                            if(mCurTask != null){
                                if (mCurTask.mMP4Query) {
                                    doGetSizeAndNotify();
                                }
                                else {
                                    doDownloadingAndNotify(mCurTask, false);
                                }
                            }
                        }
                    }
                    catch (InterruptedException e) {
                        // stop() interrupts the thread. A pending or later wait() throws here and
                        // ends the loop for good. A download already in progress still runs to its
                        // end.
                        NMPLog.e(TAG, "download error:" + e.getMessage());
                        break;
                    }
                }
            }

        }

        /**
         * Query the size of the xUrl , and return by callback
         */
        private void doGetSizeAndNotify(){
            NMPLog.d(TAG, "Enter");
            HttpURLConnection conn = null;
            URL url = null;
            int totalSize  = 0;
            try {
                url = new URL(mCurTask.mUrl);
                conn = (HttpURLConnection)url.openConnection();

                //set the timeouts
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);

                //Use HEAD method to get header
                conn.setRequestMethod("HEAD");

                String strType = conn.getContentType();
                NMPLog.i(TAG, "ContentType: "+strType);

                mCurTask.mResponseCode = conn.getResponseCode();
                NMPLog.d(TAG, "getResponseCode..." + mCurTask.mResponseCode);
                // The size is read only for 200 or 206. Otherwise totalSize stays 0.
                if(mCurTask.mResponseCode == HttpURLConnection.HTTP_OK || mCurTask.mResponseCode == HttpURLConnection.HTTP_PARTIAL) {
                    // After redirects the final URL replaces the task URL, so the listener gets
                    // the address that actually answered.
                    if (url.equals(conn.getURL()) == false) {
                        mCurTask.mUrl = conn.getURL().toString();
                    }
                    // This is -1 when the server sends no usable Content-Length.
                    totalSize = conn.getContentLength();
                    NMPLog.i(TAG, "ContentLength: " + totalSize);
                }//end if

            } catch (MalformedURLException e) {
                NMPLog.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                NMPLog.e(TAG, "getMessage: " + e.getMessage());
                // The redirect limit is known only from the exception text, so it is matched by
                // that substring.
                if(e.getMessage().contains("Too many redirects")){
                    mCurTask.mResponseCode = RESPONSE_TOO_MANY_DIRECTION;
                }
            } catch (SocketTimeoutException e) {
                NMPLog.e(TAG, "SocketTimeoutException: " + e.getMessage());
                mCurTask.mResponseCode  = RESPONSE_ENETUNREACH;
            } catch (FileNotFoundException e) {
                NMPLog.e(TAG, "FileNotFoundException: " + e.getMessage());
            }catch (IOException e) {
                NMPLog.e(TAG, "IOException: " + e.getMessage());
                // An IOException without a message leaves the response code as it was, often 0.
                if(e.getMessage() != null){
                    mCurTask.mResponseCode  = RESPONSE_ENETUNREACH;
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }//end if

                // This runs in finally, so the listener is told even after an exception. It gets
                // the custom or partial response code.
                mCurTask.mListener.onDownLoadComplete(mCurTask.mResponseCode, null, totalSize, mCurTask.mUrl, mCurTask.mUserData);
                NMPLog.d(TAG, "Leave");
            }//end try-catch-final

        }//end of function doGetSizeAndNotify

    }//end of class DownloadThread

    // Helper procedure for the HTTP GET
    public static DownloadResponse doDownloadingAndNotify(DownloadTask downloadTask, boolean isSync) {
        NMPLog.d(TAG, "Enter");
        InputStream is = null;
        HttpURLConnection conn = null;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream queueBytes = new ByteArrayOutputStream();
        DownloadResponse dlRes = null;

        try {
            URL url = new URL(downloadTask.mUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // The Range end is inclusive. Offset 100 and length 50 give "bytes=100-149". A length
            // of 0 asks for the whole resource.
            if (downloadTask.mLength > 0) {
                long end = downloadTask.mOffset + downloadTask.mLength - 1;
                conn.setRequestProperty("Range","bytes="+downloadTask.mOffset+"-"+end);
            }

            downloadTask.mResponseCode = conn.getResponseCode();
            NMPLog.d(TAG, "getResponseCode..." + downloadTask.mResponseCode);
            // A body is read only for 200 or 206. Any other status gives empty data with that
            // status code.
            if(downloadTask.mResponseCode == HttpURLConnection.HTTP_OK
                    || downloadTask.mResponseCode == HttpURLConnection.HTTP_PARTIAL) {
                if (url.equals(conn.getURL()) == false) {
                    downloadTask.mUrl = conn.getURL().toString();
                }
                is = conn.getInputStream();
                int readCount = 0;
                // This reads until read() returns -1, the end of the stream. Each read stores only
                // readCount bytes, so a short final chunk is copied correctly.
                while ((readCount = is.read(buf, 0, buf.length)) > 0) {
                    queueBytes.write(buf, 0, readCount);
                }
            }//end if

        } catch (MalformedURLException e) {
            NMPLog.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (ProtocolException e) {
            NMPLog.e(TAG, "getMessage: " + e.getMessage());
            if(e.getMessage().contains("Too many redirects")){
                downloadTask.mResponseCode = RESPONSE_TOO_MANY_DIRECTION;
            }
        } catch (SocketTimeoutException e) {
            NMPLog.e(TAG, "SocketTimeoutException: " + e.getMessage());
            downloadTask.mResponseCode = RESPONSE_ENETUNREACH;
        } catch (FileNotFoundException e) {
            NMPLog.e(TAG, "FileNotFoundException: " + e.getMessage());
        }catch (IOException e) {
            NMPLog.e(TAG, "IOException: " + e.getMessage());
            if(e.getMessage() != null){
                downloadTask.mResponseCode  = RESPONSE_ENETUNREACH;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    NMPLog.e(TAG, "IOException :"+e.getMessage());
                }
            }//end if

            if (conn != null) {
                conn.disconnect();
            }//end if

            int size = queueBytes.size();
            // In sync mode an empty body gives null even when a status code was received. Callers
            // cannot tell a 404 from a network error.
            if(isSync){
                if(size > 0){
                    dlRes = new DownloadResponse(downloadTask.mResponseCode, queueBytes.toByteArray(),size, downloadTask.mUrl);
                }
            }
            else{
                // Even when nothing was read the listener gets an empty array, not null, and size
                // 0.
                downloadTask.mListener.onDownLoadComplete(downloadTask.mResponseCode, queueBytes.toByteArray(), size, downloadTask.mUrl, downloadTask.mUserData);
            }

            NMPLog.i(TAG, "size: "+size);
        }//end try-catch-final

        NMPLog.d(TAG, "Leave");
        return dlRes;
    }

    /**
     * Constructs the Downloader class.
     * This constructor will start a thread for downloading.
     */
    public Downloader() {
        mDownloadThread = new DownloadThread();
        mDownloadThread.start();
    }


    /**
     * Start the downloading thread.
     * @param url 		the URL for download
     * @param l			the listener for the event OnDownLoadCompleteListener
     * @param userData	user data
     * @return This function will return true if downloading thread starts ok. else return false.
     */
    public boolean start(String url, OnDownLoadCompleteListener l, Object userData) {
        return this.start(url, l, userData, 0, 0);
    }//end of function start


    /**
     * Start the downloading thread in synchronize way.
     * @param url 		the URL for download
     * @return This function will return NULL if downloading failed. else return the downloading stuff in the format of DownloadResponse.
     */
    public DownloadResponse startSync(String url) {
        DownloadTask downloadTask = new DownloadTask(url, null, null, 0, 0);
        return doDownloadingAndNotify(downloadTask, true);
    }//end of function startSync


    /**
     * Start the downloading thread for specific range.
     * @param url 		the URL for download
     * @param l			the listener for the event OnDownLoadCompleteListener
     * @param userData	user data
     * @param offset	The start position for download
     * @param length	The length of the download part
     * @return This function will return true if downloading thread starts ok. else return false.
     */
    public boolean start(String url, OnDownLoadCompleteListener l, Object userData, long offset, long length) {
        NMPLog.d(TAG, "Enter with offset = "+offset+" and length = "+length);
        if(url != null && l != null){
            // Zero is allowed for both. A negative value makes a malformed Range header, so it is
            // rejected.
            if(offset >= 0 && length >= 0){
                DownloadThread thread = mDownloadThread;
                if(thread == null){
                    NMPLog.e(TAG, "Download thread is not alive now");
                    return false;
                }
                // The lock is the same monitor that run() waits on, so notify() wakes the worker.
                synchronized (thread){
                    // The field is checked again inside the lock because stop() may have cleared
                    // it after the first check.
                    if(mDownloadThread == thread && thread.isAlive()) {
                        DownloadTask downloadTask = new DownloadTask(url, l, userData, offset, length);
                        mDownloadQueue.add(downloadTask);

                        thread.notify();
                        NMPLog.i(TAG, "DownloadThread notify");
                    }
                    else{
                        NMPLog.e(TAG, "Download thread is not alive now");
                        return false;
                    }
                }

            }
            else {
                NMPLog.e(TAG, "offset or length is invalid");
                return false;
            }//end if offset and length

        }//end if url and listener
        else {
            NMPLog.e(TAG, "xUrl or XListener is null");
            return false;
        }
        NMPLog.d(TAG, "Leave");
        return true;
    }


    /**
     * Stop the downloading thread.
     * @return This function will return true if stop successfully, or else, return false.
     */
    public boolean stop(){
        if(mDownloadThread != null && mDownloadThread.isAlive()){
            synchronized (mDownloadThread){
                // notify() wakes a waiting worker. interrupt() then ends its loop. After this,
                // start() returns false, and a new Downloader is needed to download again.
                mDownloadThread.notify();
                mDownloadThread.interrupt();
                mDownloadThread = null;
                // Tasks still queued are dropped, and their listeners are never called.
                mDownloadQueue.clear();
            }
            return true;
        }
        else{
            return false;
        }
    }//end of function stop


}//end of class Downloader
