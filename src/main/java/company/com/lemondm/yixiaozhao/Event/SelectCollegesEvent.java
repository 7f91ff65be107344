/*
 * Holds one list of DepartListBean records; getList returns the same reference the constructor
 * received, so edits to that list show on both sides.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.DepartListBean;

import java.util.ArrayList;

/**
 * 选择部门
 */
public class SelectCollegesEvent {

    private ArrayList<DepartListBean.ResultBean.RecordsBean> list;


    public SelectCollegesEvent(ArrayList<DepartListBean.ResultBean.RecordsBean> list) {
        this.list = list;
    }


    public ArrayList<DepartListBean.ResultBean.RecordsBean> getList() {
        return list;
    }
}
