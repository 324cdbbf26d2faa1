/*
 * Turns the conversation list held by a shared ChatMsgUtil into chat rows for a ListView, putting
 * messages from the signed-in user on the right and every other message on the left. A row is
 * built by one of two paths. A fresh row is inflated and its views are looked up into a
 * ViewHolder. A recycled row keeps its holder, which is first reset to defaults. In both cases the
 * bubble colours and background are then applied, and fillVal picks a per-type renderer from the
 * message's type code. The ChatMsgUtil instance supplies the list, the peer record, caches, the
 * handler and the timestamp anchor, and this adapter both reads and writes them. The isFromMe
 * field has to be set for the current message before the bubble, avatar and type renderers run.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.caltenor.view.image.RoundedDrawable;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.ChatImageUtil;
import com.elvavan.cnmeach.common.util.ChatMsgUtil;
import com.elvavan.cnmeach.common.util.ChatMsgUtil.ViewHolder;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.GifHeadBorderLoadUtil;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.ClickableSpanNoUnderline;
import com.elvavan.cnmeach.common.view.RunGigImageView;
import com.elvavan.cnmeach.common.view.SpanClickableSpan;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gifplayer.GifMovieView;
import com.elvavan.cnmeach.module.album.ViewLargerPic;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.personalinfo.EditPersonIntroActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.searchuser.MyInterestActivity;
import com.elvavan.cnmeach.module.xazu.MasterAndApprenticeActivity;
import com.bun.miitmdid.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import net.dalrira.Ball;
import net.dalrira.ButtonInfo;
import net.dalrira.ChatFace;
import net.dalrira.DateRecords;
import net.dalrira.Gifts;
import net.dalrira.Message;
import net.dalrira.Praise;
import net.dalrira.WebPageConfig;
import net.calnovan.IQSender;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for a single conversation. It holds no message list of its own. Every count and item
 * lookup goes through chatMsgUtil.totalMsgList, and click actions are handed to
 * chatMsgUtil.handler or sent as broadcasts and IQ requests.
 */
public class ChatAdapter extends BaseAdapter {
    private static final int BUBBLE = 5;
    /**
     * 消息显示间隔时间差
     */
    private long showtimeInterval = 5 * 60 * 1000;
    /**
     * Shared conversation state that this adapter reads and mutates directly: the message list,
     * the peer user record, the layout inflater, the handler, the list view, the cached bubble
     * image paths and the last shown timestamp.
     */
    private final ChatMsgUtil chatMsgUtil;
    private final BaseActivity ctx;
    /**
     * Side flag for the message being bound right now. It is overwritten on every bind, so it only
     * holds for the current getView call. Async callbacks that need the side capture a copy
     * (imageMsg) or call isRightMessage again.
     */
    private boolean isFromMe = false;
    /**
     * Last avatar file id chosen by setAvatar. When the peer record is null it keeps the previous
     * row's value.
     */
    private String fromAvatar;
    /**
     * Written by click listeners just before gotoUserPager. When the peer record is null, the
     * previous value is reused.
     */
    private String fromJid;
    private String TAG = "ChatMsgUtil";
    /**
     * 礼物的圆角
     */
    private float gift_iv_round_index = 0;
    /**
     * Voice bar widths in dp, at the 10-second and 60-second bounds used by getVoiceViewLength.
     */
    private int voiceViewMinLength = 70;
    private int voiceViewMaxLength = 120;
    private int currentUnReadIndex;
    private int currentNoViewIndex;
    private int currentHolderIndex;
    private int currentNoReadIndex;

    /**
     * Two contexts are in play. ctx is used for colours and some intents, and chatMsgUtil.ctx is
     * used elsewhere; the code assumes in places that the latter is a ChatMain.
     */
    public ChatAdapter(BaseActivity ctx, ChatMsgUtil chatMsgUtil) {
        this.ctx = ctx;
        this.chatMsgUtil = chatMsgUtil;
    }

    /**
     * A NullPointerException raised anywhere while binding is caught, and an empty view is returned
     * for the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A NullPointerException anywhere in binding yields a bare View. Because that view
            // carries no ViewHolder tag, isSameType rejects it on the next reuse and a full row is
            // inflated again.
            return getView(chatMsgUtil.totalMsgList.get(position), convertView, position);
        } catch (NullPointerException e) {
            return new View(ctx);
        }
    }

    /**
     * True only when body and url are both non-empty and equal. For example, body "music" with url
     * "music" gives true, a null body gives false, and body "hi" with url "music" gives false.
     * setMiniCardInfo uses this to choose which fields to fill.
     */
    private boolean isSimpleMiniCard(Message message) {
        return !TextUtils.isEmpty(message.getBody()) && !TextUtils.isEmpty(message.url) && message.getBody().equals(message.url);
    }

