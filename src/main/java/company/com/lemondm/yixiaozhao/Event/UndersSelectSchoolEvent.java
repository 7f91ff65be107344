/*
 * Carries the same four values as SelectSchoolEvent, a school id, a school name, a DepartListBean
 * record list and a selectAllDepart flag, under a separate type.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.DepartListBean;

import java.util.ArrayList;

/**
 * 选择学校
 */
public class UndersSelectSchoolEvent {
    private String selectSchoolId;
    private String selectSchoolName;
    /**
     * The list is kept by reference, not copied, so later edits to it show through
     * getDepartSelectList.
     */
    private ArrayList<DepartListBean.ResultBean.RecordsBean> departSelectList;
    /**
     * Boxed Boolean; it may hold null, and auto-unboxing a null value throws NullPointerException.
     */
    private Boolean selectAllDepart;

    public UndersSelectSchoolEvent(String selectSchoolId, String selectSchoolName, ArrayList<DepartListBean.ResultBean.RecordsBean> departSelectList,Boolean selectAllDepart) {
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
