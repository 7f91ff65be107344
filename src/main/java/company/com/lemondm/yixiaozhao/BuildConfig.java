package company.com.lemondm.yixiaozhao;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "company.com.lemondm.yixiaozhao";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 175;
  public static final String VERSION_NAME = "2.5.8";
  public static final boolean DEBUG_MODE = false;
}
