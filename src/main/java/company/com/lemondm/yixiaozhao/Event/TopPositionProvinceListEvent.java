/*
 * Holds one TopPositionProvinceListBean.ResultDTO, given to the constructor and replaceable later
 * through setResultDTO.
 */
package company.com.lemondm.yixiaozhao.Event;

import company.com.lemondm.yixiaozhao.Bean.TopPositionProvinceListBean;

public class TopPositionProvinceListEvent {

    public TopPositionProvinceListEvent(TopPositionProvinceListBean.ResultDTO resultDTO) {
        this.resultDTO = resultDTO;
    }

    private TopPositionProvinceListBean.ResultDTO resultDTO;


    public TopPositionProvinceListBean.ResultDTO getResultDTO() {
        return resultDTO;
    }

    /**
     * Replaces the held reference, so any code sharing this instance sees the new DTO from then
     * on.
     */
    public void setResultDTO(TopPositionProvinceListBean.ResultDTO resultDTO) {
        this.resultDTO = resultDTO;
    }
}
