/*
 * Declares no fields or methods; only its type carries meaning.
 */
package company.com.lemondm.yixiaozhao.Event;

public class UnderDetailRefreshCompanyEvent {
    //宣讲会详情页面 刷新企业信息
}
