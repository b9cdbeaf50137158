/*
 * Retrofit description of the server endpoints; each path resolves against the base URL that
 * BaseMethods builds. Every method returns an Observable of the HttpResult envelope, which callers
 * unwrap with HttpResultFunc and run through toSubscribe. Methods marked FormUrlEncoded send their
 * arguments as form fields. The GET calls take no arguments, so the token header added by
 * BaseMethods is the only thing they send.
 */
package com.solladex.base.http.api;

import com.solladex.base.entity.AliPayData;
import com.solladex.base.entity.Banner;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.Config;
import com.solladex.base.entity.OrderDetail;
import com.solladex.base.entity.ParseInfo;
import com.solladex.base.entity.PicFixData;
import com.solladex.base.entity.Update;
import com.solladex.base.entity.User;
import com.solladex.base.entity.VipItem;
import com.solladex.base.entity.WXPayData;
import com.solladex.base.http.HttpResult;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CommonApi {

    @FormUrlEncoded
    @POST("api/app/checkUpdate")
    Observable<HttpResult<Update>> checkUpdate(@Field("platform") int platform, @Field("package_name") String packageName, @Field("version_code") int versionCode);

    /**
     * Like the other Object-typed calls, only success or failure matters here; HttpResultFunc
     * turns a missing data into a plain Object.
     */
    @FormUrlEncoded
    @POST("api/user/getVerifyCode")
    Observable<HttpResult<Object>> getVerifyCode(@Field("phone") String phone);

    /**
     * Takes the phone together with the code that getVerifyCode had sent.
     */
    @FormUrlEncoded
    @POST("api/user/loginByVerifyCode")
    Observable<HttpResult<User>> loginByVerifyCode(@Field("phone") String phone, @Field("code") String verifyCode);

    @FormUrlEncoded
    @POST("api/user/addAccountUseScore")
    Observable<HttpResult<Object>> addAccountUseScore(@Field("point") int point, @Field("remark") String remark);

    @FormUrlEncoded
    @POST("api/user/loginByWXApp")
    Observable<HttpResult<User>> loginByWXApp(@Field("code") String code);

    /**
     * The wx login posts a single code, while this one posts the openid and the nick name
     * directly.
     */
    @FormUrlEncoded
    @POST("api/user/loginByQQApp")
    Observable<HttpResult<User>> loginByQQApp(@Field("openid") String openId, @Field("nick_name") String nickName);

    @GET("api/user/info")
    Observable<HttpResult<User>> getInfo();

    @GET("api/config/list")
    Observable<HttpResult<List<Config>>> getConfigInfo();

    @GET("api/config/channel")
    Observable<HttpResult<ChannelInfo>> getApkChannelConfig();

    @GET("api/banner/list")
    Observable<HttpResult<List<Banner>>> getBanner();

    /**
     * type picks which list of products comes back; each parsed item starts with select false.
     */
    @FormUrlEncoded
    @POST("api/product/list")
    Observable<HttpResult<List<VipItem>>> getList(@Field("type") String type);

    @FormUrlEncoded
    @POST("api/user/delete")
    Observable<HttpResult<Object>> deleteUser(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/banner/click")
    Observable<HttpResult<Object>> clickBanner(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/video/parse")
    Observable<HttpResult<ParseInfo>> parseVideo(@Field("text") String text);

    /**
     * Creates an order for one product; the two pay calls below then take an order_no.
     */
    @FormUrlEncoded
    @POST("api/order/create")
    Observable<HttpResult<OrderDetail>> create(@Field("product_id") String productId);

    /**
     * Same order_no as aliAppPay, but the answer is a structured config instead of a single
     * string.
     */
    @FormUrlEncoded
    @POST("api/pay/wx")
    Observable<HttpResult<WXPayData>> wxAppPay(@Field("order_no") String orderNo);

    @FormUrlEncoded
    @POST("api/pay/ali")
    Observable<HttpResult<AliPayData>> aliAppPay(@Field("order_no") String orderNo);

    @FormUrlEncoded
    @POST("api/user/consume")
    Observable<HttpResult<Object>> consume(@Field("title") String title, @Field("type") String type);

    /**
     * fixInfos: a JSON list of FixInfo; image: the picture as Base64 JPEG (URL-encoded once more by
     * some callers, which the server undoes).
     */
    @FormUrlEncoded
    @POST("api/pic/fix")
    Observable<HttpResult<PicFixData>> picFix(@Field("fix_info") String fixInfos, @Field("image") String image, @Field("phone_info") String phoneInfo);
}
