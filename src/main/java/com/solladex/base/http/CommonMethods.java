package com.solladex.base.http;

import com.solladex.base.entity.Update;
import com.solladex.base.http.api.CommonApi;

import io.reactivex.Observer;

/**
 * Exposes one method per CommonApi endpoint: each takes the observable from the Retrofit service,
 * maps it through HttpResultFunc and hands it with the caller's Observer to the inherited
 * toSubscribe. commonApi stays null until createService has run, and every request method
 * dereferences it.
 */
public class CommonMethods extends BaseMethods {

    private CommonApi commonApi;

    @Override
    protected void createService() {
        // Builds the Retrofit proxy for CommonApi from the inherited retrofit field.
        commonApi = retrofit.create(CommonApi.class);
    }

    /**
     * Sends the fixed values 1 and a fixed package name along with versionCode; this is the only
     * method with a typed Observer, the rest use raw Observer so result types are unchecked at
     * compile time.
     */
    public void checkUpdate(Observer<Update> observer, int versionCode) {
        toSubscribe(commonApi.checkUpdate(1, "com.jalrotro.watermark", versionCode).map(new HttpResultFunc<>()), observer);
    }

    public void getVerifyCode(Observer observer, String phone) {
        toSubscribe(commonApi.getVerifyCode(phone).map(new HttpResultFunc<>()), observer);
    }

    /**
     * Phone and code are forwarded unchanged; nothing here validates them.
     */
    public void loginByVerifyCode(Observer observer, String phone, String verifyCode) {
        toSubscribe(commonApi.loginByVerifyCode(phone, verifyCode).map(new HttpResultFunc<>()), observer);
    }

    public void addAccountUseScore(Observer observer, int point, String username) {
        toSubscribe(commonApi.addAccountUseScore(point, username).map(new HttpResultFunc<>()), observer);
    }

    public void loginByWXApp(Observer observer, String openId) {
        toSubscribe(commonApi.loginByWXApp(openId).map(new HttpResultFunc<>()), observer);
    }

    /**
     * Unlike loginByWXApp, this sends a nick name alongside the openId.
     */
    public void loginByQQApp(Observer observer, String openId, String nickName) {
        toSubscribe(commonApi.loginByQQApp(openId, nickName).map(new HttpResultFunc<>()), observer);
    }

    /**
     * Calls the API's getInfo; nothing here stores the result, only the observer receives it.
     */
    public void getUserInfo(Observer observer) {
        toSubscribe(commonApi.getInfo().map(new HttpResultFunc<>()), observer);
    }

    public void getConfigInfo(Observer observer) {
        toSubscribe(commonApi.getConfigInfo().map(new HttpResultFunc<>()), observer);
    }

    public void getApkChannelConfig(Observer observer) {
        toSubscribe(commonApi.getApkChannelConfig().map(new HttpResultFunc<>()), observer);
    }

    public void getBanner(Observer observer) {
        toSubscribe(commonApi.getBanner().map(new HttpResultFunc<>()), observer);
    }

    /**
     * json goes out as one string, so callers serialize the query themselves.
     */
    public void getList(Observer observer, String json) {
        toSubscribe(commonApi.getList(json).map(new HttpResultFunc<>()), observer);
    }

    public void deleteUser(Observer observer, String deletedUser) {
        toSubscribe(commonApi.deleteUser(deletedUser).map(new HttpResultFunc<>()), observer);
    }

    public void clickBanner(Observer observer, String id) {
        toSubscribe(commonApi.clickBanner(id).map(new HttpResultFunc<>()), observer);
    }

    public void parseVideo(Observer observer, String url) {
        toSubscribe(commonApi.parseVideo(url).map(new HttpResultFunc<>()), observer);
    }

    public void create(Observer observer, String phoneId) {
        toSubscribe(commonApi.create(phoneId).map(new HttpResultFunc<>()), observer);
    }

    public void wxAppPay(Observer observer, String orderNo) {
        toSubscribe(commonApi.wxAppPay(orderNo).map(new HttpResultFunc<>()), observer);
    }

    public void aliAppPay(Observer observer, String orderNo) {
        toSubscribe(commonApi.aliAppPay(orderNo).map(new HttpResultFunc<>()), observer);
    }

    /**
     * id and id1 are forwarded in the same order.
     */
    public void consume(Observer observer, String id, String id1) {
        toSubscribe(commonApi.consume(id, id1).map(new HttpResultFunc<>()), observer);
    }

    public void picFix(Observer observer, String imgPath, String phoneInfo, String id) {
        // Argument order differs from this method's: id goes first, then imgPath and phoneInfo.
        toSubscribe(commonApi.picFix(id, imgPath, phoneInfo).map(new HttpResultFunc<>()), observer);
    }
}
