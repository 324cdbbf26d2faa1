package wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elvavan.cnmeach.module.weiboshare.IWeiboShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sharing on WeChat's OpenSDK, to a chat (sharePersonaHomeWeiXin) or to Moments
 * (sharePersonaHomeWeiXinFri): a web page when a link is given, else the image, else the text. The
 * image is a local file; an http address is not downloaded, the app's icon stands for it. callback
 * hears the outcome: WXEntryActivity reports a share WeChat answered, and a request WeChat does not
 * take (not installed) is reported here as failed.
 */
public class WeiXin {

	public static IWeiboShare.Callback callback;

	private final Context context;
	private final IWXAPI api;

	public WeiXin(Context context, String appId) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
	}

	public void sharePersonaHomeWeiXin(String text, String image, int thumbWidth, int thumbHeight) {
		share(null, text, image, null, thumbWidth, thumbHeight, SendMessageToWX.Req.WXSceneSession);
	}

	public void sharePersonaHomeWeiXinFri(String text, String image, int thumbWidth, int thumbHeight) {
		share(null, text, image, null, thumbWidth, thumbHeight, SendMessageToWX.Req.WXSceneTimeline);
	}

	public void sharePersonaHomeWeiXin(String title, String text, String image, String link, int thumbWidth, int thumbHeight) {
		share(title, text, image, link, thumbWidth, thumbHeight, SendMessageToWX.Req.WXSceneSession);
	}

	public void sharePersonaHomeWeiXinFri(String title, String text, String image, String link, int thumbWidth, int thumbHeight) {
		share(title, text, image, link, thumbWidth, thumbHeight, SendMessageToWX.Req.WXSceneTimeline);
	}

	private void share(String title, String text, String image, String link, int thumbWidth, int thumbHeight, int scene) {
		Bitmap picture = null;
		if (!TextUtils.isEmpty(image)) {
			picture = image.startsWith("http://") || image.startsWith("https://")
					? BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)
					: BitmapFactory.decodeFile(image);
		}
		WXMediaMessage message = new WXMediaMessage();
		if (!TextUtils.isEmpty(link)) {
			message.mediaObject = new WXWebpageObject(link);
		} else if (picture != null) {
			message.mediaObject = new WXImageObject(picture);
		} else {
			message.mediaObject = new WXTextObject(text);
		}
		message.title = title;
		message.description = text;
		if (picture != null) {
			message.setThumbImage(Bitmap.createScaledBitmap(picture, thumbWidth, thumbHeight, true));
		}
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = message;
		request.scene = scene;
		if (!api.sendReq(request) && callback != null) {
			callback.onFailed(IWeiboShare.ACTION_SHARE);
		}
	}
}
