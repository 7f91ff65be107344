/*
 * Wraps EaseCallKit setup and the callbacks it needs for one-to-one video calls behind a lazily
 * created singleton. init configures the kit, registers the video call screen and installs a
 * listener. That listener answers token requests and remote-user lookups by sending HTTP GETs
 * through EMHttpClient on AsyncTasks and passing the parsed results to the kit's callbacks.
 * Nicknames and avatars are fetched through the user info manager and stored in the kit config on
 * MainHandler before the waiting callback runs. init must run before startSingleVideoCalling or
 * any listener callback, because they all use the kit's config.
 */
package company.com.lemondm.yixiaozhao.callkit;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.cloud.EMHttpClient;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.hyphenate.easecallkit.base.EaseCallKitConfig;
import com.hyphenate.easecallkit.base.EaseCallKitListener;
import com.hyphenate.easecallkit.base.EaseCallKitTokenCallback;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.base.EaseCallUserInfo;
import com.hyphenate.easecallkit.base.EaseGetUserAccountCallback;
import com.hyphenate.easecallkit.base.EaseUserAccount;
import com.hyphenate.easecallkit.ui.EaseVideoCallActivity;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.norretro.imlibrary.huanxin.MainHandler;

import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CallKitHelper {
    private static final String TAG = "CallKitHelper";
    private static CallKitHelper instance;
    private String tokenUrl = "http://a1.easemob.com/token/rtcToken/v1";
    private String uIdUrl = "http://a1.easemob.com/channel/mapper";

    private CallKitHelper() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances; the private
     * constructor leaves this as the only way to get one.
     */
    public static synchronized CallKitHelper getInstance(){
        if (instance == null) {
            instance = new CallKitHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EaseCallKitConfig callKitConfig = new EaseCallKitConfig();
        callKitConfig.setCallTimeOut(30 * 1000); // Set call timeout
        PrefUtils.getString(context, "JGNAME", "");
        callKitConfig.setAgoraAppId("YOUR_AGORA_APP_ID");
        //Please set this parameter to true if you open token restrictions on the Agora console
        callKitConfig.setEnableRTCToken(false); // Set if you need to verify the Token
        // The kit has to be initialised before the video screen is registered and before the
        // listener below is installed.
        EaseCallKit.getInstance().init(context,callKitConfig);
        EaseCallKit.getInstance().registerVideoCallClass(EaseVideoCallActivity.class);

        addCallKitListener(context);
    }

    /**
     * Replaced by a new listener on each init call; the field keeps a reference to the one handed
     * to the kit.
     */
    private EaseCallKitListener callKitListener;

    private void addCallKitListener(Context context ){
        callKitListener = new EaseCallKitListener() {
            //实现EaseCallKit监听器
            @Override
            public void onInViteCallMessageSent() {
                // Send call invite message success.
            }

            @Override
            public void onInviteUsers(Context context, String[] userIds, JSONObject ext) {
            }

            @Override
            public void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime) {
                EMLog.d(TAG, "onEndCallWithReason" + (callType != null ? callType.name() : " callType is null ") + " reason:" + reason + " time:" + callTime);

            }

            @Override
            public void onGenerateToken(String userName, String channelName, String appkey, EaseCallKitTokenCallback token) {
                // Requests a token for the current user and channel; appkey is passed to match the mapping relation
                EMLog.d(TAG, "onGenerateToken userId:" + userName + " channelName:" + channelName + " appKey:" + appkey);
                // Builds the query by plain concatenation: user "u1", channel "c1" and appkey "k"
                // give the token URL followed by ?userAccount=u1&channelName=c1&appkey=k.
                String result = tokenUrl+"?";
                result += "userAccount="+userName;
                result += "&channelName="+channelName;
                result += "&appkey="+appkey;

                // The token is not returned here; it is delivered later through the token
                // callback, once the asynchronous request finishes.
                getRtcToken(result,token);
            }

            @Override
            public void onReceivedCall(EaseCallType callType, String fromUserId, JSONObject ext) {
                // Call received.
                EMLog.d(TAG, "onRecivedCall" + callType.name() + " fromUserId:" + fromUserId);
            }

            @Override
            public void onCallError(EaseCallKit.EaseCallError errorType, int errorCode, String description) {
                EMLog.d(TAG, "onRecivedCall" + errorType.name() + "， errorCode:" + errorCode);
            }

            @Override
            public void onRemoteUserJoinChannel(String channelName, String userName, int userAccount, EaseGetUserAccountCallback callback) {
                //The callback function for acquiring userAccount, queries userId and userAccount that are available to you
                //eventually through the callback onUserAccount List<EaseUserAccount > userAccountList
                if (userName != null && !userName.equals("")){
                    try {
                        // The callback runs on MainHandler after the fetch succeeds or fails, so
                        // the account is reported in either case.
                        setEaseCallKitUserInfo(userName, new OnGetUserInfoCallback() {
                            @Override
                            public void onUserInfo(EMUserInfo emUserInfo) {
                                EaseUserAccount impl = new EaseUserAccount(userAccount,userName);
                                List<EaseUserAccount> list = new ArrayList<>();
                                list.add(impl);
                                callback.onUserAccount(list);
                            }
                        });
                    }catch (Exception e){
                        // Only catches exceptions thrown while the fetch is being started. The
                        // account is then reported straight away, without profile data.
                        e.printStackTrace();
                        EaseUserAccount impl = new EaseUserAccount(userAccount,userName);
                        List<EaseUserAccount> list = new ArrayList<>();
                        list.add(impl);
                        callback.onUserAccount(list);
                    }

                }else{
                    // Without a user name, the server mapping for this channel is queried, using
                    // the current user and the client's appkey, to turn numeric ids into user
                    // names.
                    String result = uIdUrl +"?";
                    result += "channelName=" + channelName;
                    result += "&userAccount=" + EMClient.getInstance().getCurrentUser();
                    result += "&appkey=" + EMClient.getInstance().getOptions().getAppKey();
                    getUserIdAgoraUid(userAccount,result, callback);
                }
            }
        };
        EaseCallKit.getInstance().setCallKitListener(callKitListener);
    }

    /**
     * Sends the request on a background thread and handles the result in onPostExecute. Every
     * outcome ends in exactly one token callback except a callback that throws, which the outer
     * catch swallows.
     */
    private void getRtcToken(String reqStr,EaseCallKitTokenCallback callkitToken){
        new AsyncTask<String , Void,Pair<Integer,String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(String... strings) {
                try {
                    // A HyphenateException is logged and turned into a null result, which
                    // onPostExecute treats as a failed request.
                    return EMHttpClient.getInstance().sendRequestWithToken(reqStr, null, EMHttpClient.GET);
                }catch (HyphenateException e){
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Pair<Integer, String> pair){
                if(pair != null){
                    try{
                        // Only status 200 with a non-empty body is parsed. Any other status, or an
                        // empty body, goes to onGetTokenError with the raw status and body.
                        if(pair.first == 200){
                            String responseInfo = pair.second;
                            if(responseInfo != null && responseInfo.length() > 0 ){
                                try{
                                    JSONObject obj = new JSONObject(responseInfo);
                                    String token = obj.getString("accessToken");
                                    int agoraUid = obj.getInt("agoraUserId");
                                    // Preload the current user's identity information for the call UI
                                    setEaseCallKitUserInfo(EMClient.getInstance().getCurrentUser(), new OnGetUserInfoCallback() {
                                        @Override
                                        public void onUserInfo(EMUserInfo info) {

                                        }
                                    });
                                    // Hands the kit the token and the numeric user id from the
                                    // response. A missing "accessToken" or "agoraUserId" field
                                    // throws and lands in the catch below.
                                    callkitToken.onSetToken(token,agoraUid);
                                }catch (Exception e){
                                    e.getStackTrace();
                                    callkitToken.onGetTokenError(pair.first,pair.second);
                                }
                            }else{
                                callkitToken.onGetTokenError(pair.first,pair.second);
                            }

                        }else{
                            callkitToken.onGetTokenError(pair.first,pair.second);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // A failed request reports a null token with id 0 through onSetToken, not
                    // through onGetTokenError.
                    callkitToken.onSetToken(null,0);
                }
            }
        }.execute(reqStr);
    }


    /**
     * Resolves every numeric id in a channel to a user name and reports the whole list, not just
     * the entry for uId.
     */
    private void getUserIdAgoraUid(int uId,String reqStr, EaseGetUserAccountCallback callback){
        new AsyncTask<String , Void,Pair<Integer,String>>(){
            @Override
            protected Pair<Integer, String> doInBackground(String... strings) {
                try {
                    return EMHttpClient.getInstance().sendRequestWithToken(reqStr, null, EMHttpClient.GET);
                }catch (HyphenateException e){
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Pair<Integer, String> pair){
                if(pair != null){
                    try{
                        if(pair.first == 200){
                            String responseInfo = pair.second;
                            // Created per response, so each successful lookup reports only the
                            // entries from that response.
                            List<EaseUserAccount> list = new ArrayList<>();
                            if(responseInfo != null && responseInfo.length() > 0 ){
                                try{
                                    // Expects a "result" object whose keys are numeric ids and
                                    // whose values are user names; a missing "result" throws and
                                    // is reported as an account error.
                                    JSONObject obj = new JSONObject(responseInfo).getJSONObject("result");
                                    Iterator<String> keys = obj.keys();
                                    while (keys.hasNext()){
                                        String key = keys.next().toString();
                                        // A key that is not numeric throws NumberFormatException
                                        // here, so the whole response is reported through
                                        // onSetUserAccountError instead of a partial list.
                                        int agoraUid = Integer.valueOf(key);
                                        String userName = obj.optString(key);
                                        // Only the user who triggered the lookup gets a profile
                                        // fetch. For example, uId 123 with result
                                        // {"123":"u1","456":"u2"} fetches "u1" only, yet both
                                        // pairs are added to the list.
                                        if (agoraUid == uId){
                                            setEaseCallKitUserInfo(userName, new OnGetUserInfoCallback() {
                                                @Override
                                                public void onUserInfo(EMUserInfo info) {
                                                }
                                            });
                                        }

                                        list.add(new EaseUserAccount(agoraUid,userName));
                                    }

                                    // Reported on the main thread as soon as the loop ends,
                                    // without waiting for the profile fetch above.
                                    callback.onUserAccount(list);
                                }catch (Exception e){
                                    e.getStackTrace();
                                    callback.onSetUserAccountError(pair.first,pair.second);
                                }

                            }else{
                                callback.onSetUserAccountError(pair.first,pair.second);
                            }

                        }else{
                            callback.onSetUserAccountError(pair.first,pair.second);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // Code 100 marks a request that returned no result, as distinct from the HTTP
                    // status codes passed in the other error calls.
                    callback.onSetUserAccountError(100,"response is null");
                }
            }
        }.execute(reqStr);

    }

    public interface OnGetUserInfoCallback{
        void onUserInfo(EMUserInfo info);
    }

    /**
     * Fetches one user's profile and stores a nickname and avatar for them in the kit config. The
     * listener then gets the profile, or null if it is missing or the fetch failed. Both outcomes
     * are posted to MainHandler.
     */
    private void setEaseCallKitUserInfo(final String userName, OnGetUserInfoCallback userinfoListener0){
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(new String[]{userName}, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> stringEMUserInfoMap) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMUserInfo info = stringEMUserInfoMap.get(userName);
                            EaseCallUserInfo easeCallKitUserInfo = new EaseCallUserInfo();

                            // An entry is stored even when the map has no profile for userName; it
                            // then carries no nickname or avatar.
                            if (info != null){
                                easeCallKitUserInfo.setNickName(info.getNickname());
                                easeCallKitUserInfo.setHeadImage(info.getAvatarUrl());
                            }
                            EaseCallKit.getInstance().getCallKitConfig().setUserInfo(userName,easeCallKitUserInfo);
                            // An exception thrown before this line is caught below, in which case
                            // the listener is never called.
                            userinfoListener0.onUserInfo(info);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onError(int i, String s) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // On a failed fetch nothing is written to the config; the listener just
                        // receives null.
                        userinfoListener0.onUserInfo(null);
                    }
                });
            }
        });
    }

    /**
     * Looks up the callee's profile first and starts the call only inside the callback. A failed
     * fetch still starts the call, with an empty user entry.
     */
    public void startSingleVideoCalling(String from) {
        setEaseCallKitUserInfo(from, new OnGetUserInfoCallback() {
            @Override
            public void onUserInfo(EMUserInfo info) {
                EaseCallUserInfo easeCallKitUserInfo = new EaseCallUserInfo();
                if (info != null) {
                    easeCallKitUserInfo.setHeadImage(info.getAvatarUrl());
                    easeCallKitUserInfo.setNickName(info.getNickname());
                }
                // Stores the entry again with the same fields, so the config holds the callee's
                // entry right before the call screen opens.
                EaseCallKit.getInstance().getCallKitConfig().setUserInfo(from,easeCallKitUserInfo);
                EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VIDEO_CALL, from, null, EaseVideoCallActivity.class);
            }
        });
    }
}
