package company.com.lemondm.yixiaozhao.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.exceptions.HyphenateException;

/** The other side of a chat: a student's (or teacher's) own app on the IM stand-in. */
final class ImAccounts {
    /** The IM name of the seeded certified company's HR (prefs JGNAME after login), password its id. */
    static final String COMPANY = "yxz_formal_10001";

    private ImAccounts() {
    }

    /** Makes the account (and its profile nickname) when missing; leaves nobody logged in. */
    static void ensure(String user, String nickname) {
        try {
            EMClient.getInstance().createAccount(user, "pw-" + user);
        } catch (HyphenateException alreadyThere) {
            // made by an earlier test
        }
        try {
            EMClient.getInstance().createAccount(COMPANY, "10001");
        } catch (HyphenateException alreadyThere) {
            // made by an earlier test or by the app's own login
        }
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(user, "pw-" + user, NOTHING);
        EMUserInfo info = new EMUserInfo();
        info.setNickname(nickname);
        EMClient.getInstance().userInfoManager().updateOwnInfo(info, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
        EMClient.getInstance().logout(true);
    }

    /** The student logs in on their own app, sends a text to the peer and logs out again. */
    static void studentSends(String user, String nickname, String to, String text) {
        ensure(user, nickname);
        EMClient.getInstance().login(user, "pw-" + user, NOTHING);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTextSendMessage(text, to));
        EMClient.getInstance().logout(true);
    }

    private static final EMCallBack NOTHING = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };
}
