package company.com.lemondm.yixiaozhao.Service;

import cn.jpush.android.service.JCommonService;

/**
 * 极光Service
 */
public class PushService extends JCommonService {
}
