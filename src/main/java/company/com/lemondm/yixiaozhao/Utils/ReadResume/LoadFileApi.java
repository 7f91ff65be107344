package company.com.lemondm.yixiaozhao.Utils.ReadResume;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

//加载大文件的接口
public interface LoadFileApi {
    /**
    *@explain 下载pdf文件
    *@param url 填写静态就行
    */
    @GET
    Call<ResponseBody> loadPdfFile(@Url String url);
}
