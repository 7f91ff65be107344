/*
 * Exposes a public, reassignable list of ShelOnProfessionsBean records, stored by reference
 * exactly as the constructor receives it.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.ShelOnProfessionsBean;

import java.util.ArrayList;

public class SelectComPanyEvent {

    public ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> date ;

    public SelectComPanyEvent(ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> date) {
        this.date = date;
    }
}
