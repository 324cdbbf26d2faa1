/*
 * Binds love-message rows in a list: each row shows the sender's nickname, avatar and time, plus
 * whichever of text, voice clip and picture the message carries. Tapping the voice clip does not
 * play it here; it posts two messages to a Handler supplied from outside, which receives the row's
 * play icon and duration label along with the message item. setHandler must be called before any
 * voice clip is tapped, since the click path uses the handler directly.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALTimeUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.dalrira.LoveMsgDetails;

public class MarryPillowTalkAdapter extends BaseQuickAdapter<LoveMsgDetails,BaseViewHolder> {

    /**
     * Receives the audio-tap messages; stays null until setHandler is called.
     */
    private Handler messageHandler;

    public MarryPillowTalkAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setHandler(Handler handler) {
        messageHandler = handler;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveMsgDetails item) {

        try {
            // Logging failures are caught and printed so they never stop the row from being bound.
            FileUtil.saveUserLog("Adapter展示悄悄话---》"+item.toString());
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Rows are recycled, so all three content views are hidden first and only those with data
        // are shown again below; a text-only message would otherwise keep a previous row's
        // picture.
        helper.setGone(R.id.tv_pillow_talk_content,false);
        helper.setGone(R.id.iv_pillow_talk_img,false);
        helper.setGone(R.id.ll_audio,false);

        if (!TextUtils.isEmpty(item.getText())){
            helper.setVisible(R.id.tv_pillow_talk_content,true);
            helper.setText(R.id.tv_pillow_talk_content,item.getText());
        }

        if (!TextUtils.isEmpty(item.getAudio())){
            helper.setVisible(R.id.ll_audio,true);
            // The clip length string falls back to 0 when it cannot be parsed.
            helper.setText(R.id.tv_audio_time,ALTimeUtils.formatPlazaAudioTime(NumericUtils.parseLong(item.getAudiolen(), 0)));
        }

        if (!TextUtils.isEmpty(item.getPic())){
            helper.setVisible(R.id.iv_pillow_talk_img,true);
            // The picture URL is the download prefix followed by the bare file id.
            String pic = App.getBareFileId(item.getPic());
            String url = App.getPicDownloadUrl(false)
                    + pic;
            App.displayImage(url, (ImageView)helper.getView(R.id.iv_pillow_talk_img), App.normalImageDisplayOptions);
        }

        helper.setText(R.id.tv_content_nick, item.getNick());
        // dateline is in seconds and is scaled to milliseconds before formatting, e.g. "60"
        // becomes 60000.
        helper.setText(R.id.tv_time,DateUtils.getFormatTime2(NumericUtils.parseLong(item.getDateline(),0)*1000));
        ((NetworkedCacheableImageView)helper.getView(R.id.iv_content_avatar)).loadImage(App.getBareFileId(item.getAvatar()), false, 100, BaseQuickAdapter.L);

        helper.addOnClickListener(R.id.ll_audio);
        // Taps on the picture reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_pillow_talk_img);

        // These views are captured by the click lambda and passed as Message.obj, so the handler
        // can change the play icon and duration label of this exact row.
        ImageView imageView = (ImageView)helper.getView(R.id.iv_play);
        TextView textView = (TextView)helper.getView(R.id.tv_audio_time);

        try {
            FileUtil.saveUserLog("Adapter展示完一条悄悄话---》"+item.getId());
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each tap sends what=111 with the play icon, then what=112 with the duration label. Each
        // message gets its own Bundle holding the item under the key "message". Both go to the
        // same handler queue, so they arrive in that order.
        helper.getView(R.id.ll_audio).setOnClickListener(v -> {
            Message msg = messageHandler.obtainMessage();
            msg.obj = imageView;
            msg.what = 111;

            Bundle bundle = new Bundle();
            bundle.putSerializable("message", item);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);

            Message msg1 = messageHandler.obtainMessage();
            msg1.obj = textView;
            msg1.what = 112;

            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("message", item);
            msg1.setData(bundle1);

            messageHandler.sendMessage(msg1);
        });

    }
}
