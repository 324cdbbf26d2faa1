/*
 * Offers to buy the home effect of a viewed user, but only if the viewer does not already have
 * that effect and has not been offered one in the past week. start runs those checks and schedules
 * a one-shot Timer for 15 seconds later. The timer thread posts a message to the handler, which
 * calls toBuyEffect on the handler's thread. stop cancels the timer and drops any message already
 * posted. The week is counted from when the dialog is shown, not from a purchase.
 */
package com.elvavan.cnmeach.module.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.module.mall.PropsBuyPropActivity;
import com.bun.miitmdid.R;

import java.util.Timer;
import java.util.TimerTask;

import net.dalrira.Prop;

public class HomeEffectManager {
    // 进入主页后延迟展示时间（毫秒）
    private static int effectDelayMs = 15 * 1000;
    // 特效展示间隔（毫秒）
    private static int effectIntervalMs = 7 * 24 * 60 * 60 * 1000;
    private Context context;
    private User user;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it. The
     * manager must therefore be built on the main thread for the dialog to be shown there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0x01) {
                // 购买特效
                toBuyEffect();
            }
            super.handleMessage(message);
        }
    };
    private Timer timer = null;
    private TimerTask timerTask = null;

    public HomeEffectManager(Context context, User user) {
        this.context = context;
        this.user = user;
    }

    public void start() {
        // 对方没有设置特效
        if (user == null || TextUtils.isEmpty(user.getHomeEffectId())) {
            return;
        }

        // 对方设置的特效和自己一致
        if (App.myVcard != null && !TextUtils.isEmpty(App.myVcard.getHomeEffectId())
                && App.myVcard.getHomeEffectId().equals(user.getHomeEffectId())) {
            return;
        }

        // 距离上次展示时间未超过一个星期
        if (System.currentTimeMillis() - getLastEffectTime() < effectIntervalMs) {
            return;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts a message. All UI work happens in the handler.
                Message message = new Message();
                message.what = 0x01;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, effectDelayMs);
    }

    public void stop() {
        if (timer != null) {
            // cancel stops a task that has not run yet. The removeCallbacksAndMessages call below
            // drops a message the task may already have posted.
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void toBuyEffect() {
        if (TextUtils.isEmpty(user.getHomeEffectId())) {
            return;
        }

        // 当前页面不在栈顶
        if (!App.isActivityOnTop((BaseActivity) context)) {
            return;
        }

        // The time is saved before the dialog appears, so cancelling the dialog still waits out
        // the full week.
        saveEffectTime();

        final String content = context.getString(R.string.string_effect_buy_effect_content);
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog((BaseActivity) context, false);
        dialog.setMessage(content);
        dialog.setLeftButtonName(context.getString(R.string.cancel));
        dialog.setRightButtonName(context.getString(R.string.btn_buy));
        dialog.setRightKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                dialog.dismissDialog();

                // The purchase screen gets a Prop holding only the effect id, plus the
                // data_from_db flag set to true.
                Prop prop = new Prop();
                prop.setProp(user.getHomeEffectId());
                Intent intent = new Intent(context, PropsBuyPropActivity.class);
                intent.putExtra("prop", prop);
                intent.putExtra("data_from_db", true);
                ((BaseActivity) context).startMyActivity(intent);
            }
        });
        dialog.showDialog();
    }

    private long getLastEffectTime() {
        return PreferenceUtils.getLongVal("home_effect", 0L);
    }

    private void saveEffectTime() {
        PreferenceUtils.saveLongVal("home_effect", System.currentTimeMillis());
    }
}
