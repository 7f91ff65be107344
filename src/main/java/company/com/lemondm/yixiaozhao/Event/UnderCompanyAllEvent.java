/*
 * Carries an undersId, a professionId, a refreshWho string and a list of
 * CanPinnedUndersBean.ResultDTO entries, all fixed by the constructor.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.CanPinnedUndersBean;

import java.util.List;

public class UnderCompanyAllEvent {

    private String undersId;

    private String professionId;

    private String refreshWho;

    /**
     * Held by reference as passed; a null list stays null and getList returns it unchanged.
     */
    private List<CanPinnedUndersBean.ResultDTO> list;


    /**
     * Parameter order is undersId, professionId, refreshWho, list; the three strings share a type,
     * so swapped arguments compile silently.
     */
    public UnderCompanyAllEvent(String undersId, String professionId, String refreshWho, List<CanPinnedUndersBean.ResultDTO> list) {
        this.undersId = undersId;
        this.professionId = professionId;
        this.refreshWho = refreshWho;
        this.list = list;
    }

    public List<CanPinnedUndersBean.ResultDTO> getList() {
        return list;
    }

    public String getUndersId() {
        return undersId;
    }

    public String getProfessionId() {
        return professionId;
    }

    // 需要刷新的页面
    public String getRefreshWho() {
        return refreshWho;
    }
}
