/*
 * Declares the app's backend HTTP calls as a Retrofit service interface, which Retrofit turns into
 * a working client; each method becomes one request built from its annotations and arguments.
 * Every method returns an Observable of the raw ResponseBody, so nothing is parsed here and each
 * subscriber must read and decode the returned bytes itself. Arguments reach the server in three
 * ways: QueryMap and Query values become URL query parameters, a RequestBody or bean becomes the
 * request payload, and MultipartBody.Part or PartMap values become multipart sections. The methods
 * share no state and impose no order among calls; any required sequence is up to the callers.
 */
package company.com.lemondm.yixiaozhao.Net;

import company.com.lemondm.yixiaozhao.Bean.ComplaintBody;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths carry no leading slash, so Retrofit resolves each one against the base URL's path rather
 * than the host root, and Retrofit requires that base URL to end in a slash. The paths fall under
 * several prefixes, such as api, sys, live and others, all below that single base URL, so one
 * instance of this interface serves all of them.
 */
public interface RSAService {
    /**
     * Sends both channels at once: the map entries are written into the URL and the RequestBody
     * becomes the payload. The map is typed to Integer values, so only whole numbers can be passed
     * as parameters. Retrofit rejects a null key or a null value in a QueryMap with an
     * IllegalArgumentException when the request is built, before anything is sent.
     */
    @POST("api/appcompany/common/register")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> register(@Body RequestBody body, @QueryMap Map<String, Integer> map);

    /**
     * Unlike most calls here it declares no Content-Type header, so the media type on the wire is
     * whatever the caller gave the RequestBody; a JSON body must be created with that media type
     * by the caller.
     */
    @POST("api/appcompany/common/mobileLogin")
    Observable<ResponseBody> newLogin(@Body RequestBody body);

    /**
     * A GET carries no body, so the JSON Content-Type header only labels an empty request. All
     * inputs come from the map, and each entry is written as name=value in the query string using
     * the value's string form, e.g. an entry with key id and value 5 becomes id=5.
     */
    @GET("api/appcompany/business/getByUndersId")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getUnderDetail(@QueryMap Map<String, Object> params);

    /**
     * Subscribing starts the request, and each new subscription sends a fresh request, so a second
     * subscriber or a retry operator causes a second network call rather than sharing the first
     * result.
     */
    @GET("api/appcompany/interview/getInterview")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getNewInterview(@QueryMap Map<String, Object> params);

