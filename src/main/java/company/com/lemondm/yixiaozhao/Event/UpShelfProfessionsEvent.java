/*
 * Holds an UpShelfProfessionsBean.ResultDTO given at construction; the public setter lets any
 * holder of the instance replace it, and getResultDTO then returns the new one.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.UpShelfProfessionsBean;

public class UpShelfProfessionsEvent {

    public UpShelfProfessionsEvent(UpShelfProfessionsBean.ResultDTO resultDTO) {
        this.resultDTO = resultDTO;
    }

    private UpShelfProfessionsBean.ResultDTO resultDTO;


    public UpShelfProfessionsBean.ResultDTO getResultDTO() {
        return resultDTO;
    }

    public void setResultDTO(UpShelfProfessionsBean.ResultDTO resultDTO) {
        this.resultDTO = resultDTO;
    }
}
