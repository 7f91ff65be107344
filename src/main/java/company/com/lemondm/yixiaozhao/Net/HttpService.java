/*
 * Declares the Retrofit endpoints of the recruiting API as methods returning Observable of a raw
 * ResponseBody, so each caller parses the JSON itself. The paths are relative, so Retrofit
 * resolves them against the base URL of whatever Retrofit instance creates this interface. With
 * the RxJava2 call adapter, each subscription to a returned Observable sends its own HTTP request.
 * Parameters arrive as string-to-integer maps that are sent as form fields, query strings or
 * multipart parts, depending on the annotations.
 */
package company.com.lemondm.yixiaozhao.Net;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit turns each Integer value into text with String.valueOf, and it throws
 * IllegalArgumentException when a map or any of its values is null.
 */
public interface HttpService {
    /**
     * Form POST; encoded = true makes Retrofit send names and values exactly as given, so any
     * reserved characters must already be percent-encoded by the caller.
     */
    @POST("api/auth/login")
    @FormUrlEncoded
    Observable<ResponseBody> Login(@FieldMap(encoded = true) Map<String, Integer> options);

    @POST("api/auth/sendSms")
    @FormUrlEncoded
    Observable<ResponseBody> getCode(@FieldMap(encoded = true) Map<String, Integer> options);

    @GET("api/auth/config")
    Observable<ResponseBody> getConfig(@QueryMap(encoded = true) Map<String, Integer> options);

    /**
     * Takes no parameters; the request has no query string and carries only headers that the
     * client's interceptors add.
     */
    @GET("api/user/user")
    Observable<ResponseBody> getUserInfo();

    @POST("api/auth/register")
    @FormUrlEncoded
    Observable<ResponseBody> register(@FieldMap(encoded = true) Map<String, Integer> options);

    @POST("api/auth/bindOtherPlatform")
    @FormUrlEncoded
    Observable<ResponseBody> bindPhone(@FieldMap(encoded = true) Map<String, Integer> options);

    /**
     * The int is run through the Retrofit instance's converter and sent as a part named type,
     * while the file part carries its own name and content.
     */
    @Multipart
    @POST("api/auth/img")
    Observable<ResponseBody> uploadImage(@Part("type") int type, @Part MultipartBody.Part file);

    /**
     * The map entries go into the URL query string, while each element of the list becomes a
     * separate multipart part in the body.
     */
    @Multipart
    @POST("api/auth/img")
    Observable<ResponseBody> uploadFile(@QueryMap Map<String, String> type, @Part List<MultipartBody.Part> file);
    /**
     * Same path as uploadImage and uploadFile, but sends only the file parts, with no type value.
     */
    @Multipart
    @POST("api/auth/img")
    Observable<ResponseBody> uploadImages( @Part List<MultipartBody.Part> file);

    @GET("api/auth/dict")
    Observable<ResponseBody> getDict(@QueryMap Map<String, Integer> options);

