/*
 * Payment-only counterpart of the WeChat callback activity. It passes intents to the shared
 * BuglyModuleInstaller with itself as handler and forwards the errCode of pay responses to that
 * instance. Other responses are logged as unknown, and the activity finishes after each request or
 * response.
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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public static final String TAG = WXPayEntryActivity.class.getSimpleName();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "WXPayEntryActivity Created!");
		super.onCreate(savedInstanceState);
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		if(sdk != null)
		{
            // A false return from handleIntent closes the activity at once; with no instance it
            // stays open.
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
		// Replaces the stored intent so getIntent returns this newer one instead of the launch
		// intent.
		setIntent(intent);
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		if(sdk != null)
		{
            sdk.handleIntent(intent, this);
        }
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onReq: ");
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// A null response returns without calling finish, so the activity stays open.
		if (resp == null) {
			return;
		}
		Log.d(TAG, "onResp:type=" + resp.getType() + ",code=" + resp.errCode);
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			processPayResp(resp);
		}else {
			Log.d(TAG, "onResp: unknown type");
		}
		finish();
	}

	private void processPayResp(BaseResp resp) {
		BuglyModuleInstaller sdk = BuglyModuleInstaller.instance;
		// With no instance there is nothing to receive the result, so it is dropped after this
		// log.
		if (sdk == null) {
			Log.d(TAG, "processPayResp: sdk is null");
			return;
		}

		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			if(resp.errStr != null)
				Log.e(TAG, resp.errStr);
		}else {
			Log.d(TAG, "WxPayOK");
		}

		// Forwarded for any code, success or not; errStr only ever reaches the log.
		sdk.onPayResult(resp.errCode);
	}
}
