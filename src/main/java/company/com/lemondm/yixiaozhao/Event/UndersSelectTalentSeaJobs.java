/*
 * Holds one UndersTalentSeaJobsBean.ResultDTO set by the constructor; setResultDTO can swap it
 * later, and both paths accept null.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.UndersTalentSeaJobsBean;

public class UndersSelectTalentSeaJobs {
    public UndersSelectTalentSeaJobs(UndersTalentSeaJobsBean.ResultDTO resultDTO) {
        this.resultDTO = resultDTO;
    }

    private UndersTalentSeaJobsBean.ResultDTO resultDTO;


    public UndersTalentSeaJobsBean.ResultDTO getResultDTO() {
        return resultDTO;
    }

    public void setResultDTO(UndersTalentSeaJobsBean.ResultDTO resultDTO) {
        this.resultDTO = resultDTO;
    }
}
