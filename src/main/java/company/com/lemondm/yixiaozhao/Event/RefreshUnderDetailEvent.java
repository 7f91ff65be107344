/*
 * Wraps one UnderDetailBean reference in a public field; the bean is stored as passed, not copied.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.UnderDetailBean;

//刷新宣讲会详情
public class RefreshUnderDetailEvent {
    public UnderDetailBean underDetailBean;

    public RefreshUnderDetailEvent(UnderDetailBean underDetailBean){
        this.underDetailBean = underDetailBean;
    }
}
