/*
 * An empty class whose instances carry nothing beyond their type.
 */
package company.com.lemondm.yixiaozhao.Event;

public class UnderDetailRefreshJobsEvent {
    //刷新宣讲会详情页面职位列表
}
