/*
 * Renders a one-to-one chat history in a RecyclerView. Each message picks a "me" or "other" row
 * layout from isFromMe, and convert resets the shared row views and then shows the part that
 * matches the message type: text, voice, picture, keep or card. A time label appears when a
 * message is more than five minutes after the last labelled one, tracked through preTimetemp and
 * cached in each message's showTime. Clicks go to an activity for pictures, to the injected
 * Handler for voice and to the registered listeners for cards and long-pressed text.
 */
package com.elvavan.cnmeach.module.miyou.chatmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltenor.view.image.RoundedDrawable;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ChatImageUtil;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.SPUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalrira.MiYouMessage;

public class MiYouChatMainAdapter extends BaseQuickAdapter<MiYouMessage, BaseViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * This is the same list object given to the base adapter, cast to ArrayList, so data must be
     * an ArrayList and both views of it stay in step.
     */
    private ArrayList<MiYouMessage> messageList;

    /**
     * Time of the most recent message whose time label was shown. It is shared across all binds
     * and drives the five-minute grouping in bindTimeLabel.
     */
    public Date preTimetemp;

    /**
     * Scratch copy of the current message's body. It is cleared in resetItemViews and filled at
     * the start of convert, so it is valid only during a single convert call.
     */
    private  String bodyText;
    /**
     * The gap is 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private  long showTimeGap=1000*60*5;
    private  Context context;

    private  ClickCardMsgListener clickCardListener;

    public void setClickCardMsgListener(ClickCardMsgListener callback){
        this.clickCardListener=callback;
    }
    private LongClickTextMsgListener longClickTextListener;

    public void setmLongClickTextMsgListener(LongClickTextMsgListener callback){
        this.longClickTextListener=callback;
    }
    private Handler handler;
    public void setHandler(Handler handler){
        this.handler=handler;
    }
    public MiYouChatMainAdapter(Context context, @Nullable List<MiYouMessage> data) {
        super(data);
        layoutInflater = LayoutInflater.from(context);
        messageList=(ArrayList<MiYouMessage>)data;
        this.context = context;
    }
    @Override
    public int getItemViewType(int position) {
        boolean isFromMe=messageList.get(position).isFromMe();
        if (isFromMe){
            return 1;
        }else{
            return 2;
        }
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types use the same ViewHolder class, so the two layouts must share the view ids
        // that convert looks up.
        if (viewType==1){
            View view = layoutInflater.inflate(R.layout.miyou_chat_item_me_item, parent, false);
            return new ViewHolder(view);
        }else if (viewType==2){
            View view = layoutInflater.inflate(R.layout.miyou_chat_item_other_item, parent, false);
            return new ViewHolder(view);
        }
        // Types other than 1 and 2 fall back to the base adapter's default holder.
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder holder,  MiYouMessage message) {
        // Rows are recycled, so every type-specific view is hidden first, and only the branch
        // below re-shows what this message needs.
        resetItemViews(holder);
        NetworkedCacheableImageView head = holder.getView(R.id.head);
        NetworkedCacheableImageView iv_photo = holder.getView(R.id.iv_photo);
        ImageView iv_red_dot = holder.getView(R.id.iv_red_dot);
        ImageView resend=holder.getView(R.id.resend);
        // An empty body leaves bodyText as the "" set by resetItemViews.
        if (!TextUtils.isEmpty(message.getBody())){
            bodyText = message.getBody();
        }
        boolean isFromMe=message.isFromMe();
        if (isFromMe){
            // The user's own avatar file id comes from preferences under "miyou_my_avatar" plus
            // the own jid, defaulting to "", rather than from the message.
            head.loadImage(
                    App.getBareFileId((String) SPUtils.get(context,"miyou_my_avatar"+ App.myVcard.getJid(),"")),
                    false,
                    100, null);
        }else{
            head.loadImage(
                    App.getBareFileId(message.getFromAvatar()),
                    false,
                    100, null);
        }
        bindTimeLabel(message,holder);
        // Unknown types match no case and show only the avatar and time label left after the
        // reset.
        switch (message.getType()) {
            case "text":
                /*
                 * 文字消息
                 */
                holder.setVisible(R.id.ll_left, true);
                holder.setVisible(R.id.item_left_text, true);
                holder.getView(R.id.body).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bodyText)) {
                    holder.setText(R.id.body,
                            App.smileyUtil.convertSmiley(bodyText));
                } else {
                    holder.setText(R.id.body, "");
                }
                break;
            case "voice":
                /*
                 * 语音消息
                 */
                holder.setVisible(R.id.ll_left, true);
                holder.setVisible(R.id.item_left_voice, true);
                holder.setVisible(R.id.left_voice_layout, true);
                if (!TextUtils.isEmpty(bodyText)) {
                    holder.setText(R.id.tv_voice_time, bodyText);
                }
                int isReadState =  message.getIsReadState();
                //语音消息需要标记红点
                if(!message.isFromMe()){
                    // Only received voice messages show a red dot, and only when their read state
                    // is 1. Messages sent by this user always hide it.
                    holder.setVisible(R.id.iv_red_dot,(isReadState ==1?true:false));
                }else{
                    holder.setVisible(R.id.iv_red_dot,false);
                }
                break;
            case "pic":
                /*
                 * 图片消息
                 */
                holder.setVisible(R.id.ll_left, true);
                holder.setVisible(R.id.iv_photo_layout, true);
                // The stored url is a media file id, which is expanded to a full media-server
                // address before loading.
                String url = this.buildMediaUrl(message.getUrl());
                ImageLoader.getInstance().displayImage(url, iv_photo,
                        App.roundImageDisplayOptions,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {

                                // After loading, the bitmap is wrapped with 5-pixel rounded
                                // corners, and ChatImageUtil sizes the view for the sender's side.
                                RoundedDrawable roundDrawable = new RoundedDrawable(loadedImage);
                                roundDrawable.setCornerRadius(5.0f);
                                ImageView iv_photo = holder.getView(R.id.iv_photo);
                                ChatImageUtil.setImageParams(iv_photo,
                                        roundDrawable,
                                        message.isFromMe());
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {

                            }
                        });
                break;
            case "keep":
                /*
                 * 关联消息
                 */
                holder.setGone(R.id.ll_left, false);
                holder.setGone(R.id.keep_body, true);
                if (!TextUtils.isEmpty(bodyText)) {
                    holder.setText(R.id.keep_body,
                            bodyText);
                }
                break;
            case "card":
                /*
                 * 名片消息
                 */
                if (TextUtils.isEmpty(bodyText)) {
                    bodyText = context.getString(R.string.CardMessage);
                }
                holder.setGone(R.id.ll_left, true);
                holder.setGone( R.id.knock_layout,true);
                holder.setText(R.id.knock_body, bodyText);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(bodyText)) {
            iv_photo.setTag(bodyText);
        }
        // A picture tap opens the large-image viewer with the media id as both path and file id.
        // NEW_TASK is needed because the context may not be an Activity.
        iv_photo.setOnClickListener(view -> {
            if (StringUtil.isEmpty(message.getUrl())) {
                return;
            }
            Intent intent = new Intent(context, ViewLargerPic.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pic_path", message.getUrl());
            intent.putExtra("fileid", message.getUrl());
            intent.putExtra("isIcon", false);
            context.startActivity(intent);
        });

        // A voice tap hides the red dot at once. It then posts what = 111 to the injected handler,
        // with the resend view as obj and the message in the bundle under "message", so setHandler
        // must be called before any voice row is clicked.
        holder.getView(R.id.left_voice_layout).setOnClickListener(view -> {
            iv_red_dot.setVisibility(View.GONE);
            Message sendHandlerMsg = handler.obtainMessage();
            sendHandlerMsg.obj = resend;
            sendHandlerMsg.what = 111;
            Bundle bundle = new Bundle();
            bundle.putSerializable("message",message);
            sendHandlerMsg.setData(bundle);
            handler.sendMessage(sendHandlerMsg);
        });

        holder.getView(R.id.knock_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card tap calls the registered listener, so setClickCardMsgListener must be
                // called before any card row is clicked.
                clickCardListener.onClickCardMsg(message,message.isFromMe());
            }
        });

        holder.getView(R.id.item_left_text).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickTextListener.onLongClickTextMsg(message);
                // Returning false leaves the long press unconsumed by this handler.
                return false;
            }
        });
    }


    /**
     * Decides whether this row shows a time label. The first bind seeds preTimetemp. Later
     * messages get a label when they are more than showTimeGap after it, or when they sit at
     * adapter position 0. For example, with the last label at 10:00, a message at 10:03 is 180000
     * ms later and gets no label, while one at 10:06 is 360000 ms later, gets a label and moves
     * preTimetemp to 10:06.
     */
    private void bindTimeLabel(MiYouMessage message, BaseViewHolder holder) {
        //时间
        Date date = new Date(message.getTime());
        if(preTimetemp == null){
            if (TextUtils.isEmpty(message.showTime)){
                preTimetemp = date;
                holder.setGone( R.id.msg_time,true);
                message.showTime = DateUtils.gettime(preTimetemp, context);
            }
            holder.setText(R.id.msg_time, message.showTime);
            return;
        }
        // A non-empty showTime means this message was labelled in an earlier bind. The cached text
        // is then reused, so rebinding in any scroll order keeps the same labels.
        if(TextUtils.isEmpty(message.showTime)){
            long timetemp = preTimetemp.getTime();
            long temp = date.getTime() - timetemp;
            if(temp>showTimeGap||holder.getAdapterPosition()==0){
                preTimetemp = date;
                message.showTime = DateUtils.gettime(date, context);
                holder.setText(R.id.msg_time, message.showTime);
                holder.setGone( R.id.msg_time,true);
            }else{
                holder.setGone( R.id.msg_time,false);
            }
        }else{
            holder.setText(R.id.msg_time, message.showTime);
            holder.setGone( R.id.msg_time,true);
        }
    }


    /**
     * The file id is appended to the media server's proxy servlet path on the configured host and
     * port. If the server info is null, the NullPointerException is caught and an empty URL is
     * returned.
     */
    private String buildMediaUrl(String fileid) {

        String url = "";
        try {
            url = "http://" + App.serverInfo.getMediaServerIp() + ":"
                    + App.serverInfo.getMediaServerPort()
                    + "/MediaServerMblove/servlet/Proxy/FileServlet/" + fileid;
        } catch (NullPointerException e) {
        }
        return url;
    }

    /**
     * This hides every part that only some message types use and clears bodyText. ll_left and
     * msg_time are left unchanged, so convert and bindTimeLabel set them explicitly.
     */
    private void resetItemViews(BaseViewHolder holder) {
        holder.setGone( R.id.item_left_text,false);
        holder.setGone( R.id.item_left_voice,false);
        holder.setGone( R.id.iv_photo_layout,false);
        holder.setGone( R.id.left_chat_msg_status_bar,false);
        holder.setGone( R.id.keep_body,false);
        holder.setGone( R.id.left_voice_layout,false);
        holder.setGone( R.id.knock_layout,false);
        bodyText = "";
    }

    static  class  ViewHolder extends  BaseViewHolder{
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 名片消息点击操作回掉事件
     */
    public interface ClickCardMsgListener{
        void onClickCardMsg(MiYouMessage message, boolean isFromMe);
    }

    /**
     * 文字消息长按操作回掉事件
     */
    public interface LongClickTextMsgListener{
        void onLongClickTextMsg(MiYouMessage message);
    }

}