    /**
     * Read-only query: the parameters come from the map, and the result is raw, so any membership
     * data in the response is decoded by the caller.
     */
    @GET("api/appcompany/user/getVipInfo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getNewVipInfo(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getTeachin")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getNewTeachin(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getInterviewList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getInterviewList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getOffer")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getOffer(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getOfferList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getOfferList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getTeachinList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getTeachinList(@QueryMap Map<String, Object> params);

    /**
     * Shares the index prefix with the online list calls above; only the path segment differs, so
     * the query map keys a caller builds for one list are not checked against the other by
     * anything here.
     */
    @GET("api/appcompany/index/getOfflineTeachinList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getOfflineTeachinList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getProfession")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getProfession(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/index/getTeachinProfessions")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getTeachinProfessions(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/index/delProfession")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> delProfession(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/index/professionShelf")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> professionShelf(@QueryMap Map<String, Object> params);

    /**
     * A state-changing POST driven only by query parameters. Because each subscription sends the
     * request again, resubscribing or retrying the returned Observable issues the invitation
     * request a second time.
     */
    @POST("api/appcompany/interview/inviteInterview")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> inviteInterview(@QueryMap Map<String, Object> params);

    /**
     * A GET whose name implies a state change; as a GET it carries no body, so every detail the
     * server needs has to be in the query map.
     */
    @GET("api/appcompany/interview/finishInterview")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> finishInterview(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/interview/lastOfferByProfession")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getLastOfferInfo(@QueryMap Map<String, Object> params);

    /**
     * Body-based write: the evaluation travels as the RequestBody. Retrofit refuses a null body
     * with an IllegalArgumentException instead of sending an empty request.
     */
    @POST("api/appcompany/interview/addStuEvaluation")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> addStuEvaluation(@Body RequestBody body);

    /**
     * Takes the whole offer as a RequestBody, unlike the interview status calls nearby that take
     * only query maps, so callers must serialize the content themselves before calling.
     */
    @POST("api/appcompany/interview/sendOffer")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> NewSendOffer(@Body RequestBody body);

    @POST("api/appcompany/interview/updateInterviewRead")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> UpdateInterviewRead(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/interview/setCommunicating")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> setCommunicating(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/interview/updateInterviewStatus")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> updateInterviewStatus(@QueryMap Map<String, Object> params);

    /**
     * Lives under the sys prefix rather than api, yet resolves against the same base URL as every
     * other method.
     */
    @GET("sys/sys-dict/getPosMajorList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getPosMajorList(@QueryMap Map<String, Object> params);

    /**
     * The map is typed to Integer values, so callers cannot pass text parameters here, unlike the
     * Object-valued maps used by most other lookups.
     */
    @GET("api/appcompany/money-reward/getProfessions")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getProfessions(@QueryMap Map<String, Integer> params);

    /**
     * Takes no arguments, so every call sends an identical request and any difference in results
     * comes from the server alone.
     */
    @GET("sys/sys-dict/getIndustryList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getIndustryList();

    @GET("sys/sys-dict/getNatureList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getNatureList();

    @GET("sys/sys-dict/getTeachinTimeList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getTeachinTimeList();

    /**
     * Uses the api/sys prefix, which is a different path from the plain sys prefix used by the
     * dictionary lookups above.
     */
    @GET("api/sys/sys-area/getProvinceList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getProvinceList();


    @GET("sys/sys-dict/getPosInfoList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getPosInfoList();

    /*保存企业信息*/
    @POST("api/appcompany/user/saveCompanyInfo")
    Observable<ResponseBody> saveCompanyInfo(@Body RequestBody body);

    /**
     * Despite the JSON header, the user data travels as query parameters, not as a JSON body, and
     * the POST body is empty; each value is sent in its string form, so a nested object arrives as
     * its toString text.
     */
    @POST("api/appcompany/user/saveUserInfo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> saveUserInfo(@QueryMap Map<String, Object> params);

    /**
     * No parameters identify the user, so which account is read depends on what the HTTP client
     * attaches to requests, not on anything in this interface.
     */
    @GET("api/appcompany/user/getUserInfo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getUserInfo();


    /*
        上传文件
         */
    @Multipart
    @POST("api/appcompany/user/uploadLogo")
    Observable<ResponseBody> uploadLogo(@Part MultipartBody.Part file);

    /*上传文件*/
    @Multipart
    @POST("api/appcompany/user/uploadLicenseCom")
    Observable<ResponseBody> uploadLicenseCom(@Part MultipartBody.Part file);

    @GET("api/appcompany/user/getComInfo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getComInfo(@QueryMap Map<String, Object> params);

    /**
     * Payment-related POST with parameters only in the URL; the returned data is raw, so any
     * payment details in it must be decoded by the caller.
     */
    @POST("api/appcompany/user/vipOntinuePay")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> vipOntinuePay(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/user/undersOntinuePay")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> UndersOntinuePay(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/user/onlineTeachinOntinuePay")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> onlineTeachinOntinuePay(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/user/offlineTeachinOntinuePay")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> offlineTeachinOntinuePay(@QueryMap Map<String, Object> params);

    /**
     * Everything, including any phone number the caller places in the map, travels in the URL
     * query string rather than in a body.
     */
    @POST("api/appcompany/user/sendMobileSms")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> sendMobileSms(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/user/changeMobile")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> changeMobile(@QueryMap Map<String, Object> params);

    /**
     * Unlike the phone-change calls just above, this one sends its data as a RequestBody, so its
     * fields never appear in the URL.
     */
    @POST("api/appcompany/common/changePass")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> changePass(@Body RequestBody body);

    /**
     * Updates a value on the server through query parameters alone; the POST body is empty.
     */
    @POST("api/appcompany/business/updateTeachinNumber")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> updateTeachinNumber(@QueryMap Map<String, Object> params);

    @POST("api/appcompany/common/sendPassSms")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> sendPassSms(@QueryMap Map<String, Object> params);

    @GET("api/sys/sys-area/getAreaList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getAreaList();

    /**
     * The path begins api/app/company, which is a different segment from the api/appcompany prefix
     * used by most methods.
     */
    @GET("api/app/company/user/active/getStudentList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> GetStudentList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/connect-info/getComProfession")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getComProfession(@QueryMap Map<String, Object> params);

    /**
     * Body-based POST; the content is whatever JSON the caller builds, since this interface
     * defines no request type for it.
     */
    @POST("api/appcompany/connect-info/addConnect")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> AddConnect(@Body RequestBody body);

    /**
     * Returns the raw home data; shape and parsing are left to the subscriber.
     */
    @GET("api/appcompany/user/comHome")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> comHome(@QueryMap Map<String, Object> params);


    @GET("api/appcompany/business/getSchool")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSchool(@QueryMap Map<String, Object> params);


    @GET("api/appcompany/business/getSchoolUnders")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSchoolUnders(@QueryMap Map<String, Object> params);

    /**
     * Looks up by a teach-in id that the caller must place in the map under the key the server
     * expects; no parameter names are fixed here.
     */
    @GET("api/appcompany/business/getByTeachinId")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getByTeachinId(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/business/getTeacherIMInfo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getTeacherImInfo(@QueryMap Map<String, Object> params);


    /**
     * The method name differs from the path's last segment, lastEnrollInfo, so search by path when
     * tracing this call against server logs.
     */
    @GET("api/appcompany/business/lastEnrollInfo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> lastEnrollInf(@QueryMap Map<String, Object> params);

    /**
     * One of three sibling GETs under queryOfflineTea, differing only in path; each takes its
     * filters from the caller's map.
     */
    @GET("api/appcompany/business/queryOfflineTeaCapacityList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> queryOfflineTeaCapacityList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/business/queryOfflineTeaDateList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> queryOfflineTeaDateList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/business/queryOfflineTeaNameList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> queryOfflineTeaNameList(@QueryMap Map<String, Object> params);

    /**
     * Read under the booth-layout prefix; the map supplies whatever identifiers select the layout.
     */
    @GET("api/appcompany/booth-layout/getAccessorys")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getAccessorys(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/booth-layout/getLayoutList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getLayoutList(@QueryMap Map<String, Object> params);


    /**
     *  @	获取相应招聘会的展位信息
     */
    @GET("api/appcompany/business/getBoothList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getBoothList(@QueryMap Map<String, Object> params);


    /**
     * The parameter is named param rather than params, but it behaves the same: each entry becomes
     * a query parameter.
     */
    @GET("api/appcompany/business/departSelect")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getDepartSelect(@QueryMap Map<String, Object> param);


    /**
     * 	@校验网上签到码有效性
     */
    @POST("api/appcompany/common/checkRegisterCode")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> checkRegisterCode(@QueryMap Map<String, Object> params);


    /**
     * 	@获取用户相应招聘会网上签到码
     */
    @GET("api/appcompany/user/getSignupQrCode")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSignupQrCode(@QueryMap Map<String, Object> params);


    /**
     * A POST with only query parameters, so the request body is empty and the acknowledgement is
     * keyed entirely by the URL.
     */
    @POST("api/appcompany/user/confirmRead")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> confirmRead(@QueryMap Map<String, Object> param);

    /**
     * 	@查询用户的消息
     */
    @GET("api/appcompany/user/getMessages")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getMessages(@QueryMap Map<String, Object> param);


    /**
     * @查询招聘函招聘会信息
     */
    @GET("api/appcompany/business/getUnderList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getUnderList(@QueryMap Map<String, Object> param);

    /**
     * @查询招聘会订单信息
     */
    @GET("api/appcompany/business/getUndersPrice")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getUndersPrice(@QueryMap Map<String, Object> param);

    /**
     * @	添加岗位
     */
    @POST("api/appcompany/index/publishProfession")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> publishProfession(@Body RequestBody body);

    /**
     * @	用户收藏学校
     */
    @POST("api/appcompany/business/collectSchool")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> collectSchool(@QueryMap Map<String, Object> param);

    /**
     * 	@查询招聘会信息
     */
    @GET("api/appcompany/business/getSpecialUnderList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSpecialUnderList(@QueryMap Map<String, Object> param);

    /**
     * 	@当前招聘会是否可以支付专场费用
     */
    @GET("api/appcompany/business/getCompanyIsFree")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getCompanyIsFree(@QueryMap Map<String, Object> param);


    /**
     * Combines both channels: identifiers go in the query map while the enrollment details are
     * carried in the RequestBody. A null map or a null body makes Retrofit throw before any
     * request is sent.
     */
    @POST("api/appcompany/business/enrollUnder")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> enrollUnder(@QueryMap Map<String, Object> param, @Body RequestBody body);

    /**
     * 	@查询当前线上面试招聘会可以线上面试的最新号码
     */
    @GET("api/appcompany/business/getTeachinNumber")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getTeachinNumber(@QueryMap Map<String, Object> param);

    /**
     * Read-only list of collected entries, driven by map parameters such as any paging keys the
     * caller supplies.
     */
    @GET("api/appcompany/business/getSchoolCollectList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSchoolCollectList(@QueryMap Map<String, Object> param);

    /**
     * @	取消收藏学校
     */
    @POST("api/appcompany/business/cancelCollectSchool")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> cancelCollectSchool(@QueryMap Map<String, Object> param);

    /**
     * Like enrollUnder, it splits its input between query parameters and a JSON body, so both must
     * be supplied.
     */
    @POST("api/appcompany/business/memberAttendExpo")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> memberAttendExpo(@QueryMap Map<String, Object> params, @Body RequestBody body);

    @POST("api/appcompany/user/setting")
    Observable<ResponseBody> setPrivacy(@Query("isOpen") Boolean isOpen);


    /**
     * The map is passed through unchanged, so paging or filter keys are whatever the caller puts
     * in it.
     */
    @GET("api/appcompany/user/getConsumeRecord")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getConsumeRecord(@QueryMap Map<String, Object> params);


    /**
     * @	线上面试企业招聘会预约报名
     */
    @POST("api/appcompany/business/orderTeachin")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> orderTeachin(@QueryMap Map<String, Object> param);

    /**
     * @	查询链接专场信息
     */
    @GET("api/appcompany/user/getRecruitSetMeal")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getRecruitSetMeal();


    /**
     * 	@用户申请开票
     */
    @POST("api/appcompany/user/applyInvoice")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> applyInvoice(@Body RequestBody body);

    /**
     * @	学校用户线上面试报到
     */
    @POST("api/appcompany/business/comSignIn")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> comSignIn(@QueryMap Map<String, Object> param);

    /**
     * @	申请入驻
     */
    @POST("api/appcompany/business/applySettled")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> applySettled(@QueryMap Map<String, Object> param);


    /**
     * @	学校拒绝面试企业招聘会报名
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("api/appcompany/business/refuseEnter")
    Observable<ResponseBody> refuseEnter(@QueryMap Map<String, Object> params);


    /**
     * @	用户最近一次申请发票
     */
    @Headers({
            "Content-Type:application/json"
    })
    @GET("api/appcompany/user/lastInvoice")
    Observable<ResponseBody> lastInvoice();


    /**
     * Takes no parameters, so the record it returns is chosen by the server for the current client
     * alone.
     */
    @GET("api/appcompany/business/lastOfflineTchEnroll")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> lastOfflineTchEnroll();


    /**
     * @	用户套餐取消订单
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("api/appcompany/user/cancleOrdVip")
    Observable<ResponseBody> cancleOrdVip(@QueryMap Map<String, Object> param);


    /**
     * @	用户获取额外套餐费用
     */
    @Headers({
            "Content-Type:application/json"
    })
    @GET("api/appcompany/user/getMorePriceByVipId")
    Observable<ResponseBody> getMorePriceByVipId(@QueryMap Map<String, Object> params);


    /**
     * @	用户套餐充值
     */
    @Headers({
            "Content-Type:application/json"
    })
    @POST("api/appcompany/amount/recharge")
    Observable<ResponseBody> rechargeE(@QueryMap Map<String, Object> params);


    /**
     * Parameterless read under the connect-info prefix.
     */
    @GET("api/appcompany/connect-info/getDisposeSchool")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getDisposeSchool();

    /**
     * Shares the api/app/company prefix with GetStudentList rather than api/appcompany.
     */
    @GET("api/app/company/user/active/getActiveSchool")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getESchools(@QueryMap Map<String, Object> param);

    /**
     * Name starts with a capital letter unlike most methods, but it is an ordinary GET driven by
     * the map.
     */
    @GET("api/appcompany/business/underSignTips")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> UnderSignTips(@QueryMap Map<String, Object> param);

    @GET("api/appcompany/business/getSchoolTeachinTimes")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSchoolTeachinTimes(@QueryMap Map<String, Object> param);


    /**
     * 根据招聘会获取专场招聘会列表
     */
    @GET("api/appcompany/business/getCanPinnedUnders")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getCanPinnedUnders(@QueryMap Map<String, Object> params);


    /**
     * Parameterless GET; any alert content is in the raw body for the caller to decode.
     */
    @GET("api/appcompany/business/getAlert")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getAlert();


    /**
     * POST with only query parameters, so the acceptance is identified entirely by the map
     * entries.
     */
    @POST("api/appcompany/business/acceptSettled")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> acceptSettled(@QueryMap Map<String, Object> param);

    /**
     * Parameterless list read under the index prefix.
     */
    @GET("api/appcompany/index/getUpShelfProfessions")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getUpShelfProfessions();

    /**
     * The path is under sys/sys-school, not the business or common prefixes used by the other
     * school lookups.
     */
    @GET("sys/sys-school/querySchoolSelect")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSchoolList();

    /**
     * Declares no header and no parameters; the setting read here is the counterpart of the value
     * that setPrivacy writes to the same user prefix.
     */
    @GET("api/appcompany/user/getSetting")
    Observable<ResponseBody> getPrivacySetting();


    /**
     * 	@根据企业购买的套餐条件获取下架岗位数量
     */
    @GET("api/appcompany/business/getShelfOnProfessions")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getShelfOnProfessions(@QueryMap Map<String, Object> param);


    /**
     * The method name differs from the path, refreshProfession; the target is identified only by
     * the query map.
     */
    @POST("api/appcompany/index/refreshProfession")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> professionRefresh(@QueryMap Map<String, Object> param);

    @GET("sys/sys-dict/getSchoolTypeList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getSchoolTypeList();

    /**
     * Read keyed by a recruitment-event id that the caller puts in the map.
     */
    @GET("api/appcompany/business/getProfessionByUndersId")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getProfessionByUndersId(@QueryMap Map<String, Object> params);

    /**
     * 上传职位
     */
    @POST("api/appcompany/index/saveProfessionsNotShelf")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> publishProfessionNotNow(@Body RequestBody body);

    /**
     * 	@企业用户当前展位或者套餐、同意个人用户关闭订单要求
     */
    @POST("api/appcompany/user/closeOrder")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> NewColseOrder(@QueryMap Map<String, Object> param);

    /**
     * The parameter is named body but carries QueryMap, so its entries go into the URL, not into a
     * request body.
     */
    @GET("api/appcompany/user/getOrders")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getOrders(@QueryMap Map<String, Object> body);


    /**
     * Parameterless balance read under the amount prefix.
     */
    @GET("api/appcompany/amount/getAccountAmount")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getAccountAmount();

    @POST("api/appcompany/user/buyVip")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> buyVip(@QueryMap Map<String,Object> body);

    /**
     * A GET, so the map named body is written entirely into the query string.
     */
    @GET("api/appcompany/business/checkBusiness")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> checkBusiness(@QueryMap Map<String,Object> body);

    /**
     * The method name capitalizes USer, so search by exact spelling; the request itself takes no
     * parameters.
     */
    @GET("api/appcompany/user/getVipUserInfo")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getVipUSerInfo();


    @GET("api/appcompany/user/getQrCode")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getQrCode();

    /**
     * Parameterless list read; the method name is spelled getUnderSignInlList.
     */
    @GET("api/appcompany/business/getUnderSignInList")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getUnderSignInlList();

    /**
     * Uses the same path as getBannerInfo, and both take a map, so the two issue identical
     * requests when given identical maps.
     */
    @GET("api/appcompany/common/getBanner")
    @Headers({
            "Content-Type:application/json"
    })
    Observable<ResponseBody> getBanner(@QueryMap Map<String,Object> params);

   //文件上传
    @Multipart
    @POST("api/appcompany/user/uploadAvatar")
    Observable<ResponseBody> uploadAcatar(@Part MultipartBody.Part file);

    /**
     * Under the common prefix, separate from the sys-school and business school lookups.
     */
    @GET("api/appcompany/common/getSchools")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getSchools(@QueryMap Map<String,Object> params);


    /**
     * The method name does not match the path, which ends in querySignupList.
     */
    @GET("api/appcompany/business/querySignupList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getUndersDetailCompanyList(@QueryMap Map<String,Object> params);

    /**
     * Parameterless read of the banner list, separate from the map-driven getBanner path.
     */
    @GET("api/appcompany/common/getBannerList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>getCompanybanner();

    /**
     * The only path under api/admin in this interface; it takes no parameters.
     */
    @GET("api/admin/addition-setting/getCompanyMallSwitch")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>getCompanyMallSwitch();

    /**获取推荐的招聘会列表*/
    @GET("api/appcompany/common/getTopFiveUnders")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>getTopFiveUnders();

    @GET("api/appcompany/common/aboutMe")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>aboutMe();


    /**
     * The guide type is passed in the map; the server chooses the page from it.
     */
    @GET("api/appcompany/common/getGuidePageByType")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>getGuidePageByType(@QueryMap Map<String,Object> params);

    /**
     * The header is written as a single string with a space after the colon, which Retrofit parses
     * to the same Content-Type as the array form used elsewhere.
     */
    @Headers("Content-Type: application/json")
    @GET("sys/sys-dict/getByPosName")
    Observable<ResponseBody> getByPosName(@QueryMap Map<String, Object> params);

    /**
     * Another QueryMap whose parameter is named body; the entries still travel in the URL.
     */
    @GET("api/appcompany/user/getMyProps")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getMyProps(@QueryMap Map<String, Object> body);

    @GET("api/appcompany/index/getTeachinRole")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>getTeachinRole();



    @GET("api/appcompany/user/getIsNewUser")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>getIsNewUser();

    /**
     * Multipart upload with no Content-Type header, because OkHttp sets the multipart type and
     * boundary itself; the map adds query parameters next to the file part.
     */
    @Multipart
    @POST("api/appcompany/user/uploadVoucher")
    Observable<ResponseBody> uploadVoucher(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);

    /**
     * Login whose credentials travel as a JSON RequestBody built by the caller.
     */
    @POST("api/appcompany/common/qqLogin")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>qqLogin(@Body RequestBody requestBody);

    @POST("api/appcompany/common/wechatLogin")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>wechatLogin(@Body RequestBody requestBody);

    /**
     * Binding splits input between query parameters and a JSON body, so both arguments must be
     * non-null.
     */
    @POST("api/appcompany/common/bindThirdPlatform")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody>bindThirdPatform(@QueryMap Map<String,Object> params, @Body RequestBody requestBody);

    //换绑手机号发送验证码
    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/common/sendBindSms")
    Observable<ResponseBody> sendBindSms(@QueryMap Map<String,Object> params);

    /**
     * POST with neither parameters nor body, so an empty request labelled as JSON is sent; the
     * account affected is not named in the request.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/sys/sys-user/delUser")
    Observable<ResponseBody> accountLogoff();

    /**
     * Adds an entry from a JSON body; the matching edit sends a body too, while the delete sends
     * only query parameters.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/user/addCommonWorks")
    Observable<ResponseBody> addCommonWorks(@Body RequestBody body);

    /**
     * The same live/notice path serves four verbs in this interface: POST here to create, GET to
     * read, PUT to update and DELETE to remove.
     */
    @Headers({"Content-Type:application/json"})
    @POST("live/notice")
    Observable<ResponseBody> addNotice(@Body RequestBody body);

    /**
     * Overloaded with the map version below on the same path; this one sends a single userId, and
     * a null userId is omitted from the URL rather than sent.
     */
    @GET("live/anchor/anchor_detail")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> anchorDetail(@Query("userId") String userId);

    /**
     * Same path as the String overload, but sends every map entry, so it can carry extra
     * parameters beyond userId.
     */
    @GET("live/anchor/anchor_detail")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> anchorDetail(@QueryMap Map<String, Object> params);

    /**
     * Targets the same live/fans/follow path as follow, so the two methods send identical requests
     * for the same body.
     */
    @Headers({"Content-Type:application/json"})
    @POST("live/fans/follow")
    Observable<ResponseBody> anchorFollow(@Body RequestBody body);

    @GET("live/anchor/list")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> anchorlist(@QueryMap Map<String, Object> params);

    /**
     * Uses GET for an application step, so the request sends only the userId in the query string.
     */
    @GET("live/anchor/apply")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> applyAnchor(@Query("userId") String userId);

    @Headers({"Content-Type:application/json"})
    @POST("live/balance/lottery")
    Observable<ResponseBody> balanceLottery(@Body RequestBody body);

    /**
     * POST with query parameters only; the position to cancel is named by the map.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/money-reward/cancelMoneyRewardPosition")
    Observable<ResponseBody> cancelMoneyRewardPosition(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type:application/json"})
    @POST("live/comment/create")
    Observable<ResponseBody> commentCreate(@Body RequestBody body);

    /**
     * Fetches a list with a POST so the filters can travel in a JSON body instead of the URL.
     */
    @Headers({"Content-Type:application/json"})
    @POST("live/comment/all_list")
    Observable<ResponseBody> commentList(@Body RequestBody body);

    /**
     * The only method whose body is a bean rather than a prepared RequestBody; it is serialized by
     * whichever converter the Retrofit instance registers, and no Content-Type is declared here.
     */
    @POST("api/appcompany/common/complaint")
    Observable<ResponseBody> complaint(@Body ComplaintBody body);

    @Headers({"Content-Type:application/json"})
    @POST("live/action/config")
    Observable<ResponseBody> configLive(@Body RequestBody body);

    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/user/delCompanyImg")
    Observable<ResponseBody> delCompanyImg(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/user/deleteCommonWorks")
    Observable<ResponseBody> deleteCommonWorks(@QueryMap Map<String, Object> params);

    /**
     * DELETE with the id as a query parameter; a null id is omitted, sending a DELETE with no id
     * at all.
     */
    @DELETE("live/notice")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> deleteNotice(@Query("id") String id);

    /**
     * POST with the id in the query string and an empty body.
     */
    @Headers({"Content-Type:application/json"})
    @POST("live/replay/delete")
    Observable<ResponseBody> deleteReplay(@Query("id") String id);

    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/user/updateCommonWorks")
    Observable<ResponseBody> editCommonWorks(@Body RequestBody body);

    /**
     * Enrollment details travel as a JSON body rather than query parameters.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/business/enrollOfflineTeachin")
    Observable<ResponseBody> enrollOfflineTeachin(@Body RequestBody body);

    @Headers({"Content-Type:application/json"})
    @POST("live/fans/follow")
    Observable<ResponseBody> follow(@Body RequestBody body);

    /**
     * Any version data in the response is left raw for the caller to compare.
     */
    @GET("sys/sys-dict/getAppMaxVersion")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getAppMaxVersion(@QueryMap Map<String, Object> params);

    /**
     * Shares the getBanner path and signature, so it issues the same request as getBanner for the
     * same map.
     */
    @GET("api/appcompany/common/getBanner")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getBannerInfo(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/user/getCommonWorksList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getCommonWorksList();

    /**
     * Parameterless GET without a Content-Type header.
     */
    @GET("api/appcompany/common/getComplaintLabels")
    Observable<ResponseBody> getComplaintLabels();

    @GET("api/appcompany/connect-info/getConnectList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getConnectList(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/user/getByVipId")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getDetailByVipId(@QueryMap Map<String, Object> params);

    /**
     * Reads areas with a POST and a JSON body, unlike the GET area lookups earlier.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/sys/sys-area/areas")
    Observable<ResponseBody> getLiveAreaList(@Body RequestBody body);

    @Headers({"Content-Type:application/json"})
    @POST("api/school/sch-info/list/city")
    Observable<ResponseBody> getLiveSchoolList(@Body RequestBody body);

    @GET("api/appcompany/money-reward/getMoneyRewardPositionInfo")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getMoneyRewardPositionInfo(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/money-reward/getMoneyRewardPositionList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getMoneyRewardPositionList(@QueryMap Map<String, Object> params);

    @GET("live/notice")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getNotice(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/user/getOptimalVipInfo")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getOptimalVipInfo();

    @GET("api/appcompany/index/getProfessionList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getProfessionList(@QueryMap Map<String, Object> params);

    /**
     * Returns the key data raw; the caller extracts and decodes it from the response body.
     */
    @GET("sys/sys-dict/getRsaPublicKey")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getPublicKey();

    @Headers({"Content-Type:application/json"})
    @POST("live/replay/list")
    Observable<ResponseBody> getReplayList(@Body RequestBody body);

    @GET("api/appcompany/common/getSchoolAreas")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getSchoolAreas();

    @GET("api/appcompany/business/getSchoolByUndersId")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getSchoolByUndersId(@QueryMap Map<String, Object> params);

    @GET("api/sys/share/shareUrl")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getShareUrl(@QueryMap Map<String, Object> params);

    /**
     * A GET under the live prefix whose parameters come only from the map.
     */
    @GET("live/shutdown")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getShutdown(@QueryMap Map<String, Object> params);

    @GET("api/auto/getSignName")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getSign();

    @GET("api/appcompany/index/getTeachinChats")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getTeachinChats(@QueryMap Map<String, Object> params);

    @GET("api/sys/sys-area/getTopPositionProvinceList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getTopPositionProvinceList();

    @GET("api/appcompany/business/getUndersProfession")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> getUndersProfession(@QueryMap Map<String, Object> params);

    /**
     * Two separate query parameters are sent, commentId and sort; if either is null, Retrofit
     * leaves it out of the URL instead of sending an empty value.
     */
    @GET("live/comment/sort")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> liveCommentToTop(@Query("commentId") String commentId, @Query("sort") String sort);

    /**
     * Multipart upload to the shared sys-file endpoint; the map supplies query parameters and the
     * file goes as one part.
     */
    @Multipart
    @POST("sys/sys-file/uploadManyFile")
    Observable<ResponseBody> liveConfigUploadCover(@QueryMap Map<String, Object> map, @Part MultipartBody.Part file);

    /**
     * A GET keyed by the live session id, which travels as a single query parameter.
     */
    @GET("live/anchor/live/leave")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> liveLeave(@Query("liveAnchorLiveId") String liveAnchorLiveId);

    @Headers({"Content-Type:application/json"})
    @POST("qiniu/pili/living_list")
    Observable<ResponseBody> liveList(@Body RequestBody body);

    @GET("live/anchor/live/watch")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> liveWatch(@Query("liveAnchorLiveId") String liveAnchorLiveId);

    @GET("live/anchor/live/watch_count")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> liveWatchCount(@Query("liveAnchorLiveId") String liveAnchorLiveId);

    @GET("qiniu/pili/living_detail")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> livingDetail(@QueryMap Map<String, Object> params);

    /**
     * Declares no header and no body, so the POST goes out empty.
     */
    @POST("api/appcompany/user/logout")
    Observable<ResponseBody> logout();

    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/connect-info/moneyRewardInvitation")
    Observable<ResponseBody> moneyRewardInvitation(@Body RequestBody body);

    @GET("live/anchor/live/online_detail")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> onlineDetail(@QueryMap Map<String, Object> params);

    /**
     * Declares no header; the single id travels in the query string.
     */
    @GET("live/anchor/live/real_time_data")
    Observable<ResponseBody> queryLiveWatchCountAndAnchorStatus(@Query("liveAnchorLiveId") String liveAnchorLiveId);

    @GET("sys/sys-dict/queryOpeGuideByType")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> queryOpeGuideByType(@QueryMap Map<String, Object> params);

    @GET("api/appcompany/business/queryOpeGuideList")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> queryOpeGuideList(@QueryMap Map<String, Object> params);

    /**
     * One of three refresh POSTs driven only by query parameters; each sends an empty body.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/business/refreshUndersCompany")
    Observable<ResponseBody> refreshUndersCompany(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/business/refreshUndersListCompany")
    Observable<ResponseBody> refreshUndersListCompany(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/index/refreshUndersListProfession")
    Observable<ResponseBody> refreshUndersListProfession(@QueryMap Map<String, Object> params);

    @GET("live/replay/detail")
    @Headers({"Content-Type:application/json"})
    Observable<ResponseBody> replayDetail(@Query("id") String id);

    @Headers({"Content-Type:application/json"})
    @POST("live/replay/stick")
    Observable<ResponseBody> replayToTop(@Query("id") String id);

    /**
     * Declares no Content-Type header, so the RequestBody's own media type is used.
     */
    @POST("api/appcompany/money-reward/saveMoneyRewardPosition")
    Observable<ResponseBody> saveMoneyRewardPosition(@Body RequestBody body);

    /**
     * The map is typed to Integer values, the same as register.
     */
    @Headers({"Content-Type:application/json"})
    @POST("api/appcompany/common/sendRegSms")
    Observable<ResponseBody> sendRegSms(@QueryMap Map<String, Integer> params);

    @Headers({"Content-Type:application/json"})
    @POST("live/action/config/deduct_amount")
    Observable<ResponseBody> startQueryMoney(@Body RequestBody body);

    /**
     * A GET that carries both the session id and the new status as query parameters; either is
     * omitted if null.
     */
    @GET("live/anchor/live/live_status_change")
    Observable<ResponseBody> updateAnchorStatus(@Query("liveAnchorLiveId") String liveAnchorLiveId, @Query("liveStatus") String liveStatus);

    @Headers({"Content-Type:application/json"})
    @POST("live/anchor/update")
    Observable<ResponseBody> updateName(@Body RequestBody body);

    /**
     * PUT sends the full notice as a JSON body to the same path used for create, read and delete.
     */
    @Headers({"Content-Type:application/json"})
    @PUT("live/notice")
    Observable<ResponseBody> updateNotice(@Body RequestBody body);

    @Multipart
    @POST("api/appcompany/user/uploadCompanyImgs")
    Observable<ResponseBody> uploadCompanyImgs(@Part MultipartBody.Part file);

    /**
     * Each map entry becomes its own part named by its key, and bizType is added as one more part
     * whose value is converted by the registered converter.
     */
    @Multipart
    @POST("sys/sys-file/batchUpload")
    Observable<ResponseBody> uploadComplaintImage(@PartMap Map<String, RequestBody> files, @Part("bizType") String bizType);

    /**
     * POST with two query parameters and an empty body; a null liveId or userId is omitted from
     * the URL.
     */
    @Headers({"Content-Type:application/json"})
    @POST("live/behavior/watch_duration")
    Observable<ResponseBody> watchDuration(@Query("liveId") String liveId, @Query("userId") String userId);
}
