package company.com.lemondm.yixiaozhao.Event;

//充值成功 关闭代币充值
public class FinishRechangeActivityEvent {
}
