/*
 * Acts as an invisible landing screen: on creation it logs, posts a WEIBO_SHARE_CALLBACK event on
 * the default EventBus and finishes at once.
 */
package sina;

import android.app.Activity;
import android.os.Bundle;

import com.elvavan.cnmeach.common.util.ALlog;

import de.greenrobot.event.EventBus;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class WeiboResponseActivity extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ALlog.d("Weibo--沃擦 可以的！");
        ALXmppEvent evt = new ALXmppEvent(ALXmppEventType.WEIBO_SHARE_CALLBACK);
        EventBus.getDefault().post(evt);
        finish();
    }
}
