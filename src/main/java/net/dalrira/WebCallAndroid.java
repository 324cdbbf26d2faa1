/*
 * Bridges JavaScript in a WebView to native code. Each @JavascriptInterface method receives a
 * string from the page, tags it with a command name and passes both through handleWebMessage to
 * the single registered listener; if no listener is set, the message is dropped.
 */
package net.dalrira;

import android.content.Context;
import android.webkit.JavascriptInterface;

/*
 * 该类用于（封装）Webview在Javascript中调用Android提供的API时使用。
 */
public class WebCallAndroid {

    private Context mContext;
    /**
     * Only one listener is kept: a later setWebCallAndroidListener call replaces the earlier one,
     * and passing null stops delivery.
     */
    private WebCallAndroidListener mWebCallAndroidListener;

    public WebCallAndroid(Context context) {
    }

    /*
     * 处理WebView中发送的消息
     */
    private void handleWebMessage(String cmd, String webMsg) {

        if (mWebCallAndroidListener != null) {

            mWebCallAndroidListener.webCallAndroid(cmd, webMsg);

        }
    }

    /**
     * On current Android versions, only public methods carrying this annotation can be called from
     * page JavaScript.
     */
    @JavascriptInterface
    public void msg(String weatherUrl) {
        // Forwards the page's string under the "handle_game" command.
        handleWebMessage("handle_game", weatherUrl);
    }

    public void setWebCallAndroidListener(
            WebCallAndroidListener webCallAndroidListener) {
        this.mWebCallAndroidListener = webCallAndroidListener;
    }

    @JavascriptInterface
    public void share(String url) {

        // Forwards with an empty command, so the listener tells this call apart from msg by cmd
        // alone.
        handleWebMessage("", url);
    }


    public interface WebCallAndroidListener {

        void webCallAndroid(String cmd, String webMsg);

    }

}
