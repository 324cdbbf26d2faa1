package com.elvavan.cnmeach.module.chat;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.talrera.lib.http.TalreraHttp;

class ChatMain$51 implements View.OnClickListener {
    final ChatMain this$0;
    final EmotionPackage val$emotionPackage;
    final LinearLayout val$layout;

    ChatMain$51(ChatMain chatMain, EmotionPackage emotionPackage, LinearLayout layout) {
        this.this$0 = chatMain;
        this.val$emotionPackage = emotionPackage;
        this.val$layout = layout;
    }

    @Override
    public void onClick(View v) {
        this$0.showLoadingProgress();
        TalreraHttp.createHttp().download("http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/PropsServlet/" + val$emotionPackage.getDownLoadUrl() + ".zip", Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces", "lv_dm_face_blackEyeBoy.zip", true, true, new ChatMain$51$1(this));
    }
}
