/*
 * Reads the authCode query parameter from the callback URI that opened this screen. When the code
 * is non-empty, it is posted on the default EventBus as a recharge auth-code event and the
 * activity closes.
 */
package alipay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.ALlog;

import de.greenrobot.event.EventBus;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class AuthCallbackActivity extends Activity {
    /**
     * Subscribers read the code from strData1. The activity finishes right after posting; when no
     * code arrives it is not finished here.
     */
    private void sendAuthCode(String authCode) {
        ALXmppEvent event = new ALXmppEvent();
        event.setType(ALXmppEventType.RECHARGE_ALIPAY_AUTHCODE);
        event.setStrData1(authCode);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getData() != null) {
            String resultCode = getIntent().getData().getQueryParameter("resultCode");
            String authCode = getIntent().getData().getQueryParameter("authCode");
            ALlog.d("拿到认证号了咩");
            if (!TextUtils.isEmpty(authCode))
                sendAuthCode(authCode);
        }
    }
}
