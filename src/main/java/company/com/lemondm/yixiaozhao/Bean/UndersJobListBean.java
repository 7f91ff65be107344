package company.com.lemondm.yixiaozhao.Bean;

/**
 * A fair's job list: the same reply as the job list of the recruit tab ({@link AllJobListBean}).
 */
public class UndersJobListBean extends AllJobListBean {
}
