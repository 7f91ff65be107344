/*
 * Cache helpers. getCacheSize walks a folder tree recursively and adds up file lengths. The clean
 * methods delete everything inside the internal or external cache folder; any failure to delete is
 * ignored.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties the app's cache folders (settings screen "清除缓存").
 */
public class DataCleanManager {

    /**
     * Size of everything below the folder, as text like "0.00K", "12.50K", "3.20M".
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * Deletes the contents of /data/data/&lt;package&gt;/cache; the folder itself stays.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * Deletes the contents of the external cache folder, when external storage is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        // The directory can be null, for example when there is no external cache folder.
        if (directory == null || !directory.isDirectory()) return;
        File[] children = directory.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteFile(child);
        }
    }

    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // This runs after the children are deleted, because File.delete cannot remove a folder
        // that is not empty.
        file.delete();
    }

    private static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so a single file passed in reports its own
        // length.
        if (children == null) return file.isFile() ? file.length() : 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"K", "M", "G", "T"};
        // The input is in bytes and the first division makes kilobytes, so anything under 1024
        // bytes shows as K; for example, 512 bytes gives 0.50K.
        double value = size / 1024;
        int unit = 0;
        // Divides by 1024 for each unit up to T. For example, 3,355,443 bytes is 3276.8K, which
        // becomes 3.20M; larger values stay in T.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // setScale(2, HALF_UP) keeps two decimal places, and toPlainString avoids exponent
        // notation.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
