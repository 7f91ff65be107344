/*
 * Holds a ShelOnProfessionsBean record list behind getList with no setter; unlike the public field
 * in SelectComPanyEvent, the list cannot be swapped after construction.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.ShelOnProfessionsBean;

import java.util.ArrayList;

public class SelectCompanyUpJobsLiseEvent {

        private ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> list;


    public SelectCompanyUpJobsLiseEvent(ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> list) {
            this.list = list;
        }


    public ArrayList<ShelOnProfessionsBean.ResultBean.RecordsBean> getList() {
            return list;
        }
    }
