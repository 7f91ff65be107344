/*
 * Bundles a school id and name with a list of DepartListBean records and a selectAllDepart flag,
 * all set together by the constructor and read through getters, with no setters.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.DepartListBean;

import java.util.ArrayList;

/**
 * 选择学校
 */
public class SelectSchoolEvent {
    private String selectSchoolId;
    private String selectSchoolName;
    /**
     * Kept by reference, so later edits the caller makes to this list are visible to anyone
     * reading it.
     */
    private ArrayList<DepartListBean.ResultBean.RecordsBean> departSelectList;
    /**
     * Boxed Boolean, so it can be null; unboxing a null result of getSelectAllDepart into a
     * boolean throws.
     */
    private Boolean selectAllDepart;

    public SelectSchoolEvent(String selectSchoolId, String selectSchoolName, ArrayList<DepartListBean.ResultBean.RecordsBean> departSelectList, Boolean selectAllDepart) {
        this.selectSchoolId = selectSchoolId;
        this.selectSchoolName = selectSchoolName;
        this.departSelectList = departSelectList;
        this.selectAllDepart = selectAllDepart;
    }

    public ArrayList<DepartListBean.ResultBean.RecordsBean> getDepartSelectList() {
        return departSelectList;
    }

    public String getSelectSchoolId() {
        return selectSchoolId;
    }

    public String getSelectSchoolName() {
        return selectSchoolName;
    }


    public Boolean getSelectAllDepart() {
        return selectAllDepart;
    }
}