    /**
     * 初始化view
     *
     * @param message
     * @param holder
     * @return
     */
    private View findViewIds(Message message, ViewHolder holder) {
        // Inflates the side-specific layout and caches every child view in the holder.
        // getConvertView also sets isFromMe as a side effect. Any id missing from the inflated
        // layout leaves its field null, which is why the reset pass checks most fields before
        // touching them.
        View convertView = getConvertView(message);
        holder.chat_text_layout = (LinearLayout)convertView.findViewById(R.id.chat_text_layout);
        holder.chat_image_layout = (FrameLayout)convertView.findViewById(R.id.chat_image_layout);
        holder.edit_person_intro_layout = (LinearLayout)convertView.findViewById(R.id.edit_person_intro_layout);
        // gif view
        holder.gifImageView = (GifImageView)convertView.findViewById(R.id.iv_face_item_gif_new);
        holder.chatText = (TextView)convertView.findViewById(R.id.title);
        // Only the second lookup survives, so chatText ends up as the R.id.chatText view.
        holder.chatText = (TextView)convertView.findViewById(R.id.chatText);

        holder.chatImage = (ImageView)convertView.findViewById(R.id.chatImage);
        holder.face_image = (NetworkedCacheableImageView)convertView.findViewById(R.id.face_image);
        holder.chatVoice = (RelativeLayout)convertView.findViewById(R.id.chatVoice);
        holder.face_image_bg = (FrameLayout)convertView.findViewById(R.id.face_image_bg);

        holder.chat_time_txt = (TextView)convertView.findViewById(R.id.chat_time_txt);
        holder.chatVoice_content = (FrameLayout)convertView.findViewById(R.id.chatVoice_content);

        holder.chatVoiceImage = (ImageView)convertView.findViewById(R.id.chatVoiceImage);
        holder.progress = (ProgressBar)convertView.findViewById(R.id.progress);

        holder.chatLike = (RelativeLayout)convertView.findViewById(R.id.chat_like);
        holder.chat_like_content = (RelativeLayout)convertView.findViewById(R.id.chat_like_content);
        holder.chatLikeImg = (NetworkedCacheableImageView)convertView.findViewById(R.id.chat_like_img);
        holder.chatLikeText = (TextView)convertView.findViewById(R.id.chat_like_text);
        holder.chatLikeBackText = (TextView)convertView.findViewById(R.id.chat_like_back_text);
        holder.chat_like_share_text = (TextView)convertView.findViewById(R.id.chat_like_share_text);
        holder.tv_line_1 = (TextView)convertView.findViewById(R.id.tv_line_1);
        holder.tv_line_2 = (TextView)convertView.findViewById(R.id.tv_line_2);

        holder.timetemp = (TextView)convertView.findViewById(R.id.chat_time);

        holder.imagenoreadImage = (ImageView)convertView.findViewById(R.id.imagenoread);
        holder.voicenoreadImage = (ImageView)convertView.findViewById(R.id.voicenoread);
        holder.magic_face_play = (ImageView)convertView.findViewById(R.id.magic_face_play);
        holder.iv_load_bubble_bg = (ImageView)convertView.findViewById(R.id.iv_load_bubble_bg);

        holder.gifView = (GifMovieView)convertView.findViewById(R.id.gifview_new);
        holder.runGamegifView = (RunGigImageView)convertView.findViewById(R.id.runGamegifView);
        holder.chat_avatar = (NetworkedCacheableImageView)convertView.findViewById(R.id.chat_avatar);
        holder.txt_limit_money = (TextView)convertView.findViewById(R.id.txt_limit_money);
        holder.dynamic = (TextView)convertView.findViewById(R.id.dynamic);

        holder.layout_limit_money = (LinearLayout)convertView.findViewById(R.id.layout_limit_money);
        // Hidden by default. textMsg may later pass this layout to App.layout_limit_money and
        // queue a delayed handler message for it.
        holder.layout_limit_money.setVisibility(View.GONE);

        holder.txt_not_show_again = (TextView)convertView.findViewById(R.id.txt_not_show_again);
        holder.chatVoice_bg_layout = (LinearLayout)convertView.findViewById(R.id.chatVoice_bg_layout);
        holder.iv_famous = (NetworkedCacheableImageView)convertView.findViewById(R.id.iv_famous);
        holder.gif_head_border = (GifImageView)convertView.findViewById(R.id.gif_head_border);
        holder.ll_ball_desc = (LinearLayout)convertView.findViewById(R.id.ll_ball_desc);
        holder.iv_ball_head = (NetworkedCacheableImageView)convertView.findViewById(R.id.iv_ball_head);
        holder.iv_ball = (ImageView)convertView.findViewById(R.id.iv_ball);
        holder.tv_ball_desc = (TextView)convertView.findViewById(R.id.tv_ball_desc);
        holder.rl_chat_body = (RelativeLayout)convertView.findViewById(R.id.rl_chat_body);
        holder.ll_mini_userinfo = (LinearLayout)convertView.findViewById(R.id.ll_mini_userinfo);

        // The jid is resolved when the click happens, not at bind time. For a left-side message
        // with no peer record, fromJid keeps whatever an earlier click left in it.
        holder.ll_mini_userinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRightMessage(message)) {
                    fromJid = App.myVcard.getJid();
                } else {
                    if (chatMsgUtil.user != null) {
                        fromJid = chatMsgUtil.user.getJid();
                    }
                }
                gotoUserPager(fromJid);
            }
        });
        holder.ll_mini_sex = (LinearLayout)convertView.findViewById(R.id.ll_mini_sex);
        holder.iv_mini_userhead = (NetworkedCacheableImageView)convertView.findViewById(R.id.iv_mini_userhead);
        holder.tv_mini_username = (TextView)convertView.findViewById(R.id.tv_mini_username);
        holder.iv_mini_sex = (ImageView)convertView.findViewById(R.id.iv_mini_sex);
        holder.iv_address_tip = (ImageView)convertView.findViewById(R.id.iv_address_tip);
        holder.tv_mini_age = (TextView)convertView.findViewById(R.id.tv_mini_age);
        holder.tv_recommend_body = (TextView)convertView.findViewById(R.id.tv_recommend_body);
        holder.tv_mini_address = (TextView)convertView.findViewById(R.id.tv_mini_address);
        holder.tv_mini_interest = (TextView)convertView.findViewById(R.id.tv_mini_interest);
        holder.tv_interest_setting_tip = (BabushkaText)convertView.findViewById(R.id.tv_interest_setting_tip);

        holder.btn_re_play = (AutoBgButton)convertView.findViewById(R.id.btn_re_play);

        // 飞聊
        holder.ll_phone_chat_layout = (LinearLayout)convertView.findViewById(R.id.ll_phone_chat_layout);
        holder.iv_phone_chat = (ImageView)convertView.findViewById(R.id.iv_phone_chat);
        holder.tv_phone_chatText = (TextView)convertView.findViewById(R.id.tv_phone_chatText);

        holder.ll_invite_call_layout = (LinearLayout)convertView.findViewById(R.id.ll_invite_call_layout);
        holder.ll_call_phone = (LinearLayout)convertView.findViewById(R.id.ll_call_phone);

        holder.ll_gift_bottom_layout = (LinearLayout)convertView.findViewById(R.id.ll_gift_bottom_layout);
        holder.tv_invite_call_text = (TextView)convertView.findViewById(R.id.tv_invite_call_text);
        holder.tv_call_phone = (TextView)convertView.findViewById(R.id.tv_call_phone);
        // The tag must be set before the row is returned, because the reuse path in getView and
        // isSameType both read the holder back from it.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Opens the friend profile only for a jid other than the user's own. Clicking one's own avatar
     * does nothing. The User passed in the intent carries nothing but the jid.
     */
    private void gotoUserPager(String fromJid) {
        if (App.myVcard.getJid().equals(fromJid)) {

        } else {// 显示好友信息界面
            User user = new User();
            user.setJid(fromJid);
            Intent intent = new Intent(ctx, NewFriendInfo.class);
            intent.putExtra("user", user);
            ctx.startMyActivity(intent);
        }
    }

    @Override
    public int getCount() {
        // A list that has not been loaded yet counts as empty, so the ListView shows no rows
        // rather than throwing.
        if (chatMsgUtil.totalMsgList == null) {
            return 0;
        }
        return chatMsgUtil.totalMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        // No null or range guard. updateSingleRow compares what this returns against a message by
        // object identity.
        return chatMsgUtil.totalMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. Rows are located by object identity in updateSingleRow, not by
        // id.
        return 0;
    }

    /**
     * 获得convertview并且判断是左还是右
     *
     * @param message
     * @return
     */
    private View getConvertView(Message message) {
        // Inflates with a null parent, so layout params declared on the item root are not applied.
        // It also sets isFromMe to match the layout chosen.
        View convertView = null;
        if (isRightMessage(message)) {
            ALlog.e("test " + "右边" + " from=" + message.getFrom() + "," + message.getBody());
            convertView = chatMsgUtil.layoutInflater.inflate(R.layout.list_item_chat_right, null);
            isFromMe = true;
        } else {
            // Both branches only log. A message with a null sender still gets the left layout,
            // because isRightMessage returns false for it.
            if (message.getFrom() == null) {
                ALlog.e("test " + "null " + "左边" + " from=" + message.getFrom() + "," + message.getBody());
            } else {
                ALlog.e("test " + "正常" + "左边" + " from=" + message.getFrom() + "," + message.getBody());
            }
            convertView = chatMsgUtil.layoutInflater.inflate(R.layout.list_item_chat_left, null);
            isFromMe = false;
        }
        return convertView;
    }

    /**
     * Normalises both the sender and the user's own jid with StringUtil.hanldGetFrom before
     * comparing them. A null sender is always treated as left. This is also the test isSameType
     * uses to decide whether a recycled row can be reused.
     */
    public boolean isRightMessage(Message message) {
        return (message.getFrom() != null && StringUtil.hanldGetFrom(message.getFrom()).equals(StringUtil.hanldGetFrom(App.myVcard.getJid())));
    }

    /**
     * Rebinds one message's row in place, but only while it is on screen. For example, with
     * visible positions 20 to 27 and the message at 23, child 3 is passed back into getView. The
     * returned view is not attached anywhere, so the refresh only shows when getView reuses that
     * child, that is, when the side is unchanged.
     */
    public void updateSingleRow(ListView listView, Message message) {
        if (listView != null) {
            try {
                // 得到第一个可显示控件的位置，
                int visiblePosition = listView.getFirstVisiblePosition();
                // 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
                for (int i = visiblePosition; i <= listView.getLastVisiblePosition(); i++) {
                    // Reference equality: the exact Message object from the list has to be passed,
                    // not an equal copy.
                    if (message == (Message)listView.getItemAtPosition(i)) {
                        // 从当前屏幕中查找出要更新的位置，面前上面得到第一个可见控件的位置visiblePosition，所以要更新的位置pos-visiblePosition
                        int pos = i - visiblePosition;
                        // 得到要更新的item的view
                        View view = listView.getChildAt(pos);
                        // 调用adapter更新ui
                        getView(i, view, listView);
                        break;
                    }

                }
            } catch (Exception e) {
                // Any failure during the rebind, including a cast or binding exception, is printed
                // and dropped, and the row keeps its old content.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置ViewHolder和数据
     *
     * @param message
     * @param convertView
     * @param position
     * @return
     */
    private View getView(final Message message, View convertView, int position) {

        ViewHolder holder;

        // A new holder is built when there is no view, or when the recycled one belongs to the
        // other side. ViewHolder is an inner class of ChatMsgUtil, so it needs that instance to be
        // constructed.
        if (convertView == null || !isSameType(convertView, message)) {
            holder = chatMsgUtil.new ViewHolder();
            convertView = findViewIds(message, holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            // A recycled row still carries visibility, text and listeners from whatever message
            // type it showed last, so they are reset before the new message is filled in.
            reductionrValueByHolder(holder, convertView, message);
        }

        // Recomputed here because the reuse path skips getConvertView. Without it, the colour,
        // bubble and type methods below would read the side of the previously bound row.
        isFromMe = isRightMessage(message);
        // Stored on the holder so the next isSameType check can compare sides.
        holder.isRightMessage = isRightMessage(message);

        // Text colour and bubble background are applied first. Type handlers in fillVal may then
        // override them, for example by hiding the text layout entirely.
        setBubbltTextColor(holder);
        setBubbleBg(holder);
        fillVal(message, convertView, holder, position);

        return convertView;
    }

    /**
     * Compares only the left/right side and ignores the message type. A row that showed an image
     * can be reused for a text message, which works because reductionrValueByHolder hides the
     * type-specific views first.
     */
    private boolean isSameType(View view, Message message) {
        if (view != null && view.getTag() instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            if (viewHolder.isRightMessage == isRightMessage(message)) {
                return true;
            }
        }
        return false;
    }

    // 还原holder的值
    private void reductionrValueByHolder(ViewHolder holder, View convertView, Message message) {
        if (holder.chat_avatar != null) {
            holder.chat_avatar.setVisibility(View.VISIBLE);
        }

        holder.gifView.setMovie(null);
        holder.gifView.setVisibility(View.GONE);
        holder.gifImageView.setVisibility(View.GONE);

        if (holder.chat_like_share_text != null) {
            holder.chat_like_share_text.setVisibility(View.VISIBLE);
            holder.chat_like_share_text.setText("");
        }

        if (holder.chat_text_layout != null) {
            holder.chat_text_layout.setVisibility(View.GONE);
        }

        if (holder.chatVoice_content != null) {
            holder.chatVoice_content.setVisibility(View.VISIBLE);
        }

        if (holder.chat_time_txt != null) {
            holder.chat_time_txt.setVisibility(View.VISIBLE);
            holder.chat_time_txt.setText("");
        }

        if (holder.chatImage != null) {
            holder.chatImage.setVisibility(View.VISIBLE);
            // The drawable is cleared and the size reset to WRAP_CONTENT so an earlier image's
            // bitmap and dimensions don't show through before imageMsg applies its own.
            holder.chatImage.setImageDrawable(null);

            ViewGroup.LayoutParams layoutParams = holder.chatImage.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.chatImage.setLayoutParams(layoutParams);
        }

        if (holder.chatLike != null) {
            holder.chatLike.setVisibility(View.GONE);
        }
        if (holder.chat_like_content != null) {
            holder.chat_like_content.setVisibility(View.GONE);
        }
        if (holder.chatLikeBackText != null) {
            holder.chatLikeBackText.setVisibility(View.VISIBLE);
            holder.chatLikeBackText.setText("");
        }

        if (holder.chatLikeImg != null) {
            holder.chatLikeImg.setVisibility(View.VISIBLE);
        }

        if (holder.chatLikeText != null) {
            holder.chatLikeText.setVisibility(View.VISIBLE);
            holder.chatLikeText.setText("");
        }

        if (holder.chatText != null) {
            holder.chatText.setVisibility(View.GONE);
            holder.chatText.setText("");
        }

        if (holder.chatVoice != null) {
            holder.chatVoice.setVisibility(View.GONE);
        }
        if (holder.chatVoice_bg_layout != null) {
            holder.chatVoice_bg_layout.setVisibility(View.VISIBLE);
        }
        if (holder.chatVoiceImage != null) {
            holder.chatVoiceImage.setVisibility(View.VISIBLE);
        }

        if (holder.dynamic != null) {
            holder.dynamic.setVisibility(View.GONE);
        }
        if (holder.edit_person_intro_layout != null) {
            holder.edit_person_intro_layout.setVisibility(View.GONE);
        }

        if (holder.face_image != null) {
            holder.face_image.setVisibility(View.GONE);
        }

        if (holder.face_image_bg != null) {
            holder.face_image_bg.setVisibility(View.VISIBLE);
        }

        if (holder.gifView != null) {
            holder.gifView.setVisibility(View.GONE);
        }

        if (holder.imagenoreadImage != null) {
            holder.imagenoreadImage.setVisibility(View.GONE);
        }
        if (holder.iv_famous != null) {
            holder.iv_famous.setVisibility(View.GONE);
        }
        if (holder.gif_head_border != null) {
            holder.gif_head_border.setVisibility(View.GONE);
        }

        if (holder.layout_limit_money != null) {
            holder.layout_limit_money.setVisibility(View.GONE);
        }

        if (holder.magic_face_play != null) {
            holder.magic_face_play.setVisibility(View.GONE);
        }

        if (holder.progress != null) {
            holder.progress.setVisibility(View.GONE);
        }

        if (holder.runGamegifView != null) {
            holder.runGamegifView.setVisibility(View.GONE);
        }

        if (holder.timetemp != null) {
            holder.timetemp.setVisibility(View.VISIBLE);
        }

        if (holder.txt_limit_money != null) {
            holder.txt_limit_money.setVisibility(View.VISIBLE);
        }

        if (holder.txt_not_show_again != null) {
            holder.txt_not_show_again.setVisibility(View.VISIBLE);
        }

        if (holder.voicenoreadImage != null) {
            holder.voicenoreadImage.setVisibility(View.VISIBLE);
        }

        if (holder.ll_ball_desc != null) {
            // The click listener is removed here because setBallDesc installs one. Other message
            // types must not keep navigating to the peer profile.
            holder.ll_ball_desc.setOnClickListener(null);
            holder.ll_ball_desc.setVisibility(View.GONE);
        }

        if (holder.ll_mini_userinfo != null) {
            holder.ll_mini_userinfo.setVisibility(View.GONE);
        }

        if (holder.tv_interest_setting_tip != null) {
            holder.tv_interest_setting_tip.setVisibility(View.GONE);
        }

        if (holder.btn_re_play != null) {
            holder.btn_re_play.setVisibility(View.GONE);
        }

        if (holder.ll_phone_chat_layout != null) {
            holder.ll_phone_chat_layout.setVisibility(View.GONE);
        }
        if (holder.ll_invite_call_layout != null) {
            holder.ll_invite_call_layout.setVisibility(View.GONE);
        }

        // The image layout is found by id on the row instead of through the holder field. Its
        // visibility is reset for every type.
        convertView.findViewById(R.id.chat_image_layout).setVisibility(View.GONE);
        // Undoes the GONE that type 22 applies to the whole row.
        convertView.setVisibility(View.VISIBLE);

        // Restores the default bubble and text colour for the side. setBubbltTextColor and
        // setBubbleBg, which run right after, may replace them with custom values.
        if (isRightMessage(message)) {
            holder.chat_text_layout.setBackgroundResource(R.drawable.chat_right_default_bubble_bg);
            holder.chatVoice_bg_layout.setBackgroundResource(R.drawable.chat_right_default_bubble_bg);
            holder.chatText.setTextColor(ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
        } else {
            holder.chat_text_layout.setBackgroundResource(R.drawable.chat_left_default_bubble_bg);
            holder.chatVoice_bg_layout.setBackgroundResource(R.drawable.chat_left_default_bubble_bg);
            holder.chatText.setTextColor(ctx.getResources().getColor(com.luck.picture.lib.R.color.black));
        }
    }

    // 正常设置字体设置字体颜色
    private void setBubbltTextColor(ViewHolder holder) {
        if (isFromMe) {
            if (TextUtils.isEmpty(chatMsgUtil.user.getQipao_text_color())) {
                holder.chatText.setTextColor(ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
                holder.chat_time_txt.setTextColor(ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
            } else {
                holder.chatText.setTextColor(Color.parseColor(chatMsgUtil.user.getQipao_text_color()));
                holder.chat_time_txt.setTextColor(Color.parseColor(chatMsgUtil.user.getQipao_text_color()));
            }
        } else {
            if (TextUtils.isEmpty(chatMsgUtil.user.getTo_qipao_text_color())) {
                holder.chatText.setTextColor(ctx.getResources().getColor(com.luck.picture.lib.R.color.black));
                holder.chat_time_txt.setTextColor(ctx.getResources().getColor(com.luck.picture.lib.R.color.black));
            } else {
                holder.chatText.setTextColor(Color.parseColor(chatMsgUtil.user.getTo_qipao_text_color()));
                holder.chat_time_txt.setTextColor(Color.parseColor(chatMsgUtil.user.getTo_qipao_text_color()));

            }
        }
    }

    /**
     * Applies a custom bubble image when the peer record names a file id for that side, and
     * otherwise the default drawable. The first bind downloads the image to the external storage
     * root and stores its path in MyCacheDrawable or ToCacheDrawable. Until a download finishes
     * the cache stays null, so each row bound in the meantime starts its own download.
     */
    private void setBubbleBg(final ViewHolder holder) {
        if (isFromMe) {
            if (TextUtils.isEmpty(chatMsgUtil.user.getQipao_fileid())) {
                holder.chat_text_layout.setBackgroundResource(R.drawable.chat_right_default_bubble_bg);
                holder.chatVoice_bg_layout.setBackgroundResource(R.drawable.chat_right_default_bubble_bg);
            } else {
                if (chatMsgUtil.MyCacheDrawable != null) {
                    setBubbleDrawable(holder, chatMsgUtil.MyCacheDrawable);
                } else {
                    String fileIndex = App.getBareFileId(chatMsgUtil.user.getQipao_fileid());
                    final String downloadUrl = App.getPicDownloadUrl(false) + fileIndex;
                    TalreraHttp.createHttp().download(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath(), chatMsgUtil.user.getQipao_fileid(), true, false, new CommonDownloadListener() {

                        @Override
                        public void onFinish(String downloadPath) {
                            // The captured holder may already show a different message by the time
                            // this runs. A holder never changes side, though, so the same-side
                            // bubble still matches.
                            chatMsgUtil.MyCacheDrawable = downloadPath;
                            setBubbleDrawable(holder, downloadPath);
                        }

                        @Override
                        public void onDownloadError(Exception e) {

                        }
                    });
                }

            }
        } else {
            if (TextUtils.isEmpty(chatMsgUtil.user.getTo_qipao_fileid())) {
                holder.chat_text_layout.setBackgroundResource(R.drawable.chat_left_default_bubble_bg);
                holder.chatVoice_bg_layout.setBackgroundResource(R.drawable.chat_left_default_bubble_bg);
            } else {
                if (chatMsgUtil.ToCacheDrawable != null) {
                    setBubbleDrawable(holder, chatMsgUtil.ToCacheDrawable);
                } else {
                    String fileIndex = App.getBareFileId(chatMsgUtil.user.getTo_qipao_fileid());
                    final String downloadUrl = App.getPicDownloadUrl(false) + fileIndex;
                    TalreraHttp.createHttp().download(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath(), chatMsgUtil.user.getTo_qipao_fileid(), true, false, new CommonDownloadListener() {

                        @Override
                        public void onFinish(String downloadPath) {
                            chatMsgUtil.ToCacheDrawable = downloadPath;
                            // 去设置drawable
                            setBubbleDrawable(holder, downloadPath);
                        }

                        @Override
                        public void onDownloadError(Exception e) {

                        }

                    });
                }
            }
        }
    }

    /**
     * Decodes the downloaded file into a drawable and sets that one instance on the text bubble,
     * the voice bubble and the loading background. Any read or decode error is printed and the
     * backgrounds stay as they were. The stream is closed by try-with-resources.
     */
    private void setBubbleDrawable(ViewHolder holder, String downloadPath) {
        try (FileInputStream in = new FileInputStream(downloadPath)) {
            Drawable mNinePatchDrawable = NinePatchDrawable.createFromStream(in, null);
            holder.chat_text_layout.setBackground(mNinePatchDrawable);
            holder.chatVoice_bg_layout.setBackground(mNinePatchDrawable);
            holder.iv_load_bubble_bg.setBackground(mNinePatchDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the user's own messages the avatar and frame come from App.myVcard. For the peer they
     * come from chatMsgUtil.userAvatar, falling back to the peer record's image id. If the peer
     * record is null, the border stays null and fromAvatar keeps the previous row's value.
     */
    private void setAvatar(final Message message, ViewHolder holder) {
        String border = null;
        if (isFromMe) {
            fromAvatar = App.myVcard.getLarge_avatar();
            border = App.myVcard.getBorder();
        } else if (chatMsgUtil.user != null) {
            if (TextUtils.isEmpty(chatMsgUtil.userAvatar)) {
                fromAvatar = chatMsgUtil.user.getImageFileId();
            } else {
                fromAvatar = chatMsgUtil.userAvatar;
            }
            border = chatMsgUtil.user.getBorder();
        }
        holder.chat_avatar.loadImage(App.getBareFileId(fromAvatar), false, 100f, TAG);

        // 头像框：gif 与普通图片分开加载
        if (!TextUtils.isEmpty(border)) {
            // Any border containing ".gif" goes to the animated GifImageView, and everything else
            // goes to the static frame view.
            if (border.contains(".gif")) {
                holder.gif_head_border.setVisibility(View.VISIBLE);
                GifHeadBorderLoadUtil.loadGifHeadBorder(border, holder.gif_head_border);
            } else {
                holder.iv_famous.setVisibility(View.VISIBLE);
                holder.iv_famous.loadImageByFileId(border, App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            // INVISIBLE rather than GONE, so the space for the frame is kept around the avatar.
            holder.iv_famous.setVisibility(View.INVISIBLE);
            holder.gif_head_border.setVisibility(View.INVISIBLE);
        }

        holder.chat_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isRightMessage(message)) {
                    fromJid = App.myVcard.getJid();
                } else {
                    if (chatMsgUtil.user != null) {
                        fromJid = chatMsgUtil.user.getJid();
                    }
                }
                gotoUserPager(fromJid);
            }
        });
    }

    /**
     * Aligns the voice bubble to the right edge for the user's own messages and to the left for
     * the peer's, centred vertically in both cases.
     */
    private void setChatMargin(Message message, ViewHolder holder) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isFromMe) {
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        holder.chatVoice_bg_layout.setLayoutParams(params);
    }

    // 根据语音时长计算语音条的长度
    private int getVoiceViewLength(String recLen) {
        int seconds = NumericUtils.parseInt(recLen, 0);
        int length;
        if (seconds <= 10) {
            length = voiceViewMinLength;
        } else if (seconds >= 60) {
            length = voiceViewMaxLength;
        } else {
            length = (seconds - 10) + voiceViewMinLength;
        }
        return App.dip2px(chatMsgUtil.ctx, length);
    }

    /**
     * Fills a row that has been reset. The order is the safety-tip link, the avatar, the
     * timestamp, then either the face-GIF path or a dispatch on the message type code, and finally
     * the row-level long-click and click listeners.
     */
    private void fillVal(Message message, View convertView, ViewHolder holder, int position) {
        safetyTips(holder);

        // Type 50 (mini card) has no avatar. setTimeStamp also hides the time for this type.
        if (message.getType() != 50) {
            holder.chat_avatar.setVisibility(View.VISIBLE);
            setAvatar(message, holder);
        } else {
            holder.chat_avatar.setVisibility(View.GONE);
        }

        setTimeStamp(message, holder);

        holder.dynamic.setVisibility(View.GONE);

        // This check comes before the type dispatch. A message whose url is exactly "face_gif" is
        // drawn as an animated face whatever its type code, and none of the type handlers run for
        // it.
        if (!TextUtils.isEmpty(message.url) && message.url.equals("face_gif")) {
            convertView.findViewById(R.id.chat_image_layout).setVisibility(View.VISIBLE);
            final ChatFace chatFace = message.getChatFace();

            final String fileid = chatFace.getFileid();
            final String name = chatFace.getName();
            holder.gifImageView.setVisibility(View.VISIBLE);

            final File faceFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces/" + chatFace.getName() + "/up/" + fileid);
            final File facesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces");
            final File faceUpDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces/" + name + "/up");
            // Both names come from the message. After canonicalisation, the up folder has to sit
            // under .faces and the file under that folder. A name such as "../x" that resolves
            // outside fails the test, and the image is cleared instead of being loaded.
            final boolean faceFileInFacesDir = isInsideDir(facesDir, faceUpDir) && isInsideDir(faceUpDir, faceFile);

            // Casts chatMsgUtil.ctx to ChatMain with no instanceof check, unlike the row-level
            // listener below.
            holder.gifImageView.setOnLongClickListener(((ChatMain)chatMsgUtil.ctx).addMsgLongClickListener(message, holder.gifImageView, position));
            // The tag holds the expected file path. The download callback compares it before
            // drawing, so a row that has since been recycled for another face is left alone.
            holder.gifImageView.setTag(faceFile.getAbsolutePath());

            if (isFromMe) {
                // A square one third of the screen width, for example 360 px on a 1080 px screen,
                // aligned to the sender's side.
                holder.gifImageView.setLayoutParams(new FrameLayout.LayoutParams(App.screen_width / 3, App.screen_width / 3, Gravity.RIGHT));
            } else {
                holder.gifImageView.setLayoutParams(new FrameLayout.LayoutParams(App.screen_width / 3, App.screen_width / 3, Gravity.LEFT));
            }

            if (!faceFileInFacesDir) {
                holder.gifImageView.setImageDrawable(null);
            } else if (faceFile.exists()) {
                // The GIF is decoded on the UI thread in a posted runnable. A decode failure only
                // prints the error and leaves the image empty.
                holder.gifImageView.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            holder.gifImageView.setImageDrawable(new GifDrawable(faceFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Downloads into the same .faces/<name>/up folder under the fileid, so on success
                // the file ends up at faceFile.
                TalreraHttp.createHttp().download(getGifImageUrl(fileid), Environment.getExternalStorageDirectory().getAbsolutePath() + "/.faces/" + name + "/up", fileid, true, false, new TalreraDownloadListener() {
                    @Override
                    public void onDownloadError(Exception e) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onStart(boolean reDownload, long current, TalreraHeaders headers, long totalLength) {

                    }

                    @Override
                    public void onProgress(int progress, long total) {

                    }

                    @Override
                    public void onFinish(String path) {
                        // The drawable is only set when the reported path string equals the tag
                        // the row still carries.
                        if (holder.gifImageView.getTag().equals(path)) {

                            try {
                                holder.gifImageView.setImageDrawable(new GifDrawable(faceFile));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        } else {
            // Dispatches on the type code. A code with no branch leaves the row showing only the
            // avatar and the time, since everything else was hidden by the reset pass.
            if (message.getType() == 35) {
                dynamicMsg(message, holder);
                // Returns early, so dynamic-notice rows never get the row-level long-click or
                // click listeners added at the end of this method.
                return;
            } else if (message.getType() == 0 || message.getType() == 10) {
                textMsg(message, holder);
            } else if (message.getType() == 3) {
                imageMsg(message, convertView, holder, position);
            } else if (message.getType() == 1) {
                audioMsg(message, holder, position);
            } else if (message.getType() == 13) {
                praiseMsg(message, holder);
            } else if (message.getType() == 14) {
                giftMsg(message, holder);
            } else if (message.getType() == 21) {
                giftTimer(message, holder);
            } else if (message.getType() == 22) {
                // Hides the whole row. The reset pass makes it visible again when the view is
                // recycled.
                convertView.setVisibility(View.GONE);
            } else if (message.getType() == 26) {
                faceMsg(message, convertView, holder);
            } else if (message.getType() == 24) {
                gameMsg(message, convertView, holder);
            } else if (message.getType() == 19) {
                pickingUpByBall(message, holder);
            } else if (message.getType() == 47) {
                shareChatBarMsg(message, holder);
            } else if (message.getType() == 49) {
                setBallDesc(message, holder);
            } else if (message.getType() == 50) {
                setMiniCardInfo(message, holder);
            } else if (message.getType() == 52) {
                inviteApprenceMsg(message, holder);
            } else if (message.getType() == 55) {
                baishiRequestMsg(message, holder);
            } else if (message.getType() == 53) {
                // 赠送游戏币
                giveCoinsMsg(message, holder);
            } else if (message.getType() == 58 || message.getType() == 57) {
                // 贝斯特
                handlePhoneMessage(message, holder);
            } else if (message.getType() == 59) {
                // 贝斯特
                handleInvitePhoneMessage(message, holder);
            } else if (message.getType() == 60) {
                // 暖场小游戏
                handleLittleGameMsg(message, holder);
            }
        }

        // The row-level long click is only added when the context is a ChatMain. The click
        // listener is shared from chatMsgUtil for every row.
        if (chatMsgUtil.ctx instanceof ChatMain) {
            convertView.setOnLongClickListener(((ChatMain)chatMsgUtil.ctx).addMsgLongClickListener(message, convertView, position));
        }

        convertView.setOnClickListener(chatMsgUtil.mOnClickListener);
    }

    /**
     * Prefix test on canonical paths, with a separator appended so a sibling with the same prefix
     * doesn't match. For example, "/s/.faces2/a" does not start with "/s/.faces/". An IOException
     * while resolving a path counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Mini-game invitation card. The game id picks the picture, and an unknown or empty id keeps
     * bg_1. Click state 1 shows the agreed label, anything else shows the go-now prompt.
     */
    private void handleLittleGameMsg(Message message, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.chatLike.setVisibility(View.VISIBLE);
        holder.btn_re_play.setVisibility(View.GONE);

        Bitmap bitmap = null;

        // 设置小游戏图片
        int imgRid = R.drawable.chat_little_bg_1;
        if (!TextUtils.isEmpty(message.getGameid())) {
            String gameid = message.getGameid();
            switch (gameid) {
                case "1":
                    imgRid = R.drawable.chat_little_bg_1;
                    break;
                case "2":
                    imgRid = R.drawable.chat_little_bg_2;
                    break;
                case "4":
                    imgRid = R.drawable.chat_little_bg_4;
                    break;
                default:
                    break;
            }
        }

        try {
            bitmap = BitmapUtil.readBitMap(chatMsgUtil.ctx, imgRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            holder.chatLikeImg.setImageBitmap(bitmap);
        }
        holder.chatLikeText.setText(message.getBody());
        holder.chatLikeBackText.setVisibility(View.GONE);

        if (isRightMessage(message)) {
            holder.ll_gift_bottom_layout.setVisibility(View.GONE);
            holder.tv_line_1.setVisibility(View.GONE);
        } else {
            holder.ll_gift_bottom_layout.setVisibility(View.VISIBLE);
            holder.tv_line_1.setVisibility(View.VISIBLE);
        }
        holder.tv_line_2.setVisibility(View.GONE);
        holder.chat_like_share_text.setVisibility(View.VISIBLE);

        // The click state lives on the in-memory message and in the database. After the first
        // click on a peer's card, the label stays agreed across rebinds.
        if (message.getMsgClickState() == 1) {
            holder.chat_like_share_text.setTextColor(ctx.getResources().getColor(R.color.chat_gift_msg_allready_read));
            holder.chat_like_share_text.setText("已同意");
        } else {
            holder.chat_like_share_text.setTextColor(ctx.getResources().getColor(R.color.pink));
            holder.chat_like_share_text.setText("立刻前往");
        }

        holder.chat_like_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The user's own cards, and cards already clicked, ignore taps. The web page opens
                // only once per message.
                if (message.getMsgClickState() == 1 || isRightMessage(message)) {
                    return;
                }

                WebPageConfig config = new WebPageConfig();
                config.setUrl(message.url);
                Intent intent = new Intent(ctx, WebViewActivity.class);
                intent.putExtra("config", config);
                ctx.startActivity(intent);

                message.setMsgClickState(1);
                // Rebinds the visible rows so the label switches to agreed right away, without
                // waiting for a reload.
                notifyDataSetChanged();

                // The database write runs on a plain background thread, so the UI does not wait
                // for it and its failure goes unnoticed here.
                new Thread() {
                    @Override
                    public void run() {
                        // 数据库中更新
                        App.dbUtil.updateChatClickState(message.getMsgId(), 1);
                    }
                }.start();
            }
        });
    }

    /**
     * Picture message. It shows an unread dot when the file id is not yet marked as downloaded,
     * loads the server image into a square one third of the screen wide, rounds its corners when
     * loading completes, and opens the full-size viewer on tap.
     */
    private void imageMsg(Message message, View convertView, ViewHolder holder, int position) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chatImage.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams linearLayoutParams;

        if (isRightMessage(message)) {
            linearLayoutParams = (FrameLayout.LayoutParams)holder.chatImage.getLayoutParams();
            linearLayoutParams.leftMargin = App.screen_width / 5;
            linearLayoutParams.gravity = Gravity.RIGHT;
            holder.chat_avatar.setVisibility(View.VISIBLE);

        } else {
            linearLayoutParams = (FrameLayout.LayoutParams)holder.chatImage.getLayoutParams();
            linearLayoutParams.rightMargin = App.screen_width / 5;
            linearLayoutParams.gravity = Gravity.LEFT;
            holder.chat_avatar.setVisibility(View.VISIBLE);
        }
        // These margin and gravity params are replaced by the fixed square params a few lines
        // below.
        holder.chatImage.setLayoutParams(linearLayoutParams);
        convertView.findViewById(R.id.chat_image_layout).setVisibility(View.VISIBLE);

        if (holder.imagenoreadImage != null && message.getFIleId() != null && message.getFIleId().length() > 0) {
            if (!App.dbUtil.isFileidDownloaded(message.getFIleId())) {// 没有下载
                holder.imagenoreadImage.setVisibility(View.VISIBLE);
            } else {// 已下载
                holder.imagenoreadImage.setVisibility(View.GONE);
            }
        }

        App.getLocalFileByFileId(App.IMAGE_PATH, message.getFIleId());

        // Copied into a final local because isFromMe will hold some other row's side by the time
        // the image loader calls back.
        final boolean fromMe = isFromMe;
        if (fromMe) {
            holder.chatImage.setLayoutParams(new FrameLayout.LayoutParams(App.screen_width / 3, App.screen_width / 3, Gravity.RIGHT));
        } else {
            holder.chatImage.setLayoutParams(new FrameLayout.LayoutParams(App.screen_width / 3, App.screen_width / 3, Gravity.LEFT));
        }

        String chatImageUrl = getChatImageUrl(message.getFIleId());

        ImageLoader.getInstance().displayImage(chatImageUrl, holder.chatImage, App.roundImageDisplayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Corner radius 5. ChatImageUtil then sizes the view for the loaded bitmap on the
                // sender's side.
                RoundedDrawable drawable = new RoundedDrawable(loadedImage).setCornerRadius(5);
                ChatImageUtil.setImageParams(holder.chatImage, drawable, fromMe);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // The message is kept on the view, so a tap reads whichever message the recycled view
        // shows at that moment.
        holder.chatImage.setTag(message);
        holder.chatImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Message msg = (Message)v.getTag();

                // A local file path is preferred and is sent along with the file id. With no path,
                // the viewer gets only the file id. With neither, the tap does nothing.
                if (!StringUtil.isEmpty(msg.getFilePath())) {// 本地图片，可以点进去
                    Intent intent = new Intent(chatMsgUtil.ctx, ViewLargerPic.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("pic_path", msg.getFilePath());
                    intent.putExtra("fileid", msg.getFIleId());
                    intent.putExtra("isIcon", false);
                    chatMsgUtil.ctx.startMyActivity(intent);
                } else {// 网络图片
                    if (msg.getFIleId() != null && msg.getFIleId().length() > 0) {
                        Intent intent = new Intent(chatMsgUtil.ctx, ViewLargerPic.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fileid", msg.getFIleId());
                        intent.putExtra("isIcon", false);
                        chatMsgUtil.ctx.startMyActivity(intent);
                    }
                }
            }

        });

        holder.chatImage.setOnLongClickListener(((ChatMain)chatMsgUtil.ctx).addMsgLongClickListener(message, holder.chatImage, position));
    }

    /**
     * 组装图片地址
     *
     * @param fileStr
     */
    private String getChatImageUrl(String fileStr) {
        String picHD = "";
        try {
            picHD = "http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/FileServlet/" + fileStr;
        } catch (NullPointerException e) {
        }
        return picHD;
    }

    /**
     * 组装gif图片地址,
     *
     * @param fileStr
     */
    private String getGifImageUrl(String fileStr) {
        String picHD = "";
        try {
            picHD = "http://" + App.serverInfo.getMediaServerIp() + ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/PropsServlet/" + fileStr;
        } catch (NullPointerException e) {
        }
        return picHD;
    }

    /**
     * Underlines the do-not-remind label with HTML. A tap records flag 1 for the peer jid on a
     * background thread and hides the money-limit layout at once. It reads chatMsgUtil.user when
     * tapped.
     */
    private void safetyTips(ViewHolder holder) {
        holder.txt_not_show_again.setText(Html.fromHtml("<u>" + chatMsgUtil.ctx.getString(R.string.txt_no_more_prompt) + "</u>"));
        holder.txt_not_show_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        App.dbUtil.updateChatHistoryMoneyAlert(chatMsgUtil.user.getJid(), 1);
                    }
                }.start();
                holder.layout_limit_money.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A time label shows on the first message and then only when at least five minutes have passed
     * since the last shown label. chatMsgUtil.preTimetemp is the shared anchor. Each shown label
     * is cached in message.showTime, so rebinding a message gives the same answer whatever the
     * scroll order.
     */
    private void setTimeStamp(Message message, ViewHolder holder) {
        if (message.getType() == 50) {
            holder.timetemp.setVisibility(View.GONE);
            return;
        }

        Date newDate = message.getDate();

        // No anchor yet means this is the first timestamp of the session. It becomes the anchor
        // and always gets a label, unless the message already carries a cached one.
        if (chatMsgUtil.preTimetemp == null) {
            Logger.i("---000----");
            if (TextUtils.isEmpty(message.showTime)) {
                chatMsgUtil.preTimetemp = newDate;
                holder.timetemp.setVisibility(View.VISIBLE);
                message.showTime = DateUtils.gettime(chatMsgUtil.preTimetemp, chatMsgUtil.ctx);
            }
            holder.timetemp.setText(message.showTime);
        } else {
            if (TextUtils.isEmpty(message.showTime)) {
                Logger.i("---111----");
                long preTimesmap = chatMsgUtil.preTimetemp.getTime();
                // A null date counts as 0 ms. The delta is then negative and the label is hidden.
                long newTimesmap = newDate != null ? newDate.getTime() : 0;
                long delta = newTimesmap - preTimesmap;
                Logger.i("---222----" + delta);
                // With the anchor at 10:00, a message at 10:03 gives 180000 ms, which is not above
                // 300000, so it is hidden. One at 10:06 gives 360000 ms, so it shows "10:06" and
                // becomes the new anchor.
                if (delta > showtimeInterval) {
                    chatMsgUtil.preTimetemp = newDate;
                    String time = DateUtils.gettime(newDate, chatMsgUtil.ctx);
                    message.showTime = time;
                    holder.timetemp.setText(time);
                    holder.timetemp.setVisibility(View.VISIBLE);
                    Logger.i("---333----" + message.showTime);
                } else {
                    Logger.i("---444----");
                    holder.timetemp.setVisibility(View.GONE);
                }
            } else {
                Logger.i("---555----");
                holder.timetemp.setText(message.showTime);
                holder.timetemp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Activity notice row with no avatar. The user's own notice fills a string resource with the
     * body. A peer's body is rendered as HTML with tappable links, and the link underlines are
     * then removed.
     */
    private void dynamicMsg(Message message, final ViewHolder holder) {
        holder.dynamic.setVisibility(View.VISIBLE);
        holder.chat_avatar.setVisibility(View.GONE);
        if (isFromMe) {
            holder.dynamic.setText(chatMsgUtil.ctx.getString((R.string.notice_dyanmic_myreward), new Object[]{message.getBody()}));
        } else {
            holder.dynamic.setText(Html.fromHtml(message.getBody()));
            // Setting a movement method makes the TextView keep its text as a Spannable.
            // stripUnderlines relies on that for its cast, so it has to run after this line.
            holder.dynamic.setMovementMethod(LinkMovementMethod.getInstance());
            stripUnderlines(holder.dynamic);
        }
    }

    /**
     * Replaces each URLSpan with a URLSpanNoUnderline over the same range. It also adds a
     * BackgroundColorSpan with colour 0, which is fully transparent.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = (Spannable)textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
            s.setSpan(new BackgroundColorSpan(0), start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Plain text bubble. Helper messages become a tap target that opens the intro editor with the
     * body. The bubble keeps a one-fifth-screen margin on the side away from the sender, and peer
     * text has the safety-tip string cut out.
     */
    private void textMsg(Message message, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chatText.setVisibility(View.VISIBLE);
        holder.chat_text_layout.setVisibility(View.VISIBLE);
        if (message.isFromHelper()) {
            holder.edit_person_intro_layout.setVisibility(View.VISIBLE);
            holder.chat_text_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(chatMsgUtil.ctx, EditPersonIntroActivity.class);
                    intent.putExtra("intro_message", message.getBody());
                    chatMsgUtil.ctx.startMyActivity(intent);
                }
            });
        } else {
            holder.edit_person_intro_layout.setVisibility(View.GONE);
            holder.chat_text_layout.setOnClickListener(null);
        }
        LinearLayout.LayoutParams linearLayoutParams;
        // Each holder only ever serves one side, so the margin set here never needs clearing on
        // the opposite edge.
        if (isRightMessage(message)) {
            linearLayoutParams = (LinearLayout.LayoutParams)holder.chat_text_layout.getLayoutParams();
            linearLayoutParams.leftMargin = App.screen_width / 5;
            linearLayoutParams.gravity = Gravity.RIGHT;
            holder.chat_avatar.setVisibility(View.VISIBLE);

        } else {
            linearLayoutParams = (LinearLayout.LayoutParams)holder.chat_text_layout.getLayoutParams();
            linearLayoutParams.rightMargin = App.screen_width / 5;
            linearLayoutParams.gravity = Gravity.LEFT;
            holder.chat_avatar.setVisibility(View.VISIBLE);
        }
        holder.chat_text_layout.setLayoutParams(linearLayoutParams);
        if (message.getBody() != null && message.getBody().length() > 0) {
            String msgBody = message.getBody();
            if (!isFromMe) {
                // Removes every occurrence of the safety-tip resource string from peer messages
                // before the smileys are converted.
                msgBody = msgBody.replace(chatMsgUtil.ctx.getString(R.string.chat_safe_tips), "");
            }
            holder.chatText.setText(App.smileyUtil.convertSmiley(msgBody));
        } else {
            holder.chatText.setText("");
        }
        // Money-limit tip, for peer messages only and only while the peer's isNotShowMoneyLimit is
        // 0. If limitMsgList has entries, only the row for its last entry triggers. Otherwise a
        // row triggers when the message is flagged isMoneyLimit and showMoneyLimitIndex is 0.
        // Triggering passes the layout to App and queues handler message 1 one second later.
        if (!isFromMe && chatMsgUtil.user.isNotShowMoneyLimit == 0) {
            if (chatMsgUtil.limitMsgList != null && chatMsgUtil.limitMsgList.size() > 0) {
                if (message.equals(chatMsgUtil.limitMsgList.get(chatMsgUtil.limitMsgList.size()-1))){
                    App.layout_limit_money = holder.layout_limit_money;
                    chatMsgUtil.limitHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            if ((chatMsgUtil.limitMsgList == null || chatMsgUtil.limitMsgList.size() <= 0) && message.isMoneyLimit && chatMsgUtil.showMoneyLimitIndex == 0) {
                App.layout_limit_money = holder.layout_limit_money;
                chatMsgUtil.limitHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    /**
     * Voice message. It shows the duration as for example "12''", updates the unread dot, restores
     * the playing animation if this message is the one playing, and shows progress while a
     * download is running.
     */
    private void audioMsg(Message message, final ViewHolder holder, int position) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_avatar.setVisibility(View.VISIBLE);
        holder.chatVoice.setVisibility(View.VISIBLE);
        holder.chat_time_txt.setText(message.getRecLen() + "''");

        setVideoReadState(message, holder);

        App.getLocalFileByFileId(App.AUDIO_PATH, message.getFIleId());
        holder.chatVoice.setTag(message);

        startAnim(message, holder);

        if (message.isDownLoading) {
            holder.progress.setVisibility(View.VISIBLE);
        }
        holder.chatVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Message msg = (Message)v.getTag();

                // Taps work on the message stored in the tag. The download check comes first and
                // ends the tap if a download had to start. Otherwise other audio is stopped when a
                // different message is tapped, playback is toggled, and only then is this message
                // recorded as current.
                currentNoReadIndex = 0;
                currentNoViewIndex = 0;
                currentUnReadIndex = 0;
                clickOrientation(msg);

                boolean isReturn = processingWhetherDownload(msg, holder);
                if (isReturn) {
                    return;
                }
                if (!msg.equals(chatMsgUtil.currentVoiceMsg)) {
                    chatMsgUtil.stopAudio();
                }
                voicePlayAndStop(msg, holder);
                chatMsgUtil.currentVoiceMsg = msg;
            }
        });

        // The long-click listener is built with holder.chatImage as its anchor view, not the voice
        // bubble.
        holder.chatVoice.setOnLongClickListener(((ChatMain)chatMsgUtil.ctx).addMsgLongClickListener(message, holder.chatImage, position));
    }

    /**
     * Only the user's own voice message that has not been read sets clickIsLeftVoice to false.
     * Every other case, including a null sender, sets it to true.
     */
    private void clickOrientation(Message message) {
        if (message.getFrom() != null && StringUtil.hanldGetFrom(message.getFrom()).equals(StringUtil.hanldGetFrom(App.myVcard.getJid())) && !message.voiceIsRead) {
            chatMsgUtil.clickIsLeftVoice = false;
        } else {
            chatMsgUtil.clickIsLeftVoice = true;
        }
    }

    /**
     * Returns true when it had to broadcast a download request with the file id, the message id as
     * viewid and the audio folder, telling the caller to stop. An existing file path, or a cached
     * file found for the file id, hides the progress bar and returns false. A message with neither
     * path nor file id also returns false.
     */
    private boolean processingWhetherDownload(Message msg, ViewHolder holder) {
        if (!StringUtil.isEmpty(msg.getFilePath())) {
            if (new File(msg.getFilePath()).exists()) {
                holder.progress.setVisibility(View.GONE);
            } else if (!StringUtil.isEmpty(msg.getFIleId())) { // 没有本地语音，去下载服务器上的语音
                String audioPath = App.getLocalFileByFileId(App.AUDIO_PATH, msg.getFIleId());

                if (StringUtil.isEmpty(audioPath)) {

                    Intent intent = new Intent(Events.ACTION_DOWNLOAD_ATTACHMENT);
                    intent.putExtra("fileid", msg.getFIleId());
                    intent.putExtra("viewid", msg.getMsgId());
                    intent.putExtra("path", App.AUDIO_PATH);
                    chatMsgUtil.ctx.sendBroadcast(intent);
                    holder.progress.setVisibility(View.VISIBLE);
                    return true;

                } else { // 本地已存在
                    holder.progress.setVisibility(View.GONE);
                }
            }
        } else if (!StringUtil.isEmpty(msg.getFIleId())) {
            String audioPath = App.getLocalFileByFileId(App.AUDIO_PATH, msg.getFIleId());
            holder.chat_time_txt.setText(msg.getRecLen() + "''");
            if (StringUtil.isEmpty(audioPath)) {
                Intent intent = new Intent(Events.ACTION_DOWNLOAD_ATTACHMENT);
                intent.putExtra("fileid", msg.getFIleId());
                intent.putExtra("viewid", msg.getMsgId());
                intent.putExtra("path", App.AUDIO_PATH);
                chatMsgUtil.ctx.sendBroadcast(intent);
                holder.progress.setVisibility(View.VISIBLE);
                return true;
            } else {
                holder.progress.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * A voice message counts as read when its file id is marked downloaded, or when a local copy
     * exists at its file path or in the audio cache for its file id. The result goes into
     * voiceIsRead and drives the unread dot. Messages without a file id are left as they are.
     */
    private void setVideoReadState(final Message message, final ViewHolder holder) {
        if (holder.voicenoreadImage != null && !StringUtil.isEmpty(message.getFIleId())) {

            if (App.dbUtil.isFileidDownloaded(message.getFIleId())) {
                holder.voicenoreadImage.setVisibility(View.GONE);
                message.voiceIsRead = true;
            } else {
                holder.voicenoreadImage.setVisibility(View.VISIBLE);
                message.voiceIsRead = false;

                if (!StringUtil.isEmpty(message.getFilePath())) {
                    if (new File(message.getFilePath()).exists()) {
                        message.voiceIsRead = true;
                        holder.voicenoreadImage.setVisibility(View.GONE);
                    }
                } else {
                    if (!StringUtil.isEmpty(message.getFIleId())) {
                        String audioPath = App.getLocalFileByFileId(App.AUDIO_PATH, message.getFIleId());
                        if (!StringUtil.isEmpty(audioPath)) {
                            message.voiceIsRead = true;
                            holder.voicenoreadImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The voice icon's background has to be an AnimationDrawable. If the player is playing this
     * message, the animation starts on the next pre-draw, after checking again that the same
     * message is still playing. Every other case stops it on frame 0, so a recycled row never
     * shows a running or half-finished animation.
     */
    private void startAnim(final Message msg, final ViewHolder holder) {
        final AnimationDrawable drawable = (AnimationDrawable)holder.chatVoiceImage.getBackground();
        if (chatMsgUtil.video != null && chatMsgUtil.video.isPlayAudio()) {
            if (chatMsgUtil.video.getViewId().equals(msg.getMsgId())) {
                holder.chatVoiceImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    private int preDrawCount;

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on its first call. The counter stops any
                        // extra call from starting the animation twice.
                        holder.chatVoiceImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (preDrawCount > 0) {
                            return true;
                        }
                        preDrawCount += 1;
                        if (chatMsgUtil.video.isPlayAudio() && chatMsgUtil.video.getViewId().equals(msg.getMsgId())) {
                            Log.i("cby", "msgId:" + msg.getMsgId() + ";viewId:" + chatMsgUtil.video.getViewId());
                            drawable.start();
                            chatMsgUtil.currentVoiceMsg = msg;
                        } else {
                            if (drawable.isRunning())
                                stopAnim(holder, drawable);
                        }
                        return true;
                    }
                });
            } else {
                stopAnim(holder, drawable);
            }
        } else {
            stopAnim(holder, drawable);
        }
    }

    /**
     * Stops the animation, shows frame 0 again and redraws, so the icon looks idle.
     */
    private void stopAnim(final ViewHolder holder, final AnimationDrawable drawable) {
        drawable.stop();
        drawable.selectDrawable(0);
        drawable.invalidateSelf();
    }

    /**
     * Toggles the player. If it is idle, it plays the resolved file, records the message id as the
     * view id and sends handler message 2. If anything is playing, it stops and sends message 3.
     * An existing file path is tried first, then the cached copy for the file id. A message with
     * no playable file only triggers the row refreshes.
     */
    public void voicePlayAndStop(final Message msg, final ViewHolder holder) {
        String audioPath;

        if (!StringUtil.isEmpty(msg.getFilePath())) {

            if (new File(msg.getFilePath()).exists()) {
                msg.voiceIsRead = true;
                if (chatMsgUtil.video != null && !chatMsgUtil.video.isPlayAudio()) {
                    chatMsgUtil.video.playAudio(msg.getFilePath());
                    chatMsgUtil.video.setViewId(msg.getMsgId());
                    chatMsgUtil.handler.sendEmptyMessage(2);
                } else if (chatMsgUtil.video != null) {
                    chatMsgUtil.video.stopAudo();
                    chatMsgUtil.handler.sendEmptyMessage(3);
                }
            } else {

                if (msg.getFIleId() != null && msg.getFIleId().length() > 0) {
                    audioPath = App.getLocalFileByFileId(App.AUDIO_PATH, msg.getFIleId());
                    if (!StringUtil.isEmpty(audioPath)) {
                        msg.voiceIsRead = true;
                        if (chatMsgUtil.video != null && !chatMsgUtil.video.isPlayAudio()) {
                            chatMsgUtil.video.playAudio(audioPath);
                            chatMsgUtil.video.setViewId(msg.getMsgId());
                            chatMsgUtil.handler.sendEmptyMessage(2);
                        } else if (chatMsgUtil.video != null) {
                            chatMsgUtil.video.stopAudo();
                            chatMsgUtil.handler.sendEmptyMessage(3);
                        }
                    }

                }
            }
        } else {
            if (msg.getFIleId() != null && msg.getFIleId().length() > 0) {
                audioPath = App.getLocalFileByFileId(App.AUDIO_PATH, msg.getFIleId());
                if (!StringUtil.isEmpty(audioPath)) {
                    msg.voiceIsRead = true;
                    if (chatMsgUtil.video != null && !chatMsgUtil.video.isPlayAudio()) {
                        chatMsgUtil.video.playAudio(audioPath);
                        chatMsgUtil.video.setViewId(msg.getMsgId());
                        chatMsgUtil.handler.sendEmptyMessage(2);
                    } else if (chatMsgUtil.video != null) {
                        chatMsgUtil.video.stopAudo();
                        chatMsgUtil.handler.sendEmptyMessage(3);
                    }
                }
            }
        }
        // The caller sets currentVoiceMsg only after this returns, so this still refreshes the
        // previously current message's row and stops its animation.
        updateSingleRow(chatMsgUtil.mListView, chatMsgUtil.currentVoiceMsg);
        // Posted to the same handler after message 2 or 3, so the tapped row is rebound after the
        // play or stop message has been handled, and startAnim sees the new state.
        chatMsgUtil.handler.post(new Runnable() {

            @Override
            public void run() {
                updateSingleRow(chatMsgUtil.mListView, msg);
            }
        });
    }

    /**
     * Praise card. For a peer's praise with a stored record, it shows the body and a reciprocate
     * label that sends handler message 10244. For the user's own praise, it builds the text from
     * resource strings, the recipient's nick and the body. A peer's praise without a record keeps
     * only the icon over empty text.
     */
    private void praiseMsg(Message message, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.chatLike.setVisibility(View.VISIBLE);
        holder.chatLikeImg.setImageResource(R.drawable.chat_like_ico);
        Praise praise = App.dbUtil.getLikePraiseByid(message.getMsgId());
        if (!StringUtil.isEmpty(message.getFrom()) && !StringUtil.hanldGetFrom(message.getFrom()).equals(StringUtil.hanldGetFrom(App.myVcard.getJid()))) {
            if (praise != null) {
                String likeBody = message.getBody();
                holder.chatLikeText.setText(likeBody);
                holder.chatLikeBackText.setText(chatMsgUtil.ctx.getResources().getString(R.string.opion_reciprocation));
                holder.tv_line_2.setVisibility(View.GONE);
                holder.chat_like_share_text.setVisibility(View.GONE);
                holder.chatLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatMsgUtil.handler.sendEmptyMessage(10244);
                    }
                });
            }
        } else {
            String likeBody = chatMsgUtil.ctx.getResources().getString(R.string.opion_praise) + message.getToNick() + chatMsgUtil.ctx.getResources().getString(R.string.opion_reciprocation) + message.getBody();
            holder.chatLikeText.setText(likeBody);
            holder.chatLikeBackText.setVisibility(View.GONE);
            holder.tv_line_2.setVisibility(View.GONE);
        }
    }

    /**
     * Link span drawn in orange without an underline. Tapping it does not open its URL; when a URL
     * is present it sends handler message 10245 instead.
     */
    private class URLSpanNoUnderline extends URLSpan {
        private String url = null;

        public URLSpanNoUnderline(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void updateDrawState(final TextPaint paint) {
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
            paint.setColor(Color.parseColor("#FF8500"));
        }

        @Override
        public void onClick(View widget) {
            if (url != null) {
                chatMsgUtil.handler.sendEmptyMessage(10245);
            }
        }
    }

    /**
     * 收礼回复
     *
     * @param message
     * @param holder
     */
    private void giftMsg(final Message message, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.chatLike.setVisibility(View.VISIBLE);

        Gifts gifts = App.dbUtil.getLikeGiftByid(message.getMsgId());
        Bitmap imgBitmap = null;
        String headUrl = null;
        if (gifts != null) {
            if (gifts.getFileId() == null || gifts.getFileId().equals("")) {

            } else {
                headUrl = App.getBareFileId(gifts.getFileId());
                holder.chatLikeImg.loadImage(headUrl, gift_iv_round_index, true, App.giftImageIconDisplayOption, ImageView.ScaleType.FIT_CENTER);
            }
            if (headUrl == null || headUrl.equals("")) { // 赠送礼物时，name路径为空或为null
                try {
                    imgBitmap = BitmapUtil.readBitMap(chatMsgUtil.ctx, R.drawable.icon_test);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (imgBitmap != null) {
                    holder.chatLikeImg.setImageBitmap(imgBitmap);
                }
            }

            holder.btn_re_play.setVisibility(View.VISIBLE);
            holder.btn_re_play.setTag(gifts);
            holder.btn_re_play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    android.os.Message msg = chatMsgUtil.handler.obtainMessage(10246);
                    msg.obj = v.getTag();
                    if (isRightMessage(message)) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 2;
                    }

                    msg.sendToTarget();
                }
            });

            if (!StringUtil.isEmpty(message.getFrom()) && !StringUtil.hanldGetFrom(message.getFrom()).equals(StringUtil.hanldGetFrom(App.myVcard.getJid()))) {

                holder.chatLikeText.setText(message.getBody());
                holder.chatLikeBackText.setText(chatMsgUtil.ctx.getResources().getString(R.string.kanhaoyou));
                holder.chatLike.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        chatMsgUtil.handler.sendEmptyMessage(10243);
                    }
                });

                // Equivalent to "size is not 2". The share action appears only when exactly two
                // buttons are attached, and it uses the first one's name and URL.
                if (message.getButtonList() == null || message.getButtonList().size() <= 0 || message.getButtonList().size() != 2) {

                } else {
                    final ButtonInfo info = message.getButtonList().get(0);

                    holder.chat_like_share_text.setVisibility(View.VISIBLE);
                    holder.chat_like_share_text.setText(info.getName());
                    holder.chat_like_share_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            chatMsgUtil.mJumpUtils.setShareContact(14);
                            InnerGotoManager.getInstance().gotoInner(chatMsgUtil.ctx, chatMsgUtil.mJumpUtils.getJumpHandler(), info.getUrl(), "app", false);
                        }
                    });
                }
            } else {
                // The user's own gift. An empty body is replaced by text built from resource
                // strings, the gift name and the recipient's nick.
                String msgBody = "";
                if (TextUtils.isEmpty(message.getBody())) {
                    msgBody = chatMsgUtil.ctx.getResources().getString(R.string.opion_give) + gifts.getName() + chatMsgUtil.ctx.getResources().getString(R.string.cz_monkey) + message.getToNick();
                } else {
                    msgBody = message.getBody();
                }

                holder.chatLikeText.setText(msgBody);
                holder.chatLikeBackText.setVisibility(View.GONE);
                holder.tv_line_2.setVisibility(View.GONE);
            }
        } else {
            // No stored gift record: only a fixed resource string is shown, with no image change
            // or actions.
            String msgBody = chatMsgUtil.ctx.getResources().getString(R.string.gift_alreay_eat);
            holder.chatLikeText.setText(msgBody);
            holder.chatLikeBackText.setVisibility(View.GONE);
            holder.tv_line_2.setVisibility(View.GONE);
        }
    }

    // gif动态图片
    private void giftTimer(Message message, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.chatLike.setVisibility(View.VISIBLE);

        Bitmap imgBitmap = null;
        try {
            imgBitmap = BitmapUtil.readBitMap(chatMsgUtil.ctx, R.drawable.icon_giftimg_gif);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imgBitmap != null) {
            holder.chatLikeImg.setImageBitmap(imgBitmap);
        }
        holder.chatLikeText.setText(message.getBody());
        holder.chatLikeBackText.setVisibility(View.GONE);
        holder.tv_line_2.setVisibility(View.GONE);
        return;
    }

    /**
     * Shared chat-bar card with smiley-converted text and the message's BZAvatar, or a default
     * image when it is empty. The url is stored in the tag for the tap handler.
     */
    private void shareChatBarMsg(final Message message, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chatLikeText.setText(App.smileyUtil.convertSmiley(message.getBody()));
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.chatLike.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message.BZAvatar)) {
            String icon = message.BZAvatar;
            holder.chatLikeImg.loadImage(icon, false, 0f, "");
        } else {
            holder.chatLikeImg.setImageResource(R.drawable.qic_defualt_pig);
        }

        holder.chatLike.setTag(message.url);
        holder.chatLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = (String)v.getTag();
                url.contains("/chatbar/index/");
            }
        });
    }

    /**
     * Static face sticker loaded from the face's file id, with the image layout's background
     * removed. A message without a ChatFace hides the image area.
     */
    private void faceMsg(final Message message, View convertView, final ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_avatar.setVisibility(View.VISIBLE);
        if (holder.imagenoreadImage != null) {
            holder.imagenoreadImage.setVisibility(View.GONE);
        }
        if (holder.face_image_bg != null) {
            holder.face_image_bg.setVisibility(View.GONE);
        }
        ChatFace chatFace = message.getChatFace();

        if (chatFace != null) {
            convertView.findViewById(R.id.chat_image_layout).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.chat_image_layout).setBackgroundDrawable(null);
            holder.face_image.setVisibility(View.VISIBLE);
            String faceUrl = App.getBareFileId(chatFace.getFileid());
            holder.face_image.loadImage(faceUrl, false, 0f, "ChatMain", false, true);
        } else {
            convertView.findViewById(R.id.chat_image_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Game prop row. A subject such as "1-3" splits into game id "1" and value "3", which map to
     * the final frame's resource. A subject without '-' leaves the resource at -1, and no image is
     * set.
     */
    private void gameMsg(Message message, View convertView, ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        holder.chat_avatar.setVisibility(View.VISIBLE);

        convertView.findViewById(R.id.chat_image_layout).setVisibility(View.VISIBLE);
        holder.magic_face_play.setVisibility(View.GONE);
        if (holder.imagenoreadImage != null) {
            holder.imagenoreadImage.setVisibility(View.GONE);
        }
        holder.chatImage.setVisibility(View.GONE);
        holder.gifView.setVisibility(View.GONE);
        holder.runGamegifView.setVisibility(View.VISIBLE);

        int currentGameGifViewRID = -1; // 红包礼物-1，游戏道具-1
        String subject = message.getSubject();
        String id = null; // 1:骰子；2:猜拳
        if (!StringUtil.isNull(subject)) {
            String vals[] = subject.split("-");
            if (vals.length > 1) {
                id = vals[0]; // 游戏号
                currentGameGifViewRID = ChatMsgUtil.getGamePropRidByIdAndVal(id, vals[1]);
            }
        }

        // isNowUse is cleared on the first bind. The rolling animation for dice ("1") or
        // rock-paper-scissors ("2") runs only once, and later binds show the final frame straight
        // away.
        if (message.isNowUse() && holder.gifView != null) {
            message.setNowUse(false);
            if (id != null) {
                if (id.equals("1")) {// 骰子动画
                    holder.runGamegifView.setImageResource(R.drawable.game_prop_dice_run);
                    int bitmapsRid[] = ChatMsgUtil.game_prop_dice_run_rids;
                    if (bitmapsRid != null) {
                        holder.runGamegifView.init(3000, 200, bitmapsRid, currentGameGifViewRID);
                    }

                } else if (id.equals("2")) {// 猜拳动画
                    holder.runGamegifView.setImageResource(R.drawable.game_prop_marra_run);
                    int bitmapsRid[] = ChatMsgUtil.game_prop_marra_run_rids;
                    holder.runGamegifView.init(3000, 200, bitmapsRid, currentGameGifViewRID);
                }

                // Started in a posted runnable, after the init call above has prepared the frames.
                holder.runGamegifView.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.runGamegifView.start();
                    }
                });
            }
        } else {
            if (currentGameGifViewRID != -1) {
                holder.runGamegifView.setImageResource(currentGameGifViewRID);
            }
        }
    }

    /**
     * Voice or video call record. The icon follows the side. States 0 to 3 choose the
     * side-specific text, with white text on the right and the bestie colour on the left. Any
     * other state leaves the label as it was, which the reset pass does not clear.
     */
    private void handlePhoneMessage(final Message message, final ViewHolder holder) {
        holder.ll_phone_chat_layout.setVisibility(View.VISIBLE);
        if (isRightMessage(message)) { // 右边
            holder.iv_phone_chat.setImageResource(R.drawable.chat_item_phone_icon_right);
        } else { // 左边
            holder.iv_phone_chat.setImageResource(R.drawable.chat_item_phone_icon_left);
        }

        int faceTimeOrPhoneState = message.getFaceTimeOrPhoneState();
        switch (faceTimeOrPhoneState) {
            case 0:
                if (isRightMessage(message)) {
                    holder.tv_phone_chatText.setText("未接通");
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
                } else {
                    holder.tv_phone_chatText.setText("未接听");
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(R.color.bestie_msg_title_text_normal));
                }
                break;
            case 1:
                if (isRightMessage(message)) { // 右边
                    holder.tv_phone_chatText.setText("已取消");
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
                } else {
                    holder.tv_phone_chatText.setText("对方已取消");
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(R.color.bestie_msg_title_text_normal));
                }
                break;
            case 2:
                if (isRightMessage(message)) { // 右边
                    holder.tv_phone_chatText.setText("已拒绝");
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
                } else {
                    holder.tv_phone_chatText.setText("对方拒绝");
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(R.color.bestie_msg_title_text_normal));
                }
                break;
            case 3:
                if (isRightMessage(message)) { // 右边
                    // State 3 shows the call duration string after a fixed label, and the text is
                    // the same on both sides.
                    holder.tv_phone_chatText.setText("通话时长 " + message.callDuration);
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(com.luck.picture.lib.R.color.white));
                } else {
                    holder.tv_phone_chatText.setText("通话时长 " + message.callDuration);
                    holder.tv_phone_chatText.setTextColor(chatMsgUtil.ctx.getResources().getColor(R.color.bestie_msg_title_text_normal));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Call invitation. The user's own copy is a plain text bubble. The peer's copy shows the
     * invitation layout, and its call button sends handler message 10247.
     */
    private void handleInvitePhoneMessage(final Message message, final ViewHolder holder) {
        if (isRightMessage(message)) { // 右边
            holder.chatText.setVisibility(View.VISIBLE);
            holder.chat_text_layout.setVisibility(View.VISIBLE);
            holder.chatText.setText(message.getBody());
        } else { // 左边
            holder.ll_invite_call_layout.setVisibility(View.VISIBLE);
            holder.tv_invite_call_text.setText(message.getBody());

            holder.tv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatMsgUtil.handler.sendEmptyMessage(10247);
                }
            });
        }
    }

    /**
     * 捡球，扔球
     *
     * @param message
     * @param holder
     */
    private void pickingUpByBall(Message message, ViewHolder holder) {
        holder.rl_chat_body.setVisibility(View.VISIBLE);
        final Ball ball = message.getBall();
        if (ball != null) {
            if (ball.getYuanbao() <= 0 && StringUtil.isEmpty(ball.getGiftUrl()) && StringUtil.isEmpty(ball.getGold())) {
                holder.chatLike.setVisibility(View.GONE);
            } else {
                holder.chat_like_content.setVisibility(View.VISIBLE);
                holder.chatLike.setVisibility(View.VISIBLE);
                String giftUrl = ball.getGiftUrl();
                String gold = ball.getGold();
                int yuanbao = ball.getYuanbao();
                String giftId = ball.getGiftid();
                if (TextUtils.isEmpty(giftUrl) && !TextUtils.isEmpty(ball.getGiftid())) {
                    Gifts gifts = App.dbUtil.loadCurGiftById(giftId);
                    if (gifts != null){
                        giftUrl = gifts.getFileId();
                        ball.setGiftName(gifts.getName());
                        ball.setExperience(NumericUtils.parseInt(gifts.getExp(), 0));
                        ball.setGlamour(NumericUtils.parseInt(gifts.getGlamour(),0));
                    }
                }
                // Image priority is gift image, then gold (when not "0"), then currency. For
                // example, 50 currency with no gift shows the currency icon.
                if (!StringUtil.isEmpty(giftUrl)) { //有礼物图片
                    holder.chatLikeImg.loadImage(giftUrl, false, gift_iv_round_index, "ChatMain", false, false, true);
                } else if (!StringUtil.isEmpty(gold) && !gold.equals("0")) { //有游戏币图片
                    holder.chatLikeImg.setImageResource(R.drawable.game_img);
                } else if (yuanbao > 0) { //有元宝图片
                    holder.chatLikeImg.setImageResource(R.drawable.icon_yuanbao_topay);
                }

                // For the user's own ball, the success text names the gift, the currency amount or
                // the gold. A glamour and experience suffix is added when either is positive.
                // Other senders see the throw or pick-up format with their nick.
                if (ball.getFromJid() != null && ball.getFromJid().equals(App.myVcard.getJid())) { //是自己
                    String formatMsg;
                    if (!StringUtil.isEmpty(giftUrl)) {
                        formatMsg = String.format(chatMsgUtil.ctx.getResources().getString(R.string.successful_to_send_d), ball.getGiftName());
                    } else if (yuanbao > 0) {
                        formatMsg = String.format(chatMsgUtil.ctx.getResources().getString(R.string.successful_to_send_d), yuanbao + chatMsgUtil.ctx.getResources().getString(R.string.yuanbao));
                    } else {
                        formatMsg = String.format(chatMsgUtil.ctx.getResources().getString(R.string.successful_to_send_d), ball.getGold() + chatMsgUtil.ctx.getResources().getString(R.string.gold));
                    }

                    if (ball.getExperience() > 0 || ball.getGlamour() > 0) {
                        formatMsg += String.format(chatMsgUtil.ctx.getResources().getString(R.string.successful_to_send_ball_text), ball.getGlamour(), ball.getExperience());
                    }
                    holder.chatLikeText.setText(formatMsg);
                } else { // 不是自己
                    String msg;
                    if (ball.isThrowOut()) {
                        msg = String.format(chatMsgUtil.ctx.getResources().getString(R.string.chat_ball_throw_format), ball.getFromNick());
                    } else {
                        msg = String.format(chatMsgUtil.ctx.getResources().getString(R.string.chat_ball_pickup_format), ball.getFromNick());
                    }
                    holder.chatLikeText.setText(msg);
                }
            }
        }
    }

    /**
     * Ball description row. It hides the normal bubble and shows the peer's avatar, or a default
     * image when there is no peer record, next to the body. A tap opens the peer's profile only
     * while the peer record exists.
     */
    private void setBallDesc(final Message message, final ViewHolder holder) {
        holder.ll_ball_desc.setVisibility(View.VISIBLE);
        holder.rl_chat_body.setVisibility(View.GONE);
        DateRecords user = chatMsgUtil.user;
        if (user != null) {
            String avatarFileId = user.getImageFileId();
            holder.iv_ball_head.loadImage(App.getBareFileId(avatarFileId), App.roundImageDisplayOptions);
        } else {
            holder.iv_ball_head.setImageResource(R.drawable.qic_defualt_pig); // 设置头像
        }
        holder.ll_ball_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatMsgUtil.user != null) {
                    fromJid = chatMsgUtil.user.getJid();
                    gotoUserPager(fromJid);
                }
            }
        });
        holder.tv_ball_desc.setText(message.getBody());
    }

    /**
     * Recommendation mini card for the sender. The avatar comes from chatMsgUtil.userAvatar, or
     * from the peer record when that is empty, so the peer record must exist in that case. The
     * address text is province followed directly by city.
     */
    private void setMiniCardInfo(final Message message, final ViewHolder holder) {
        holder.ll_mini_userinfo.setVisibility(View.VISIBLE);

        String avatarFileId = TextUtils.isEmpty(chatMsgUtil.userAvatar) ? chatMsgUtil.user.getImageFileId() : chatMsgUtil.userAvatar;
        holder.iv_mini_userhead.loadImage(App.getBareFileId(avatarFileId), App.normalImageDisplayOptions);
        holder.tv_mini_username.setText(message.getFromNick());
        ALSexFormatter.setHomeSex(holder.iv_mini_sex, message.getSex());
        ALSexFormatter.setHomeSexBackground(holder.ll_mini_sex, message.getSex());
        holder.tv_mini_age.setText(message.getAge());

        if (TextUtils.isEmpty(message.getProvince())) {
            holder.iv_address_tip.setVisibility(View.GONE);
        } else {
            holder.iv_address_tip.setVisibility(View.VISIBLE);
            holder.tv_mini_address.setText(message.getProvince() + message.getCity());
        }

        // For a simple card (body equals url), the recommend line is hidden and the interest line
        // shows the body. Otherwise the body goes to the recommend line and the url to the
        // interest line.
        if (isSimpleMiniCard(message)) {
            holder.tv_recommend_body.setVisibility(View.GONE);
        } else {
            holder.tv_recommend_body.setVisibility(View.VISIBLE);
            holder.tv_recommend_body.setText(message.getBody());
        }

        if (isSimpleMiniCard(message)) {
            holder.tv_mini_interest.setText(message.getBody());
        } else {
            holder.tv_mini_interest.setText(message.url);
        }

        // When the user's own profile lists no interests, a tip appears whose last words open the
        // interest settings screen.
        if (App.myVcard != null && App.myVcard.getInterests() != null && App.myVcard.getInterests().size() > 0) {
            holder.tv_interest_setting_tip.setVisibility(View.GONE);
        } else {
            holder.tv_interest_setting_tip.setVisibility(View.VISIBLE);
            setSpannableText(holder.tv_interest_setting_tip, "您还没有设置兴趣爱好，对方将收不到这条推送，也许会错过几百个有缘人。到我的资料中去设置");
        }
    }

    /**
     * Makes the last three characters of the text a coloured tap target that opens
     * MyInterestActivity. A highlight colour of 0 removes the pressed background. Text shorter
     * than three characters would make setSpan throw.
     */
    private void setSpannableText(TextView tv_interest_setting_tip, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        SpanClickableSpan span0 = new SpanClickableSpan(ctx.getResources().getColor(R.color.orange), new ClickableSpanNoUnderline.OnClickListener<SpanClickableSpan>() {
            @Override
            public void onClick(View widget, SpanClickableSpan span) {
                Intent intent = new Intent(ctx, MyInterestActivity.class);
                ctx.startActivity(intent);
            }
        });

        builder.setSpan(span0, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_interest_setting_tip.setText(builder);
        tv_interest_setting_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_interest_setting_tip.setHighlightColor(0);
    }

    /**
     * Master-invitation card driven by its state string. "-1" means the user sent it, "0" means
     * pending with accept and refuse, "1" means accepted and offers to view the relationship, and
     * "2" means refused. An empty state returns early and leaves the card hidden.
     */
    private void inviteApprenceMsg(final Message message, final ViewHolder holder) {
        String inviteState = message.getInviteapprence_state();
        if (TextUtils.isEmpty(inviteState)) {
            return;
        }
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.btn_re_play.setVisibility(View.GONE);
        holder.chatLike.setVisibility(View.VISIBLE);
        holder.chatLikeImg.setImageResource(R.drawable.icon_apprentice_gif_normal);

        if ("-1".equals(inviteState)) {
            holder.chatLikeText.setText("你已经向" + message.getFromNick() + "发起收徒请求");
            holder.tv_line_1.setVisibility(View.GONE);
            holder.chatLikeBackText.setVisibility(View.GONE);
            holder.tv_line_2.setVisibility(View.GONE);
            holder.chat_like_share_text.setVisibility(View.GONE);
        } else {
            String msgBody = message.getBody();
            holder.chatLikeText.setText(App.smileyUtil.convertSmiley(msgBody));
            holder.tv_line_1.setVisibility(View.VISIBLE);
            holder.chat_like_share_text.setVisibility(View.VISIBLE);

            if ("0".equals(inviteState)) {
                holder.tv_line_2.setVisibility(View.VISIBLE);
                holder.chatLikeBackText.setVisibility(View.VISIBLE);
                holder.chatLikeBackText.setText("拒绝");
                holder.chat_like_share_text.setText("接受");
            } else if ("1".equals(inviteState)) { // 已同意
                acceptInviteApprenec(holder);
            } else if ("2".equals(inviteState)) {
                refuseInviteApprenec(holder);
            }

            holder.chatLikeBackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusing updates the message, the stored chat history for its jid and the
                    // labels right away, with no server call in this listener.
                    message.setInviteapprence_state("2");
                    App.dbUtil.setChatHistoryInviteApprenceState("2", message.getJid());
                    refuseInviteApprenec(holder);
                }
            });
            holder.chat_like_share_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read when tapped, not captured at bind time. A pending invite
                    // sends an accept request by IQ, and this listener does not change the label
                    // itself.
                    String currentState = message.getInviteapprence_state();
                    if ("2".equals(currentState)) {
                        return;
                    } else if ("1".equals(currentState)) {
                        // 查看徒弟缘分
                        Intent intent = new Intent(ctx, MasterAndApprenticeActivity.class);
                        ctx.startMyActivity(intent);
                    } else if ("0".equals(currentState)) {
                        IQSender.reqInviteAccept(message.getSimpleJid());
                    }
                }
            });
        }
    }

    private void refuseInviteApprenec(ViewHolder holder) {
        holder.tv_line_2.setVisibility(View.GONE);
        holder.chatLikeBackText.setVisibility(View.GONE);
        holder.chat_like_share_text.setText("已拒绝");
        holder.chat_like_share_text.setTextColor(ctx.getResources().getColor(R.color.brown));
    }

    private void acceptInviteApprenec(ViewHolder holder) {
        holder.tv_line_2.setVisibility(View.GONE);
        holder.chatLikeBackText.setVisibility(View.GONE);
        holder.chat_like_share_text.setText("查看师徒缘分");
        holder.chat_like_share_text.setTextColor(ctx.getResources().getColor(R.color.pink));
    }

    /**
     * Apprenticeship request card with the same state strings as the invitation card. Both refuse
     * and agree are broadcast with the message's jid. The local state and labels are not changed
     * by these taps.
     */
    private void baishiRequestMsg(final Message message, final ViewHolder holder) {
        String baishiState = message.getBaishirequest_state();
        if (TextUtils.isEmpty(baishiState)) {
            return;
        }
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.btn_re_play.setVisibility(View.GONE);
        holder.chatLike.setVisibility(View.VISIBLE);
        holder.chatLikeImg.setImageResource(R.drawable.baishi_request_chat_icon);

        if ("-1".equals(baishiState)) {
            holder.chatLikeText.setText("你已发送拜师请求");
            holder.tv_line_1.setVisibility(View.GONE);
            holder.chatLikeBackText.setVisibility(View.GONE);
            holder.tv_line_2.setVisibility(View.GONE);
            holder.chat_like_share_text.setVisibility(View.GONE);
        } else {
            String msgBody = message.getBody();
            holder.chatLikeText.setText(App.smileyUtil.convertSmiley(msgBody));
            holder.tv_line_1.setVisibility(View.VISIBLE);
            holder.chat_like_share_text.setVisibility(View.VISIBLE);

            if ("0".equals(baishiState)) {
                holder.tv_line_2.setVisibility(View.VISIBLE);
                holder.chatLikeBackText.setVisibility(View.VISIBLE);
                holder.chatLikeBackText.setText("拒绝");
                holder.chat_like_share_text.setText("同意");
            } else if ("1".equals(baishiState)) {
                acceptBaishiRequest(holder);
            } else if ("2".equals(baishiState)) {
                refuseBaishiRequest(holder);
            }

            holder.chatLikeBackText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
                    intent.putExtra("operate", "refuse");
                    intent.putExtra("jid", message.getJid());
                    ctx.sendBroadcast(intent);
                }
            });

            holder.chat_like_share_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentState = message.getBaishirequest_state();
                    // "2" (refused) and "1" (agreed) ignore taps. Only "0" sends the agree
                    // broadcast.
                    if ("2".equals(currentState)) {
                        return;
                    } else if ("1".equals(currentState)) {

                    } else if ("0".equals(currentState)) { // 同意
                        Intent intent = new Intent(Events.ACTION_REQEUST_HANDLE_THE_APPRENTICE_BEG);
                        intent.putExtra("operate", "agree");
                        intent.putExtra("jid", message.getJid());
                        ctx.sendBroadcast(intent);
                    }
                }
            });
        }
    }

    private void acceptBaishiRequest(ViewHolder holder) {
        holder.tv_line_2.setVisibility(View.GONE);
        holder.chatLikeBackText.setVisibility(View.GONE);
        holder.chat_like_share_text.setText("已同意");
        holder.chat_like_share_text.setTextColor(ctx.getResources().getColor(R.color.pink));
    }

    private void refuseBaishiRequest(ViewHolder holder) {
        holder.tv_line_2.setVisibility(View.GONE);
        holder.chatLikeBackText.setVisibility(View.GONE);
        holder.chat_like_share_text.setText("已拒绝");
        holder.chat_like_share_text.setTextColor(ctx.getResources().getColor(R.color.brown));
    }

    /**
     * Gift-coins card. States "0" and "2" show the body followed by the nick and no actions. State
     * "1" offers a give-back label, and "-1" hides all actions. An empty state returns with the
     * card hidden.
     */
    private void giveCoinsMsg(final Message message, final ViewHolder holder) {
        String giveCoinsState = message.getGivecoins_state();
        if (TextUtils.isEmpty(giveCoinsState)) {
            return;
        }
        holder.chat_like_content.setVisibility(View.VISIBLE);
        holder.btn_re_play.setVisibility(View.GONE);
        holder.chatLike.setVisibility(View.VISIBLE);
        holder.chatLikeImg.setImageResource(R.drawable.chat_giveback_gift_gif);

        if ("0".equals(giveCoinsState) || "2".equals(giveCoinsState)) { // 赠送者本身
            holder.chatLikeText.setText(message.getBody() + message.getFromNick());
            holder.tv_line_1.setVisibility(View.GONE);
            holder.chatLikeBackText.setVisibility(View.GONE);
            holder.tv_line_2.setVisibility(View.GONE);
            holder.chat_like_share_text.setVisibility(View.GONE);
        } else {
            // 被赠送者
            String msgBody = message.getBody();
            holder.chatLikeText.setText(msgBody);
            holder.tv_line_1.setVisibility(View.VISIBLE);
            holder.chat_like_share_text.setVisibility(View.VISIBLE);
            if ("1".equals(giveCoinsState)) { // 可回赠
                holder.tv_line_2.setVisibility(View.GONE);
                holder.chatLikeBackText.setVisibility(View.GONE);
                holder.chat_like_share_text.setText("回赠");
            } else if ("-1".equals(giveCoinsState)) {
                holder.tv_line_1.setVisibility(View.GONE);
                holder.chatLikeBackText.setVisibility(View.GONE);
                holder.tv_line_2.setVisibility(View.GONE);
                holder.chat_like_share_text.setVisibility(View.GONE);
            }

            holder.chat_like_share_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the two request cards, this checks the state captured at bind time. A
                    // give-back IQ is sent on every tap while the row stays bound in state "1".
                    if ("1".equals(giveCoinsState)) { // 回赠
                        IQSender.reqGiveCoins(message.getSimpleJid());
                    }
                }
            });
        }
    }
}
