/*
 * Lazily created singleton that starts one FileDownloader task per call. The task downloads url to
 * path, and its listener forwards progress, completion and errors to the caller's callback while
 * ignoring the pending and paused states. Each forward is skipped when no callback is given, so a
 * null callback still downloads.
 */
package company.com.lemondm.yixiaozhao.Utils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Downloads single files to a given path through FileDownloader (set up once with
 * FileDownloader.setup(context) at application start). The caller hears progress, completion or
 * the error on the main thread.
 */
public class FileDownloadUtils {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FileDownloadUtils instance;

    public interface FileDownLoaderCallBack {
        void downLoadCompleted(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable e);

        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);
    }

    public static FileDownloadUtils getInstance() {
        if (instance == null) {
            synchronized (FileDownloadUtils.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering synchronized.
                if (instance == null) {
                    instance = new FileDownloadUtils();
                }
            }
        }
        return instance;
    }

    private FileDownloadUtils() {
    }

    /**
     * Returns at once; the outcome arrives only through callBack.
     */
    public void startDownLoadFileSingle(String url, String path, final FileDownLoaderCallBack callBack) {
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The byte counts are ints, so a caller working out a percentage should
                        // multiply in long, e.g. 30,000,000 bytes times 100 already passes
                        // Integer.MAX_VALUE.
                        if (callBack != null) callBack.downLoadProgress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (callBack != null) callBack.downLoadCompleted(task);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (callBack != null) callBack.downLoadError(task, e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // The same url and path are already being downloaded by another task.
                    }
                })
                .start();
    }
}
