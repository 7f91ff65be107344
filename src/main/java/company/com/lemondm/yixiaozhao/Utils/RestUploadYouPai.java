package company.com.lemondm.yixiaozhao.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import company.com.lemondm.yixiaozhao.Global.ApiConfig;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a video file to the UpYun (又拍云) storage through its REST interface: an HTTP PUT of the
 * file to &lt;storage&gt;/zhengshi/&lt;dir&gt;&lt;time&gt;&lt;file name&gt;, the path the video CDN
 * serves it from. The answer is the HTTP status as text ("200" means stored). The storage address is
 * ApiConfig.VIDEO_STORAGE_URL.
 */
public class RestUploadYouPai {

    public static String PostVodile(String filePath, String time, String dir) throws IOException {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new IOException("文件不存在：" + filePath);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(ApiConfig.VIDEO_STORAGE_URL + "zhengshi/" + dir + time + file.getName())
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = client.newCall(request).execute()) {
            return String.valueOf(response.code());
        }
    }
}
