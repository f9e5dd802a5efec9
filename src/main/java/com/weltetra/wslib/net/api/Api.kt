/*
 * Declares a Retrofit service whose methods each return an RxJava Observable, typed to
 * ResponseWrapper except for the raw-body download. Generic methods take the full address through
 * @Url, while fixed endpoints use relative paths, and most of them send a host header with the
 * value json. Several form methods fill their fields from Kotlin default values (IP address,
 * device id, app version, formatted time), which are worked out again on every call.
 */
package com.weltetra.wslib.net.api

import android.webkit.WebSettings
import com.weltetra.wslib.net.NetConfig
import com.weltetra.wslib.net.ResponseWrapper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import io.reactivex.rxjava3.core.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface Api {

    // 项目信息 初始化
    @Headers("host:json")
    @POST("aiapi/getApp")
    fun appInfo(): Observable<ResponseWrapper>

    // 设备信息收集  不加数据解析
    @POST("init/device")
    fun deviceInfo(@Body body: RequestBody): Observable<ResponseWrapper>

    @GET
    @Streaming
    fun download(@Url url: String): Observable<ResponseBody>

    /**
     * An absolute url replaces the base URL, and a relative one is resolved against it.
     */
    @GET
    operator fun get(@Url url: String): Observable<ResponseWrapper>

    @GET
    operator fun get(@Url url: String, @QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseWrapper>

    /**
     * Retrofit gives this POST an empty body, since the method has no body parameter.
     */
    @POST
    fun post(@Url url: String): Observable<ResponseWrapper>

    /**
     * The map entries become form fields, following the same null and toString() rules as the
     * query map in get.
     */
    @POST
    @FormUrlEncoded
    fun post(@Url url: String, @FieldMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseWrapper>

    /**
     * Each part in the list is added as its own multipart section, in list order.
     */
    @Multipart
    @POST
    fun upload(@Url url: String, @Part parts: List<MultipartBody.Part>): Observable<ResponseWrapper>

    @Multipart
    @POST
    fun upload(@Url url: String, @Part body: MultipartBody.Part): Observable<ResponseWrapper>

    /**
     * The RequestBody is sent as it is, with its own content type, and is not wrapped in
     * multipart.
     */
    @POST
    fun upload(@Url url: String, @Body body: RequestBody): Observable<ResponseWrapper>

    /**
     * 登录方式列表
     */
    @Headers("host:json")
    @POST("rest/loginType")
    fun loginType(): Observable<ResponseWrapper>

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("rest/OneClickLogin")
    fun onKeyLogin(
        @Field("token") token: String,
        @Field("carrier") carrier: String,
        @Field("terminalType") terminalType: String? = "android"
    ): Observable<ResponseWrapper>

    /**
     * The phone number goes as a URL-encoded form field to a fixed path.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("rest/sendCode")
    fun sendCode(@Field("phoneNumber") phoneNumber: String): Observable<ResponseWrapper>

    /**
     * Both fields are required non-null strings sent in one form body.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("rest/loginBySms")
    fun loginBySms(
        @Field("phoneNumber") phoneNumber: String, @Field("code") code: String
    ): Observable<ResponseWrapper>

    /**
     * Only the code field is sent, and Retrofit URL-encodes it into the form.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("rest/appWxLogin")
    fun wechatLogin(@Field("code") code: String): Observable<ResponseWrapper>

    // 用户详情接口  初始化
    @FormUrlEncoded
    @Headers("host:json")
    @POST("userInfo/getUserInfo")
    fun getUserInfo(@Field("appVersion") appVersion: String = AppUtils.getAppVersionName()): Observable<ResponseWrapper>

    // 游客接口
    @FormUrlEncoded
    @Headers("host:json")
    @POST("init/visitors")
    fun visitorsLogin(
        @Field("userIp") userIp: String = NetworkUtils.getIPAddress(true),
        @Field("deviceCode") deviceCode: String = DeviceUtils.getUniqueDeviceId(),
        @Field("appVersion") appVersion: String = AppUtils.getAppVersionName()
    ): Observable<ResponseWrapper>

    /**
     * The defaults are filled in only when a Kotlin caller leaves arguments out; Java callers must
     * pass every field. Both time fields use the day-only pattern yyyy-MM-dd, so two calls on the
     * same day send the same value.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("app/userBehavior/initLog")
    fun loginLog(
        @Field("os") os: String = DeviceUtils.getSDKVersionName(),
        @Field("behaviorType") behaviorType: Int = 0,
        @Field("loginStatus") loginStatus: Int = 1,
        @Field("loginIp") loginIp: String = NetworkUtils.getIPAddress(true),
        @Field("behaviorTime") behaviorTime: String = TimeUtils.getNowString(
            TimeUtils.getSafeDateFormat("yyyy-MM-dd")
        ),
        @Field("loginDate") loginDate: String = TimeUtils.getNowString(
            TimeUtils.getSafeDateFormat("yyyy-MM-dd")
        )
    ): Observable<ResponseWrapper>

    /**
     * ext falls back to an empty string when NetConfig.instance or its ext() is null. deviceModel
     * and osType are joined with no separator, so SDK version name 10 gives Android10. networkType
     * is the name of the enum constant returned by NetworkUtils.
     */
    @FormUrlEncoded
    @Headers("host:json")
    @POST("userInfo/initVisitLog")
    fun logs(
        @Field("eventType") eventType: String,
        @Field("ext") ext: String? = NetConfig.instance?.ext() ?: "",
        @Field("deviceModel") deviceModel: String? = DeviceUtils.getManufacturer() + DeviceUtils.getModel(),
        @Field("osType") osType: String? = "Android" + DeviceUtils.getSDKVersionName(),
        @Field("networkType") networkType: String? = NetworkUtils.getNetworkType().toString()
    ): Observable<ResponseWrapper>

    // 获取会员列表
    @FormUrlEncoded
    @Headers("host:json")
    @POST("product/list")
    fun vipList(
        @Field("productType") productType: String? = null, @Field("plateformId") plateformId: String? = null
    ): Observable<ResponseWrapper>

    //获取支付方式
    @Headers("host:json")
    @POST("product/productPayMethod")
    fun getPayMethod(): Observable<ResponseWrapper>

    // 创建订单
    @FormUrlEncoded
    @Headers("host:json")
    @POST("rest/initOrder")
    fun createOrder(
        @Field("productId") productId: String, @Field("payType") payType: String
    ): Observable<ResponseWrapper>

    // 查询订单
    @FormUrlEncoded
    @Headers("host:json")
    @POST("rest/checkOrder")
    fun checkOrder(
        @Field("orderId") productId: String
    ): Observable<ResponseWrapper>

    // 反馈接口
    @FormUrlEncoded
    @Headers("host:json")
    @POST("userInfo/feedback")
    fun feedback(
        @Field("userPhone") userPhone: String,
        @Field("feedbackContent") feedbackContent: String
    ): Observable<ResponseWrapper>

    //点广告的接口
    @FormUrlEncoded
    @Headers("host:json")
    @POST("promotionPlate/up")
    fun adLogs(
        @Field("eventActionType") eventType: String,
        @Field("mobileOaid") mobileOaid: String? = NetConfig.instance?.oaid(),
        @Field("mobileImei") mobileImei: String? = "",
        @Field("clientIp") clientIp: String = NetworkUtils.getIPAddress(true),
        @Field("getClientUA") getClientUA: String = WebSettings.getDefaultUserAgent(Utils.getApp()),
    ): Observable<ResponseWrapper>

    //免费使用
    @FormUrlEncoded
    @Headers("host:json")
    @POST("userInfo/decrOrdinaryFreeCount")
    fun freeUse(
        @Field("type") type: String,
    ): Observable<ResponseWrapper>

}
