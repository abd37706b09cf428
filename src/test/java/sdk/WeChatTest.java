/*
 * Tests login, pay and share through the SDK center with the WeChat open SDK. LocalWXAPI.last
 * shows the registered app id and every request sent. Both entry activities are built with intents
 * shaped like WeChat answers, to check what reaches the game and that each screen finishes whether
 * or not the intent holds an answer.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lanvaza.GameActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.LocalWXAPI;
import com.yy.sdk.YYSDKCenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import testsupport.AppTestBase;
import u58.mobilelobby.com.wxapi.WXEntryActivity;
import u58.mobilelobby.com.wxapi.WXPayEntryActivity;

public class WeChatTest extends AppTestBase {
    /**
     * A complete pay order; each of its fields maps onto the PayReq field checked below.
     */
    private static final String ORDER = "{\"appid\":\"wx0000000000000000\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
            + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}";

    /** An answer as WeChat puts it into the intent that opens an entry screen. */
    private static Intent answer(int type, int errCode, String errStr, String code) {
        return new Intent().putExtra(LocalWXAPI.EXTRA_TYPE, type).putExtra(LocalWXAPI.EXTRA_ERR_CODE, errCode)
                .putExtra(LocalWXAPI.EXTRA_ERR_STR, errStr).putExtra(LocalWXAPI.EXTRA_CODE, code);
    }

    /**
     * Only create runs, which is enough for the screen to handle the intent. The screen is
     * returned so a test can check it is finishing.
     */
    private static <T extends Activity> T deliver(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).create().get();
    }

    /**
     * The latest request sent, taken as the last element of sentReqs.
     */
    private static Object lastSent() {
        return LocalWXAPI.last.sentReqs.get(LocalWXAPI.last.sentReqs.size() - 1);
    }

    @Test
    public void loginSendsAnAuthRequestAndEachAnswerReachesTheGame() throws Exception {
        startGame();
        // Starting the game registers the same app id that the manifest meta-data holds under
        // WX_APPID.
        assertEquals("wx0000000000000000", LocalWXAPI.last.registeredAppId);
        // A login request of type 2 sends a SendAuth request.
        YYSDKCenter.reqLogin(2);
        assertTrue(lastSent() instanceof SendAuth.Req);

        // A successful auth answer finishes the screen and reports state 0 with the auth code.
        Activity screen = deliver(WXEntryActivity.class, answer(ConstantsAPI.COMMAND_SENDAUTH, 0, null, "auth-code"));
        assertTrue(screen.isFinishing());
        JSONObject ok = new JSONObject(lastEvent("onYYSDKLoginResult"));
        assertEquals(0, ok.getInt("state"));
        assertEquals("auth-code", ok.getString("code"));

        // Error codes map to login states: -4 to 1, -2 to 2 and -1 to 3. The code is empty on
        // every failure.
        int[][] failures = {{-4, 1}, {-2, 2}, {-1, 3}};
        for (int[] f : failures) {
            deliver(WXEntryActivity.class, answer(ConstantsAPI.COMMAND_SENDAUTH, f[0], "x", null));
            JSONObject result = new JSONObject(lastEvent("onYYSDKLoginResult"));
            assertEquals(f[1], result.getInt("state"));
            assertEquals("", result.getString("code"));
        }
        // For the last failure, the message ends with the error code and error string joined by a
        // comma: -1,x.
        assertEquals("登录失败，-1,x", new JSONObject(lastEvent("onYYSDKLoginResult")).getString("msg"));
    }

    @Test
    public void payProductsOrderAndAnswers() throws Exception {
        startGame();
        // The parsed product array ends up in the private field mProducts of
        // BuglyModuleInstaller.instance, read here by reflection.
        YYSDKCenter.setPayProducts("[{\"id\":\"gold\"}]");
        Field products = BuglyModuleInstaller.class.getDeclaredField("mProducts");
        products.setAccessible(true);
        assertEquals("gold", ((JSONArray) products.get(BuglyModuleInstaller.instance)).getJSONObject(0).getString("id"));

        // Pay type 3 turns ORDER into a PayReq.
        YYSDKCenter.reqPay(3, ORDER);
        PayReq req = (PayReq) lastSent();
        assertEquals("wx0000000000000000", req.appId);
        assertEquals("p1", req.partnerId);
        assertEquals("pre1", req.prepayId);
        assertEquals("n1", req.nonceStr);
        assertEquals("1700000000", req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("s1", req.sign);

        // A pay answer reports sdkName WxSDK and its errCode under args. The same answer type
        // delivered to WXEntryActivity is reported as a pay result too.
        deliver(WXPayEntryActivity.class, answer(ConstantsAPI.COMMAND_PAY_BY_WX, 0, null, null));
        JSONObject paid = new JSONObject(lastEvent("onYYSDKPayResult"));
        assertEquals("WxSDK", paid.getString("sdkName"));
        assertEquals(0, paid.getJSONObject("args").getInt("errCode"));
        deliver(WXEntryActivity.class, answer(ConstantsAPI.COMMAND_PAY_BY_WX, -2, "cancel", null));
        assertEquals(-2, new JSONObject(lastEvent("onYYSDKPayResult")).getJSONObject("args").getInt("errCode"));

        // The channel name and product ids are sent to the game as onSetPayChannelProductsInfo.
        YYSDKCenter.setPayChannelProductsInfo(BuglyModuleInstaller.instance, new JSONArray("[\"gold\"]"));
        JSONObject info = new JSONObject(lastEvent("onSetPayChannelProductsInfo"));
        assertEquals("WxSDK", info.getString("channelName"));
        assertEquals("gold", info.getJSONArray("products").getString(0));
    }

    @Test
    public void emptyBadOrIncompleteOrdersAndUnknownPayTypesSendNothing() {
        startGame();
        // Empty, unparseable and incomplete orders, and unknown pay type 99, each send no request.
        YYSDKCenter.reqPay(3, "");
        YYSDKCenter.reqPay(3, "not json");
        YYSDKCenter.reqPay(3, "{\"appid\":\"wx0000000000000000\"}");
        YYSDKCenter.reqPay(99, ORDER);
        assertTrue(LocalWXAPI.last.sentReqs.isEmpty());
    }

    @Test
    public void shareSendsTheMatchingMessageToChatOrTimelineAndItsAnswerClosesTheScreen() throws Exception {
        GameActivity activity = startGame();
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Text without toScene goes to the chat session. The image share below picks the timeline,
        // keeps the image path and adds thumbnail data, and the webpage share sets title,
        // description and URL.
        YYSDKCenter.reqShare("{\"mediaType\":\"text\",\"text\":\"hello\"}");
        SendMessageToWX.Req text = (SendMessageToWX.Req) lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);

        YYSDKCenter.reqShare("{\"mediaType\":\"image\",\"imagePath\":\"" + image.getPath() + "\",\"thumbSize\":32,\"toScene\":\"timeline\"}");
        SendMessageToWX.Req img = (SendMessageToWX.Req) lastSent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, img.scene);
        assertEquals(image.getPath(), ((WXImageObject) img.message.mediaObject).imagePath);
        assertNotNull(img.message.thumbData);

        YYSDKCenter.reqShare("{\"mediaType\":\"webpage\",\"title\":\"T\",\"desc\":\"D\",\"url\":\"https://example.com\"}");
        SendMessageToWX.Req page = (SendMessageToWX.Req) lastSent();
        assertEquals("T", page.message.title);
        assertEquals("D", page.message.description);
        assertEquals("https://example.com", ((WXWebpageObject) page.message.mediaObject).webpageUrl);

        int sent = LocalWXAPI.last.sentReqs.size();
        // A share without mediaType sends nothing, so the last request is still the webpage one.
        YYSDKCenter.reqShare("{\"text\":\"no type\"}");
        assertEquals(sent, LocalWXAPI.last.sentReqs.size());
        assertSame(page, lastSent());

        // A share answer finishes the screen and raises no login result.
        Activity screen = deliver(WXEntryActivity.class, answer(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, 0, null, null));
        assertTrue(screen.isFinishing());
        assertTrue(events("onYYSDKLoginResult").isEmpty());
    }

    @Test
    public void anIntentWeChatDidNotSendClosesEitherScreen() {
        // An empty intent finishes either screen and reports nothing to the game.
        assertTrue(deliver(WXEntryActivity.class, new Intent()).isFinishing());
        assertTrue(deliver(WXPayEntryActivity.class, new Intent()).isFinishing());
        assertTrue(events("onYYSDKLoginResult").isEmpty());
    }
}