    /**
     * PUT with only a query map: the values travel in the URL, and because there is no body
     * parameter, Retrofit sends an empty request body.
     */
    @PUT("api/user/user")
    Observable<ResponseBody> upUserInfo(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/auth/school")
    Observable<ResponseBody> getSchool(@QueryMap Map<String, Integer> options);

    @GET("api/auth/industry")
    Observable<ResponseBody> getCompanyIndustry(@QueryMap(encoded = true) Map<String, Integer> options);

    /**
     * Same path as getCompanyInfo below; this variant appends the map to the query string, while
     * getCompanyInfo sends none.
     */
    @GET("api/company/company")
    Observable<ResponseBody> getCompany(@QueryMap Map<String, Integer> options);

    @Multipart
    @POST("api/user/newAvatar")
    Observable<ResponseBody> uploadAvatar(@Part MultipartBody.Part file);

    @GET("api/company/company")
    Observable<ResponseBody> getCompanyInfo();

    @PUT("api/company/companyAuth")
    Observable<ResponseBody> upcompanyAuth(@QueryMap Map<String, Integer> options);

    /**
     * encoded = false lets Retrofit percent-encode the names and values itself, unlike the encoded
     * = true maps elsewhere.
     */
    @PUT("api/company/company")
    Observable<ResponseBody> updateCompanyInfo(@QueryMap(encoded = false) Map<String, Integer> options);

    @PUT("api/interview/status")
    Observable<ResponseBody> setImproper(@QueryMap Map<String, Integer> options);

    /**
     * encoded = false on a FieldMap makes Retrofit form-encode each name and value before writing
     * them into the body.
     */
    @POST("api/company/profession")
    @FormUrlEncoded
    Observable<ResponseBody> releaseJob(@FieldMap(encoded = false) Map<String, Integer> options);

    @GET("api/company/profession")
    Observable<ResponseBody> getPosition(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/auth/position")
    Observable<ResponseBody> getPositionType(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/auth/area")
    Observable<ResponseBody> getArea(@QueryMap Map<String, Integer> options);

    @GET("api/auth/maxVersion")
    Observable<ResponseBody> getNewVersion(@QueryMap(encoded = true) Map<String, Integer> options);

    /**
     * DELETE carries its parameters only in the query string; no body is sent.
     */
    @DELETE("api/company/profession")
    Observable<ResponseBody> delPosition(@QueryMap(encoded = true) Map<String, Integer> options);

    @PUT("api/company/profession")
    Observable<ResponseBody> updataPosition(@QueryMap Map<String, Integer> options);

    @GET("api/auth/wholeArea")
    Observable<ResponseBody> getWholeArea();
    @GET("api/interview/interview/balanceTime")
    Observable<ResponseBody> getBalanceTime();
    @GET("api/interview/interview")
    Observable<ResponseBody> getInterview(@QueryMap Map<String, Integer> options);
    @GET("api/interview/otherInterviews")
    Observable<ResponseBody> getIschat(@QueryMap(encoded = true) Map<String, Integer> options);
    @GET("api/unders/otherOrders")
    Observable<ResponseBody> getOtherOrders(@QueryMap(encoded = true) Map<String, Integer> options);
    @PUT("api/interview/interview/invite")
    Observable<ResponseBody> inviteInterview(@QueryMap Map<String, Integer> options);

    @PUT("api/interview/interview/minusTime")
    Observable<ResponseBody> minusTime(@QueryMap Map<String, Integer> options);

    @GET("api/auth/fiveUnders")
    Observable<ResponseBody> getHomeUnder();

    @GET("api/recommend/recommend")
    Observable<ResponseBody> getBanner(@QueryMap Map<String, Integer> options);

    /**
     * Overloaded with the next method: both hit the same path, one with no query string and one
     * with the given map.
     */
    @GET("api/auth/newMajor")
    Observable<ResponseBody> getMajor();

    @GET("api/auth/newMajor")
    Observable<ResponseBody> getMajor(@QueryMap Map<String, Integer> options);

    @PUT("api/user/changePhone")
    Observable<ResponseBody> changePhone(@QueryMap(encoded = true) Map<String, Integer> options);
    /**
     * Same path as getVipList; this variant sends no query parameters.
     */
    @GET("api/vip/vip")
    Observable<ResponseBody> getVip();
    @GET("api/auth/shareUrl")
    Observable<ResponseBody> getShareUrl(@QueryMap(encoded = true) Map<String, Integer> options);
    @FormUrlEncoded
    @POST("api/auth/changePassword")
    Observable<ResponseBody> changePassword(@FieldMap(encoded = true) Map<String, Integer> options);
    @GET("api/teachin/isUsed")
    Observable<ResponseBody> timeIsUsed(@QueryMap(encoded = true) Map<String, Integer> options);
    @FormUrlEncoded
    @POST("api/teachin/teachin")
    Observable<ResponseBody> buyTeachin(@FieldMap(encoded = true) Map<String, Integer> options);

    @GET("api/auth/companyQrcode")
    Observable<ResponseBody> getCompanyQR(@QueryMap(encoded = true) Map<String, Integer> options);
    @GET("api/vip/order")
    Observable<ResponseBody> getVipOrders(@QueryMap(encoded = true) Map<String, Integer> options);
    /**
     * POST without FormUrlEncoded, so the map goes into the URL query string and the body is
     * empty.
     */
    @POST("api/vip/pay")
    Observable<ResponseBody> createVipOrder(@QueryMap(encoded = true) Map<String, Integer> options);

    @PUT("api/unders/closeOrder")
    Observable<ResponseBody> closeOrder(@QueryMap(encoded = true) Map<String, Integer> options);
    @PUT("api/interview/interview/addResume")
    Observable<ResponseBody> addResume(@QueryMap Map<String, Integer> options);

    @GET("api/teachin/teachinData")
    Observable<ResponseBody> getTeachinImg(@QueryMap Map<String, Integer> options);
    @GET("api/teachin/order")
    Observable<ResponseBody> getTeachinOrder(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/teachin/teachinRole")
    Observable<ResponseBody> getTeachRole();
    @GET("api/vip/right")
    Observable<ResponseBody> getVipInterestsDetail();
    @GET("api/user/message")
    Observable<ResponseBody> getSystemMsg(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/user/aboutUs")
    Observable<ResponseBody> getAboutUs();
    @GET("api/unders/unders")
    Observable<ResponseBody> getUnders(@QueryMap Map<String, Integer> options);

    @GET("api/unders/order")
    Observable<ResponseBody> getUnderOrder(@QueryMap(encoded = true) Map<String, Integer> options);

    @PUT("api/unders/voucher")
    Observable<ResponseBody> upUnder(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/vip/vip")
    Observable<ResponseBody> getVipList(@QueryMap Map<String, Integer> options);

    @PUT("api/vip/voucher")
    Observable<ResponseBody> upVip(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/teachin/teachin")
    Observable<ResponseBody> getTeachin(@QueryMap Map<String, Integer> options);
    @PUT("api/teachin/voucher")
    Observable<ResponseBody> upTeachin(@QueryMap(encoded = true) Map<String, Integer> options);

    @GET("api/teachin/profession")
    Observable<ResponseBody> getTeachinProfession(@QueryMap Map<String, Integer> options);
    @GET("api/teachin/departMarjor")
    Observable<ResponseBody> getDepartMarjor(@QueryMap Map<String, Integer> options);

    @GET("api/coin/redeemList")
    Observable<ResponseBody> getRedeemList();
    /**
     * DELETE with its parameters in the query string, on the same api/auth prefix as the upload
     * endpoints.
     */
    @DELETE("api/auth/delImg")
    Observable<ResponseBody> delimg(@QueryMap Map<String, Integer> options);

    @GET("api/user/unreadMessage")
    Observable<ResponseBody> getUnreadMsg();
    /**
     * PUT whose map goes in the query string; with no body parameter, Retrofit sends an empty
     * body.
     */
    @PUT("api/user/readMessage")
    Observable<ResponseBody> setMsgRead(@QueryMap Map<String, Integer> options);

    @GET("api/offer/offer")
    Observable<ResponseBody> getOffer(@QueryMap Map<String, Integer> options);
    /**
     * Form POST on the same path that getOffer reads with GET; the map becomes form fields, sent
     * without further encoding.
     */
    @FormUrlEncoded
    @POST("api/offer/offer")
    Observable<ResponseBody> sendOffer(@FieldMap(encoded = true) Map<String, Integer> options);
    @GET("api/teachin/chat")
    Observable<ResponseBody> getChat(@QueryMap(encoded = true) Map<String, Integer> options);
    @FormUrlEncoded
    @POST("api/unders/sign")
    Observable<ResponseBody> companySign(@FieldMap(encoded = true) Map<String, Integer> options);
    @GET("api/unders/couldSign")
    Observable<ResponseBody> couldSign(@QueryMap Map<String, Integer> options);
    @GET("api/unders/companyFile")
    Observable<ResponseBody> getConfirmation();

    @FormUrlEncoded
    @POST("api/unders/companyFile")
    Observable<ResponseBody> saveCompany(@FieldMap(encoded = true) Map<String, Integer> options);
    /**
     * Form POST on the path that getLastInvoices and getInvoices read with GET.
     */
    @FormUrlEncoded
    @POST("api/teachin/orderInvoices")
    Observable<ResponseBody> saveInvoice(@FieldMap(encoded = true) Map<String, Integer> options);

    /**
     * The GET without parameters and the GET with a query map just below share one path and differ
     * only in the query string.
     */
    @GET("api/teachin/orderInvoices")
    Observable<ResponseBody> getLastInvoices();
    @GET("api/teachin/orderInvoices")
    Observable<ResponseBody> getInvoices(@QueryMap(encoded = true) Map<String, Integer> options);
}
