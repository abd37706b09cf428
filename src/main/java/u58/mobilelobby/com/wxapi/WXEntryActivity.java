/*
 * Activity that receives WeChat SDK callbacks for sign-in and payment. On creation and on each new
 * intent it hands the intent to the shared BuglyModuleInstaller instance, passing itself as the
 * IWXAPIEventHandler. Responses are turned into a login state or a pay error code and passed back
 * to that same instance, and the activity finishes after each request or response.
 */
package u58.mobilelobby.com.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import sdk.BuglyModuleInstaller;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 功能描述:微信登录和支付回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static final String TAG = WXEntryActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "WXEntryActivity Created!");
		super.onCreate(savedInstanceState);
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		if(sdk != null)
		{
			// When handleIntent reports false the activity finishes at once; when the instance is
			// null it stays open.
			if(!sdk.handleIntent(getIntent(), this))
			{
				Log.d(TAG, "onCreate false");
				this.finish();
			}
	    }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, so later reads do not see the
		// launch intent.
		setIntent(intent);
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		if(sdk != null)
		{
			sdk.handleIntent(intent, this);
	    }
	}

	/*
	 * 微信端请求
	 */
	@Override
	public void onReq(BaseReq baseReq) {
		Log.d(TAG, "onReq: ");
		// Requests coming from WeChat are not acted on; the activity just closes.
		finish();
	}

	/*
	 * 微信端响应
	 */
	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp == null) {
			return;
		}
		Log.d(TAG, "onResp:type=" + baseResp.getType() + ",code=" + baseResp.errCode);
		// Payment answers are pay results and sign-in answers login results. Any other answer, such
		// as a share's, is only logged above.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			processPayResp(baseResp);
		}else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			processLoginResp(baseResp);
		}
		finish();
	}


	private void processLoginResp(BaseResp baseResp){
		// States are 0 success, 1 authorization denied, 2 user cancelled and 3 any other error;
		// code stays empty unless sign-in succeeded.
		int loginState = 3;
		String msg = "";
		String code = "";
		if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			msg = "";
			loginState = 0;
			Log.d(TAG, "onResp: Wx OK");
			// The cast relies on onResp sending only COMMAND_SENDAUTH answers here.
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			code = resp.code;
		} else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
			Log.d(TAG, "onResp: 发送请求被拒绝");
			msg = "拒绝授权";
			loginState = 1;
		} else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Log.d(TAG, "onResp: 用户取消");
			msg = "登录取消";
			loginState = 2;
		} else {
			// The message is the failure text plus the code, with errStr appended only when
			// non-empty; errCode -1 with errStr "bad" ends in "-1,bad".
			msg = "登录失败，" + baseResp.errCode;
			if (baseResp.errStr != null && baseResp.errStr.length() > 0) {
				msg += "," + baseResp.errStr;
				Log.d(TAG, baseResp.errStr);
			}
			loginState = 3;
		}
		Log.d(TAG, msg);
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		if(sdk != null)
		{
			// Called for failures as well as success, so the instance learns every sign-in outcome
			// whenever it exists.
			sdk.onLoginResult(loginState, msg, code);
		}
	}

	private void processPayResp(BaseResp baseResp) {
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		// Without the instance the response is dropped before any logging.
		if (sdk == null) {
			return;
		}

		// Only the logging depends on the outcome; the raw errCode is forwarded either way.
		if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
			if(baseResp.errStr != null)
				Log.e(TAG, baseResp.errStr);
		}else {
			Log.d(TAG, "WxPayOK");
		}

		sdk.onPayResult(baseResp.errCode);
	}
}
