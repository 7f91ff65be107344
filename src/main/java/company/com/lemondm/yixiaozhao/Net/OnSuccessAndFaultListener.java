/*
 * Callback contract with one method each for a result, a fault and a network error.
 */
package company.com.lemondm.yixiaozhao.Net;

public interface OnSuccessAndFaultListener {
        void onSuccess(String result);
        void onFault(String reason);
        void onNetError(String e);
    }
