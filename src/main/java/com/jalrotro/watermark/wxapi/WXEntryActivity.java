/*
 * Receives the results that the WeChat SDK hands back after a login or a share. onCreate passes
 * the launching intent to the shared API object, which then calls onResp. A successful login
 * forwards the authorization code to the global handler, and every other outcome only closes the
 * screen.
 */
package com.jalrotro.watermark.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.solladex.app.PhoApplication;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Compared with resp.getType(): 1 marks an authorization response, so the SendAuth.Resp cast
	 * below is reached only for that type.
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhoApplication.api.handleIntent(getIntent(), this);
	}


	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:

				switch (resp.getType()) {
				case RETURN_MSG_TYPE_LOGIN:
					// 把微信返回的授权code交给全局Handler处理
					Message message=new Message();
					// Message code 5003 tells the global handler that obj carries the login
					// authorization code string.
					message.what=5003;
					message.obj=((SendAuth.Resp) resp).code;
					HiManager.getBean(GlobalHandler.class).sendMessage(message);
					finish();
					break;

				case RETURN_MSG_TYPE_SHARE:
					finish();
					break;
				}

				break;
			// Cancel, denial and any unlisted error code all fall through to the same plain close.
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			default:
				finish();
				break;
		}

	}

}
