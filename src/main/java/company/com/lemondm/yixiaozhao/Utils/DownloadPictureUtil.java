/*
 * Fetches an image URL on a new background thread, decodes it into a Bitmap, writes it as a JPEG
 * named after the current time, and broadcasts a media scan for that file. Whatever happens, the
 * thread then posts a success or failure toast to the main looper. Any exception is logged and
 * ends as the failure toast.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture and saves it as a JPEG in the pictures folder, then tells the media scanner
 * so it shows in the gallery. The result is toasted on the main thread.
 */
public class DownloadPictureUtil {

    public static void downloadPicture(final Context context, final String url) {
        // Holding the application context keeps the background thread from keeping an activity
        // alive.
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, which skips saving and
                    // leaves saved false.
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap != null) {
                    File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // getExternalFilesDir returns null when shared storage is unavailable, so the
                    // internal files directory is used instead.
                    if (dir == null) dir = new File(appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
                    if (!dir.exists()) dir.mkdirs();
                    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    if (saved) {
                        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }
            } catch (Exception e) {
                MyLogUtils.e("DownloadPictureUtil", "图片下载失败：" + e.getMessage());
            } finally {
                // Runs after success and failure alike, so the connection is always released.
                if (connection != null) connection.disconnect();
            }
            // The lambda below needs an effectively final copy of saved.
            final boolean ok = saved;
            main.post(() -> Toast.makeText(appContext, ok ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
