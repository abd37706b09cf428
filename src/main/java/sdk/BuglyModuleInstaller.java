/*
 * Wraps the WeChat open SDK as one YYSDKCenter module that serves login, payment and sharing.
 * onApplicationCreated must run first: it reads the app id from the manifest meta-data "WX_APPID"
 * and creates and registers the IWXAPI kept in mApi, which every request method uses. Requests go
 * out through mApi.sendReq; WeChat's replies arrive at the wxapi entry screens, which pass the
 * intent to handleIntent and report back through onLoginResult and onPayResult. Those two turn the
 * outcome into JSON for YYSDKCenter.
 */
package sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.sdk.ICommonSDK;
import com.yy.sdk.LoginSDK;
import com.yy.sdk.PaySDK;
import com.yy.sdk.ShareSDK;
import com.yy.sdk.YYSDKCenter;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat SDK: login, pay and share through the IWXAPI; WeChat's answers come back through the
 * wxapi entry screens.
 */
public class BuglyModuleInstaller extends ICommonSDK implements LoginSDK, PaySDK, ShareSDK {
    private static final String TAG = "WxSDK";
    private static final int WEBPAGE_THUMB_SIZE = 150;
    public static BuglyModuleInstaller instance;
    private IWXAPI mApi;
    private JSONArray mProducts;

    protected BuglyModuleInstaller() {
        YYSDKCenter.onAddCommonSDK(this);
    }

    public static void install() {
        if (instance == null) {
            instance = new BuglyModuleInstaller();
        }
    }

    @Override
    public String getSDKName() {
        return "WxSDK";
    }

    /**
     * The app id falls back to "" when the manifest has no meta-data or the lookup fails; the API
     * is still created and registered with that value.
     */
    @Override
    public void onApplicationCreated(Context appContext, boolean isMainProcess) {
        String appId = "";
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appId = info.metaData.getString("WX_APPID", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mApi = WXAPIFactory.createWXAPI(appContext, appId, true);
        mApi.registerApp(appId);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Returns false instead of throwing when the intent arrives before onApplicationCreated
        // has created the API.
        return mApi != null && mApi.handleIntent(intent, handler);
    }

    @Override
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the state value "login" travels with the request and comes
        // back with WeChat's answer.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        mApi.sendReq(req);
    }

    @Override
    public void setProducts(JSONArray products) {
        mProducts = products;
    }

    /**
     * The order carries WeChat's own field names; an order missing one sends nothing.
     */
    @Override
    public void pay(JSONObject args) {
        // Each getString throws JSONException on a missing key, so the request is either fully
        // filled or not sent at all; numeric values such as a timestamp are accepted because
        // getString converts them to text.
        try {
            PayReq req = new PayReq();
            req.appId = args.getString("appid");
            req.partnerId = args.getString("partnerid");
            req.prepayId = args.getString("prepayid");
            req.nonceStr = args.getString("noncestr");
            req.timeStamp = args.getString("timestamp");
            req.packageValue = args.getString("package");
            req.sign = args.getString("sign");
            mApi.sendReq(req);
        } catch (JSONException e) {
            Log.e(TAG, "pay: bad order " + e.getMessage());
        }
    }

    @Override
    public void shareText(String text, String toScene) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", msg, toScene);
    }

    @Override
    public void shareImage(String imagePath, int thumbSize, String toScene) {
        WXImageObject image = new WXImageObject();
        image.imagePath = imagePath;
        WXMediaMessage msg = new WXMediaMessage(image);
        msg.thumbData = thumbnail(imagePath, thumbSize);
        send("img", msg, toScene);
    }

    @Override
    public void shareWebpage(String title, String desc, String url, String thumbImagePath, String toScene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbnail(thumbImagePath, WEBPAGE_THUMB_SIZE);
        send("webpage", msg, toScene);
    }

    /**
     * Shared by the three share methods, which differ only in the message object and the kind
     * prefix.
     */
    private void send(String kind, WXMediaMessage msg, String toScene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the kind to the current milliseconds keeps transaction ids apart between
        // shares, for example "img" followed by the time.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // Only the exact string "timeline" posts to the timeline; null or any other value sends to
        // a chat session.
        req.scene = "timeline".equals(toScene) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }

    /**
     * A PNG of the image scaled to size x size, or null when the path gives no image.
     */
    private static byte[] thumbnail(String path, int size) {
        // A null or empty path skips decoding; an unreadable file makes decodeFile return null,
        // and both cases attach no thumbnail.
        Bitmap bmp = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The thumbnail is always square, so a 300x150 image becomes 150x150 and is stretched; PNG
        // is lossless, so the quality of 100 has no effect.
        Bitmap.createScaledBitmap(bmp, size, size, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Builds {"state","msg","code"} for YYSDKCenter.onLoginResult; put with a null value removes
     * the name, so a null msg or code is left out of the JSON.
     */
    public void onLoginResult(int state, String msg, String code) {
        try {
            JSONObject js = new JSONObject();
            js.put("state", state);
            js.put("msg", msg);
            js.put("code", code);
            YYSDKCenter.onLoginResult(js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes this module along with {"errCode": n}, so the center can tell which payment SDK
     * answered.
     */
    public void onPayResult(int errCode) {
        try {
            JSONObject js = new JSONObject();
            js.put("errCode", errCode);
            YYSDKCenter.onPayResult(this, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
