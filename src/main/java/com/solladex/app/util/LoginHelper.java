/*
 * One helper per activity. The constructor creates the Tencent instance for that activity, and
 * loginQQ starts QQ login with the shared listener. The activity must forward onActivityResult
 * here so the QQ result reaches that listener. loginWX sends a WeChat auth request through the
 * application's API object.
 */
package com.solladex.app.util;

import android.app.Activity;
import android.content.Intent;

import com.solladex.app.PhoApplication;
import com.solladex.app.ad.ADConstants;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Starts WeChat and QQ login. WeChat answers through WXEntryActivity (5003); a QQ login that
 * completes sends 5004, after which the pages read the token from Tencent.
 */
public class LoginHelper {

    private final Activity mActivity;
    private final Tencent mTencent;

    /**
     * Shared by loginQQ and onActivityResult, so a QQ result delivered either way ends in one of
     * these three callbacks.
     */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A bare signal: the message carries no token.
            HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5004);
        }

        @Override
        public void onError(UiError uiError) {
            Util.showToastTip("QQ登录失败：" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            Util.showToastTip("已取消登录");
        }
    };

    public LoginHelper(Activity activity) {
        mActivity = activity;
        mTencent = Tencent.createInstance(ADConstants.QQID, activity);
    }

    public void loginWX() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for authorisation that also covers reading the user's
        // profile.
        req.scope = "snsapi_userinfo";
        // WeChat returns state with its answer, where it can be matched against this request.
        req.state = "login";
        PhoApplication.api.sendReq(req);
    }

    public void loginQQ() {
        mTencent.login(mActivity, "all", qqListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ activity result to the Tencent SDK, which reports it to qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    public void loginOut() {
        mTencent.logout(mActivity);
    }
}
