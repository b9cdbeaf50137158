/*
 * Receives payment results from the WeChat SDK and reports them before closing. Both onCreate and
 * onNewIntent hand the current intent to the shared API object, which calls onResp. Success sends
 * empty message 1038 to the global handler. User cancel and communication errors show a toast.
 * Every branch ends with finish().
 */
package com.jalrotro.watermark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solladex.app.PhoApplication;
import com.solladex.app.util.Util;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhoApplication.api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest result when the activity is reused
		// instead of recreated.
		setIntent(intent);
		PhoApplication.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {

		switch (resp.errCode){
			case BaseResp.ErrCode.ERR_OK:
				HiManager.getBean(GlobalHandler.class).sendEmptyMessage(1038);
				finish();
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Util.showToastTip("取消支付成功");
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Util.showToastTip("可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等");
				finish();
				break;
			default:
				finish();
				break;
		}

	}
}
