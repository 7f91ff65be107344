/*
 * Wraps a single TalentSeaJobsBean record, stored as passed and returned by getRecordsBean; with
 * no setter, the reference is fixed after construction.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.TalentSeaJobsBean;

/**
 * 选择人才库职位
 */
public class SelectTalentSeaJobs {
    private TalentSeaJobsBean.ResultBean.RecordsBean recordsBean;

    public SelectTalentSeaJobs(TalentSeaJobsBean.ResultBean.RecordsBean recordsBean) {
        this.recordsBean = recordsBean;
    }

    public TalentSeaJobsBean.ResultBean.RecordsBean getRecordsBean() {
        return recordsBean;
    }
}
