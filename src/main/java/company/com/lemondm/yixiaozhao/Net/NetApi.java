/*
 * Wraps each backend request in a static method that follows the same steps: get the shared
 * HttpRSA instance, ask its HTTP service for an Observable<ResponseBody> for that request, and
 * pass that Observable with the caller's observer to toSubscribe on the same instance. No method
 * returns a value or keeps state, so outcomes reach callers only through the observer they supply.
 * Inputs are raw or typed Maps, okhttp RequestBody objects, single MultipartBody.Part values,
 * strings, a Boolean or a ComplaintBody, forwarded in the order the service method takes them. A
 * few methods differ: some take OnSuccessAndFaultSub, one picks between two service calls, and one
 * adds a fixed argument.
 */
package company.com.lemondm.yixiaozhao.Net;

import company.com.lemondm.yixiaozhao.Bean.ComplaintBody;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Has no fields, and callers never need an instance because every member is static; the only
 * shared object is what HttpRSA.getInstance() returns, which each method looks up twice: once to
 * build the request and once to subscribe it.
 */
public class NetApi {

    /**
     * Sends no caller data, because the service call takes no arguments; since the method is void,
     * the response body reaches the caller only through the observer's callbacks.
     */
    public static void getPublicKey(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getPublicKey();
        // This hand-off ties the observer to the Observable built on the line above; a wrapper
        // that built api but left this line out would never deliver anything to its caller.
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Has the same shape as getPublicKey, with no arguments. Nothing here links the two calls or
     * fixes an order between them; any ordering is up to the caller.
     */
    public static void getSign(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSign();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * postMap is a raw Map, so the compiler checks neither key nor value types. Whatever entries
     * the caller adds, including none, go to sendRegSms unchanged.
     */
    public static void sendRegSms(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().sendRegSms(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Login data arrives already packed as an okhttp RequestBody, so its content and media type
     * are set by the caller; this method only forwards it.
     */
    public static void newLogin(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().newLogin(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no parameters apart from the observer; every detail of the banner request is fixed by
     * the service method getCompanybanner.
     */
    public static void getCompanybanner(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getCompanybanner();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends no caller data. Whatever identifies the user must come from the HttpRSA setup or the
     * service layer, not from arguments here.
     */
    public static void getUserInfo(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUserInfo();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Together with getIndustryList below, takes no input, so the service must answer with a fixed
     * list for each call.
     */
    public static void getNatureList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getNatureList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getIndustryList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getIndustryList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Forwards both inputs, the RequestBody first and the Map second, in the same order as the
     * service signature; keep that order when editing, because the two types would not be swapped
     * by the compiler into the right slots.
     */
    public static void register(RequestBody body, Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().register(body, postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void logout(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().logout();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends postMap through as the only request input; this wrapper adds no extra entries to the
     * map.
     */
    public static void getComInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getComInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Unlike getComInfo above, which sends a Map, the save path takes a caller-built RequestBody,
     * so what is sent is fixed before this method runs.
     */
    public static void saveCompanyInfo(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().saveCompanyInfo(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getSchools and getESchools below are separate service calls that take the same kind of raw
     * map; choose by the service method name, not by the map contents.
     */
    public static void getSchools(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchools(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getESchools(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getESchools(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The wrapper name differs from the service name: getNewSchool calls getSchool, so a search of
     * the service for getNewSchool finds nothing.
     */
    public static void getNewSchool(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchool(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Uses no parameters, while getSchoolTeachinTimes below narrows its request with the caller's
     * map.
     */
    public static void getTeachinTimeList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeachinTimeList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSchoolTeachinTimes(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolTeachinTimes(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls getVipUSerInfo, the service spelling with a capital S in USer, which must match
     * exactly for the code to compile.
     */
    public static void getVipUserInfo(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getVipUSerInfo();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends the booking data as a raw Map rather than a RequestBody; only the observer learns
     * whether the server accepted it.
     */
    public static void orderTeachin(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().orderTeachin(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getUnderList, getSpecialUnderList and getSchoolUnders are three separate service calls. Each
     * takes the caller's raw map and forwards it unchanged.
     */
    public static void getUnderList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUnderList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSpecialUnderList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSpecialUnderList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSchoolUnders(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolUnders(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The wrapper is lastEnrollInfo but the service method is lastEnrollInf, without the trailing
     * o.
     */
    public static void lastEnrollInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().lastEnrollInf(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getBoothList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getBoothList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Puts the Map first and the RequestBody second, the reverse of register above; each wrapper
     * follows its own service signature.
     */
    public static void enrollUnder(Map postMap, RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().enrollUnder(postMap, body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Uses the same Map-then-RequestBody order as enrollUnder, and forwards both arguments
     * unchanged.
     */
    public static void memberAttendExpo(Map postMap, RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().memberAttendExpo(postMap, body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getNewBanner calls the service's getBanner. getBannerInfo further down is a different
     * service call, even though it also takes a map.
     */
    public static void getNewBanner(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getBanner(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no query input. The service method's name is the only clue to how many items it
     * returns; this wrapper neither checks nor limits the count.
     */
    public static void getTopFiveUnders(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTopFiveUnders();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * sendPassSms, sendBindSms, sendMobileSms and sendRegSms each call their own service method.
     * Picking the wrong wrapper sends the same map to a different request.
     */
    public static void sendPassSms(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().sendPassSms(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Password change data is sent as a RequestBody, while the matching SMS request above takes a
     * Map; the two calls do not share inputs in this class.
     */
    public static void changePass(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().changePass(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * wechatLogin and qqLogin below both take a RequestBody and call separate service methods; the
     * body's content is the caller's job.
     */
    public static void wechatLogin(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().wechatLogin(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void sendBindSms(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().sendBindSms(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls bindThirdPatform with the name spelled as it stands. The Map goes first and the
     * RequestBody second, as in the service call.
     */
    public static void bindThirdPatform(Map postMap, RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().bindThirdPatform(postMap, body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void qqLogin(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().qqLogin(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no parameters, and getSchoolAreas below follows the same pattern; any filtering has to
     * happen on the caller's side after the observer gets the body.
     */
    public static void getSchoolTypeList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolTypeList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSchoolAreas(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolAreas();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Lists by map filters. delProfession below uses the same raw Map form to remove an item, so
     * the map is the caller's only way to tell the service which entry to target.
     */
    public static void getProfessionList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getProfessionList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void delProfession(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().delProfession(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getInterviewList and getOfferList are list calls by map; getNewOffer below calls the
     * service's getOffer rather than a method named getNewOffer.
     */
    public static void getInterviewList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getInterviewList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getOfferList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getOfferList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getNewOffer(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getOffer(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getTeachinList, getNewTeachin and getTeachinProfessions are separate service calls that each
     * forward a raw map unchanged.
     */
    public static void getTeachinList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeachinList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getNewTeachin(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getNewTeachin(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getTeachinProfessions(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeachinProfessions(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getMessages fetches messages and confirmRead below reports them as read. Each is its own
     * request, and this class neither links nor orders the two.
     */
    public static void getMessages(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getMessages(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void confirmRead(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().confirmRead(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Although the parameter is called multipartFileList, it is one MultipartBody.Part, so each
     * call sends one part; several files need several calls.
     */
    public static void uploadLicenseCom(MultipartBody.Part multipartFileList, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().uploadLicenseCom(multipartFileList);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void uploadLogo(MultipartBody.Part multipartFileList, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().uploadLogo(multipartFileList);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls uploadCompanyImgs, with a plural service name, yet still sends one MultipartBody.Part
     * per call.
     */
    public static void uploadCompanyImg(MultipartBody.Part multipartFileList, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().uploadCompanyImgs(multipartFileList);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Removal uses a raw Map, not the multipart form of the upload above; the caller's map decides
     * which image the request names.
     */
    public static void delCompanyImg(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().delCompanyImg(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void comHome(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().comHome(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getAreaList and getPosInfoList take no input, while getPosMajorList below narrows its
     * request with a map.
     */
    public static void getAreaList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getAreaList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getPosInfoList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getPosInfoList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getPosMajorList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getPosMajorList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Two service calls share this wrapper; the publish flag picks which one gets the same
     * RequestBody.
     */
    public static void publishProfessionOrNotNow(RequestBody body, Boolean publish, DisposableObserver<ResponseBody> observer) {
        // publish is a boxed Boolean, so if it is null, unboxing in this condition throws
        // NullPointerException before any request is built or subscribed.
        if (publish) {
            Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().publishProfession(body);
            HttpRSA.getInstance().toSubscribe(api, observer);
        } else {
            // A false flag sends the same body to publishProfessionNotNow instead; no other input
            // changes between the two branches.
            Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().publishProfessionNotNow(body);
            HttpRSA.getInstance().toSubscribe(api, observer);
        }
    }

    /**
     * Fetches the new interview view by map; the names that start with New below each point to a
     * different service method.
     */
    public static void getNewInterview(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getNewInterview(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * NewInviteInterview calls the service's inviteInterview, so the New prefix appears only on
     * this wrapper.
     */
    public static void NewInviteInterview(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().inviteInterview(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Unlike the neighbouring interview calls, which send maps, the offer goes out as a
     * RequestBody under the same name NewSendOffer in the service.
     */
    public static void NewSendOffer(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().NewSendOffer(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void updateInterviewStatus(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().updateInterviewStatus(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Reads VIP data by map, while getVipUserInfo above takes no input; they are separate service
     * calls.
     */
    public static void getNewVipInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getNewVipInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * NewBuyVip calls the service's buyVip with the caller's map unchanged.
     */
    public static void NewBuyVip(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().buyVip(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls uploadAcatar, spelled as it stands; like the other uploads it sends exactly one
     * MultipartBody.Part.
     */
    public static void NewUploadAcatar(MultipartBody.Part multipartFileList, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().uploadAcatar(multipartFileList);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void saveUserInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().saveUserInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls cancleOrdVip with the caller's map; the spelling is the same on both sides and must be
     * kept.
     */
    public static void cancleOrdVip(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().cancleOrdVip(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no input, unlike getSignupQrCode further down, which sends a map to a different
     * service call.
     */
    public static void getQrCode(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getQrCode();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getOrders(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getOrders(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no parameters, while comSignIn below sends the caller's map; the class does not make
     * one call depend on the other.
     */
    public static void getUnderSignInlList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUnderSignInlList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void comSignIn(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().comSignIn(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getProfession, getShelfOnProfessions, professionShelf and professionRefresh each send a raw
     * map to their own service method and differ only in the call chosen.
     */
    public static void getProfession(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getProfession(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getShelfOnProfessions(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getShelfOnProfessions(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void professionShelf(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().professionShelf(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void professionRefresh(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().professionRefresh(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls NewColseOrder with the same name, spelled as it stands, on the service side.
     */
    public static void NewColseOrder(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().NewColseOrder(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * applyInvoice sends a RequestBody, while lastInvoice below takes no input.
     */
    public static void applyInvoice(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().applyInvoice(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void lastInvoice(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().lastInvoice();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getTeachinChats(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeachinChats(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The SMS request and the mobile change below are separate calls; this class keeps no state,
     * such as a sent code, between them.
     */
    public static void sendMobileSms(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().sendMobileSms(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void changeMobile(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().changeMobile(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends the caller's map to getAppMaxVersion. This wrapper does not compare versions; that is
     * left to whoever handles the observer's result.
     */
    public static void getAppMaxVersion(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getAppMaxVersion(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void setCommunicating(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().setCommunicating(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends an evaluation as a RequestBody; the next call, finishInterview, sends a map instead.
     */
    public static void addStuEvaluation(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().addStuEvaluation(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void finishInterview(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().finishInterview(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * collectSchool and cancelCollectSchool send the same kind of map to opposite service calls;
     * getSchoolCollectList below reads the result.
     */
    public static void collectSchool(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().collectSchool(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void cancelCollectSchool(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().cancelCollectSchool(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSchoolCollectList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolCollectList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Forwards the Map first and then a single MultipartBody.Part, the same order as the service's
     * uploadVoucher.
     */
    public static void uploadVoucher(Map postMap, MultipartBody.Part multipartFileList, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().uploadVoucher(postMap, multipartFileList);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * logout and accountLogoff call separate service methods, and both take nothing but the
     * observer.
     */
    public static void aboutMe(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().aboutMe();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void accountLogoff(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().accountLogoff();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getTeachinRole(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeachinRole();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getShareUrl(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getShareUrl(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getTeachinNumber and updateTeachinNumber form a read and a write pair; each sends the
     * caller's map to its own service method.
     */
    public static void getTeachinNumber(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeachinNumber(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void updateTeachinNumber(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().updateTeachinNumber(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Calls UpdateInterviewRead with a capital U, matching the service method name.
     */
    public static void UpdateInterviewRead(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().UpdateInterviewRead(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The list call takes no input. Delete sends a map, while add and edit send a RequestBody,
     * each to its own service method.
     */
    public static void getCommonWorksList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getCommonWorksList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void deleteCommonWorks(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().deleteCommonWorks(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void addCommonWorks(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().addCommonWorks(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void editCommonWorks(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().editCommonWorks(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSignupQrCode(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSignupQrCode(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getBannerInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getBannerInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getByPosName(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getByPosName(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no input; only the observer receives the server's answer.
     */
    public static void getIsNewUser(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getIsNewUser();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * queryOpeGuideList and queryOpeGuideByType further down are separate service calls that both
     * take a map.
     */
    public static void queryOpeGuideList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().queryOpeGuideList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void UnderSignTips(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().UnderSignTips(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getLastOfferInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getLastOfferInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The three queryOfflineTea calls that start here each send a raw map to their own service
     * method; no result from one is passed on to the next by this class.
     */
    public static void queryOfflineTeaDateList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().queryOfflineTeaDateList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void queryOfflineTeaCapacityList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().queryOfflineTeaCapacityList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void queryOfflineTeaNameList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().queryOfflineTeaNameList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getByTeachinId(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getByTeachinId(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no input, while enrollOfflineTeachin below sends a caller-built RequestBody.
     */
    public static void lastOfflineTchEnroll(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().lastOfflineTchEnroll();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getDepartSelect(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getDepartSelect(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void enrollOfflineTeachin(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().enrollOfflineTeachin(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getOfflineTeachinList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getOfflineTeachinList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * Calls GetStudentList with a capital G on both sides, so the spelling must match the service
     * exactly.
     */
    public static void GetStudentList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().GetStudentList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * AddConnect and moneyRewardInvitation both send a RequestBody to their own service calls.
     */
    public static void AddConnect(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().AddConnect(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void moneyRewardInvitation(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().moneyRewardInvitation(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void getConnectList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getConnectList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getComProfession(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getComProfession(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getProfessionByUndersId(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getProfessionByUndersId(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no input, while checkBusiness below sends the caller's map.
     */
    public static void getDisposeSchool(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getDisposeSchool();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void checkBusiness(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().checkBusiness(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * Takes an OnSuccessAndFaultSub instead of a DisposableObserver<ResponseBody>, but still goes
     * through toSubscribe, so callers of this group pass that type.
     */
    public static void getUnderDetail(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUnderDetail(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getSchoolByUndersId(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolByUndersId(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getUndersPrice(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUndersPrice(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The four ...OntinuePay calls that start here, spelled as they stand, each send the caller's
     * map to their own service method; the caller picks the one for the item being paid for.
     */
    public static void UndersOntinuePay(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().UndersOntinuePay(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void offlineTeachinOntinuePay(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().offlineTeachinOntinuePay(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void vipOntinuePay(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().vipOntinuePay(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void onlineTeachinOntinuePay(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().onlineTeachinOntinuePay(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getOptimalVipInfo and getRecruitSetMeal take no map, only an OnSuccessAndFaultSub.
     */
    public static void getOptimalVipInfo(OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getOptimalVipInfo();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getRecruitSetMeal(OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getRecruitSetMeal();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getMyProps(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getMyProps(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getConsumeRecord(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getConsumeRecord(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * getDetailByVipId and getMorePriceByVipId below both send a map. Neither wrapper checks that
     * the map holds a VIP id; whatever the caller puts in goes through unchanged.
     */
    public static void getDetailByVipId(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getDetailByVipId(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getUndersDetailCompanyList(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUndersDetailCompanyList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getUndersProfession(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUndersProfession(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * refreshUndersCompany, refreshUndersListCompany and refreshUndersListProfession are separate
     * service calls that each take a map and an OnSuccessAndFaultSub.
     */
    public static void refreshUndersCompany(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().refreshUndersCompany(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getGuidePageByType(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getGuidePageByType(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void getMorePriceByVipId(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getMorePriceByVipId(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no map, unlike getShelfOnProfessions above, which sends one with a DisposableObserver.
     */
    public static void getUpShelfProfessions(OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getUpShelfProfessions();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getTopPositionProvinceList(OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTopPositionProvinceList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getCompanyIsFree(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getCompanyIsFree(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getCanPinnedUnders(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getCanPinnedUnders(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void refreshUndersListCompany(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().refreshUndersListCompany(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void refreshUndersListProfession(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().refreshUndersListProfession(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The OnSuccessAndFaultSub group pauses after this method; the wrappers that follow take a
     * DisposableObserver<ResponseBody> again.
     */
    public static void getCompanyMallSwitch(OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getCompanyMallSwitch();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getAccessorys(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getAccessorys(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getLayoutList(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getLayoutList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void getTeacherImInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getTeacherImInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void queryOpeGuideByType(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().queryOpeGuideByType(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * getAlert and getAccountAmount take no input; rechargeE below sends a map to its own call.
     */
    public static void getAlert(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getAlert();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getAccountAmount(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getAccountAmount();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void rechargeE(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().rechargeE(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * The three money-reward position calls that start here send a map to read, a map to cancel
     * and a RequestBody to save.
     */
    public static void getMoneyRewardPositionInfo(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getMoneyRewardPositionInfo(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void cancelMoneyRewardPosition(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().cancelMoneyRewardPosition(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void saveMoneyRewardPosition(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().saveMoneyRewardPosition(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Alone among the nearby money-reward calls, this one takes an OnSuccessAndFaultSub, so
     * callers must pass that type here.
     */
    public static void getMoneyRewardPositionList(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getMoneyRewardPositionList(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getProfessions(Map postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getProfessions(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * applySettled, acceptSettled, refuseEnter and checkRegisterCode each send a map with an
     * OnSuccessAndFaultSub to their own service method.
     */
    public static void applySettled(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().applySettled(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void acceptSettled(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().acceptSettled(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void refuseEnter(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().refuseEnter(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void checkRegisterCode(Map postMap, OnSuccessAndFaultSub observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().checkRegisterCode(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    //********************************校园直播*********************************************

    public static void anchorList(Map<String, Object> postMap, DisposableObserver<ResponseBody> observer) {
        // Calls anchorlist with a lowercase l. This section types its maps as Map<String, Object>,
        // so the compiler accepts only String keys.
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().anchorlist(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void noticeList(Map<String, Object> postMap, DisposableObserver<ResponseBody> observer) {
        // noticeList calls the service's getNotice; the names on the two sides do not match.
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getNotice(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * The parameter is named request but it is a RequestBody like the others; livingList further
     * down sends its body to this same liveList service call.
     */
    public static void liveList(RequestBody request, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveList(request);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Passes the id as a plain String. An empty or null string is forwarded as-is, since this
     * method does no checks.
     */
    public static void deleteNotice(String noticeId, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().deleteNotice(noticeId);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends the typed map to getShutdown. Although the name starts with get, this wrapper does
     * nothing to prevent a state change on the server.
     */
    public static void getShutdown(Map<String, Object> postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getShutdown(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * updateNotice and addNotice below both send a RequestBody to separate service calls; whether
     * the body describes a new or an existing notice is the caller's choice.
     */
    public static void updateNotice(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().updateNotice(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void addNotice(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().addNotice(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * The parameter is named postMap but it is a RequestBody, and it goes to anchorFollow
     * unchanged.
     */
    public static void anchorFollow(RequestBody postMap, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().anchorFollow(postMap);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void getReplayList(RequestBody request, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getReplayList(request);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * getSchoolList and getProvinceList take no input, while getLiveAreaList and getLiveSchoolList
     * below send a RequestBody.
     */
    public static void getSchoolList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getSchoolList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getProvinceList(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getProvinceList();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getLiveAreaList(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getLiveAreaList(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getLiveSchoolList(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getLiveSchoolList(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void configLive(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().configLive(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * anchorDetail is overloaded with the Map version further down, and Java picks one by the
     * static argument type; a literal null here would fail to compile as ambiguous, since neither
     * String nor Map is more specific.
     */
    public static void anchorDetail(String post, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().anchorDetail(post);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * applyAnchor and deleteReplay below each send one String id to their own service call.
     */
    public static void applyAnchor(String id, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().applyAnchor(id);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void deleteReplay(String id, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().deleteReplay(id);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * Sends the body to the same service liveList call as the liveList wrapper above, so the two
     * wrappers send identical requests for the same body.
     */
    public static void livingList(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveList(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * follow and anchorFollow above take the same kind of argument but call different service
     * methods.
     */
    public static void follow(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().follow(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * commentCreate sends a new comment and commentList reads comments; both take a RequestBody,
     * and nothing here orders the two calls.
     */
    public static void commentCreate(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().commentCreate(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void commentList(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().commentList(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * This Map overload of anchorDetail calls the service's Map overload; a caller that holds a
     * String reaches the String overload instead.
     */
    public static void anchorDetail(Map body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().anchorDetail(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * onlineDetail and livingDetail below each send a raw Map to their own service method.
     */
    public static void onlineDetail(Map body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().onlineDetail(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void livingDetail(Map body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().livingDetail(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * Sends the caller's RequestBody to balanceLottery unchanged.
     */
    public static void balanceLottery(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().balanceLottery(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The parameter is named body but it is a String. liveLeave and liveWatch below each send one
     * string to their own service call.
     */
    public static void liveLeave(String body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveLeave(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void liveWatch(String body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveWatch(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * Sends only the live id; queryLiveWatchCountAndAnchorStatus further down is a separate call
     * that also takes a single id.
     */
    public static void liveWatchCount(String liveId, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveWatchCount(liveId);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    /**
     * Both arguments are Strings, so swapping id and duration still compiles; the id must come
     * first to match the service call.
     */
    public static void watchDuration(String id, String duration, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().watchDuration(id, duration);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends the new name as a RequestBody rather than a plain string.
     */
    public static void updateName(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().updateName(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * replayToTop and replayDetail each send one id string to their own service calls.
     */
    public static void replayToTop(String id, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().replayToTop(id);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void replayDetail(String id, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().replayDetail(id);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Sends the caller's RequestBody unchanged to startQueryMoney.
     */
    public static void startQueryMoney(RequestBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().startQueryMoney(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * liveUploadCover calls liveConfigUploadCover with the typed map first and one
     * MultipartBody.Part second, the same order as the other map-and-file uploads here.
     */
    public static void liveUploadCover(Map<String, Object> map, MultipartBody.Part multipartFile, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveConfigUploadCover(map, multipartFile);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }


    public static void queryLiveWatchCountAndAnchorStatus(String id, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().queryLiveWatchCountAndAnchorStatus(id);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * id and state are both Strings, so the compiler will not catch them in the wrong order; id
     * comes first, as the service call takes it.
     */
    public static void updateAnchorStatus(String id, String state, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().updateAnchorStatus(id, state);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * liveId comes first and the comment id second; both are Strings, so a swap would compile and
     * send the wrong values.
     */
    public static void liveCommentToTop(String liveId, String id, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().liveCommentToTop(liveId, id);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes no input; the labels come back only through the observer.
     */
    public static void getComplaintLabels(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getComplaintLabels();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void uploadComplaintImage(Map postMap, DisposableObserver<ResponseBody> observer) {
        // Adds the fixed string "c" as a second argument, so callers supply only the map; this is
        // the only wrapper here that adds a value of its own.
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().uploadComplaintImage(postMap, "c");
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * Takes a ComplaintBody bean rather than a RequestBody and forwards it to the service
     * unchanged.
     */
    public static void complaint(ComplaintBody body, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().complaint(body);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    public static void getPrivacySetting(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().getPrivacySetting();
        HttpRSA.getInstance().toSubscribe(api, observer);
    }

    /**
     * The Boolean is not unboxed here, unlike publishProfessionOrNotNow, so a null goes through to
     * setPrivacy and what happens next depends on the service method.
     */
    public static void setPrivacy(Boolean state, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> api = HttpRSA.getInstance().getHttpService().setPrivacy(state);
        HttpRSA.getInstance().toSubscribe(api, observer);
    }
}
