/*
 * Holds constants for request signing and for the web pages, shop, support chat and video storage
 * that the app opens. Each base address is written so that a page name, query parameters, a token
 * or a file path can be appended to it directly.
 */
package company.com.lemondm.yixiaozhao.Global;

/**
 * 接口相关配置
 */
public class ApiConfig {
    //接口签名
    public static final String APP_KEY = "example_app_key";
    public static final String MD5_SALT = "example_md5_salt";
    //分享页地址，后面直接拼接页面名称
    public static final String APP_SHARE_BASE_URL = "https://share.recruit.example/";
    //直播分享地址，后面直接拼接参数
    public static final String LIVE_SHARE_URL = "https://share.recruit.example/live?";
    //在线商城，后面直接拼接token
    public static final String NEW_MALL_URL = "https://mall.recruit.example/?token=";
    //在线客服
    public static final String APP_ONLINE_KEFU = "https://kefu.recruit.example/";
    //视频存储（又拍云）地址，后面拼接 zhengshi/目录/文件名
    public static String VIDEO_STORAGE_URL = "http://v0.api.upyun.example/";
}
