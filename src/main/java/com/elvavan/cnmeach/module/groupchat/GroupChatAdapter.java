package com.elvavan.cnmeach.module.groupchat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.caltenor.view.image.RoundedDrawable;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ChatImageUtil;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import net.dalrira.GroupChatMessage;

public class GroupChatAdapter extends BaseQuickAdapter<GroupChatMessage, BaseViewHolder> {

    private Html.ImageGetter imageGetter = source -> {
        if (StringUtil.isNull(source) || source.contains("http://")) {
            return null;
        }

        int i;
        if (source.matches("\\d*")) {
            int idx = NumericUtils.parseInt(source, -1);
            if (idx < 0 || idx >= SmileLayoutInitUtil.simlepticons.length) {
                return null;
            }
            i = SmileLayoutInitUtil.simlepticons[idx];
        } else {
            // A name such as "smile" is searched as "{smile}". Any index outside simleptexts is
            // rejected below.
            i = StringUtils.getStringArrayIndex(SmileLayoutInitUtil.smilenames,
                    "{" + source + "}");
            if (i < 0 || i >= SmileLayoutInitUtil.simleptexts.length) {
                return null;
            }
            i = SmileLayoutInitUtil.simleptexts[i];
        }

        Drawable d = null;
        // A resource id of 0 yields null. Bounds are half the intrinsic size, so a 64x64 drawable
        // is drawn at 32x32. Without setBounds the drawable would have zero size.
        if (i != 0 && (d = App.ctx.getResources().getDrawable(i)) != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2,
                    d.getIntrinsicHeight() / 2);
        }
        return d;
    };

    public GroupChatAdapter(int layoutResId, @Nullable List<GroupChatMessage> data) {
        super(layoutResId, data);
    }

    /**
     * Fills the header: avatar, nickname, sex icon, label and time. resetItemViews has already
     * hidden each optional part, so a part whose value is empty stays gone. setGone(id, true)
     * makes a view visible.
     */
    private void bindHeader(BaseViewHolder holder, GroupChatMessage item) {
        NetworkedCacheableImageView civ_head = holder.getView(R.id.civ_head);
        holder.setGone(R.id.civ_head, true);
        civ_head.loadImage(item.getAvatar(), false, 100, null);
        String userNick = item.getNick();
        if (!TextUtils.isEmpty(userNick)) {
            holder.setGone(R.id.tv_nick_name, true);
            holder.setText(R.id.tv_nick_name, userNick);
        }
        String sex = item.getSex();
        if (!TextUtils.isEmpty(sex)) {
            holder.setGone(R.id.iv_sex, true);
            // Any non-empty sex other than "male" gets the female icon.
            if ("male".equals(sex)) {
                holder.setImageResource(R.id.iv_sex, R.drawable.male_icon);
            } else {
                holder.setImageResource(R.id.iv_sex, R.drawable.female_icon);
            }
        }
        String label = item.getLabel();
        if (!TextUtils.isEmpty(label)) {
            // "master" shows label_text with a fixed caption. Any other label shows tv_label_text
            // with "NO·" prepended, unless the label already contains "NO". So "3" becomes "NO·3",
            // while "NO·3" is kept as is.
            if ("master".equals(label)) {
                holder.setGone(R.id.label_text, true);
                holder.setGone(R.id.tv_label_text, false);
                holder.setText(R.id.label_text, "师父");
            } else {
                holder.setGone(R.id.label_text, false);
                holder.setGone(R.id.tv_label_text, true);
                if (label.contains("NO")) {
                    holder.setText(R.id.tv_label_text, label);
                } else {
                    holder.setText(R.id.tv_label_text, "NO·" + label);
                }
            }
        }
        // The time is scaled by 1000 before formatting. The long literal keeps the product in long
        // arithmetic, so a value of 3,000,000 gives 3,000,000,000 instead of overflowing int.
        String date = DateUtils.getPlazaShowtime(item.getTime() * 1000L);
        holder.setGone(R.id.tv_time, true);

        holder.setText(R.id.tv_time, date);
    }

    /**
     * Shows only the picture body and loads the full media URL with the app's round display
     * options. When the bitmap arrives it is wrapped in a RoundedDrawable with corner radius 5 and
     * passed, with the view, to ChatImageUtil.setImageParams. The other loading callbacks do
     * nothing.
     */
    private void bindPicMessage(BaseViewHolder holder, GroupChatMessage item) {
        holder.setGone(R.id.iv_text, false);
        holder.setGone(R.id.llt_audio, false);
        holder.setGone(R.id.rll_msg_pic, true);
        String pic = item.getPic();
        NetworkedCacheableImageView imageView = holder.getView(R.id.rll_msg_pic);
        String photoUrl = buildPhotoUrl(pic);
        ImageLoader.getInstance().displayImage(photoUrl, imageView, App.roundImageDisplayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                RoundedDrawable rd = new RoundedDrawable(loadedImage).setCornerRadius(5f);
                ChatImageUtil.setImageParams(imageView, rd, false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void bindAudioMessage(BaseViewHolder holder, GroupChatMessage item) {
        holder.setGone(R.id.iv_text, false);
        holder.setGone(R.id.llt_audio, true);
        holder.setGone(R.id.rll_msg_pic, false);
        String audioLen = item.getAudioLen();
        if (!TextUtils.isEmpty(audioLen)) {
            // A length such as "12" is shown as 12 followed by a double-quote mark.
            holder.setText(R.id.seconds_txt, audioLen + "\"");
        }
    }

    private void bindTextMessage(BaseViewHolder holder, GroupChatMessage item) {
        holder.setGone(R.id.iv_text, true);
        holder.setGone(R.id.llt_audio, false);
        holder.setGone(R.id.rll_msg_pic, false);
        String body = item.getBody();
        if (!TextUtils.isEmpty(body)) {
            TextView view = holder.getView(R.id.iv_text);
            // The flag is false, so links in the body become MyURLSpan.
            renderText(view, body, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupChatMessage item) {
        // Rows are recycled, so every view toggled below is first returned to its hidden default.
        // Otherwise a picture row reused for a text message would keep its picture visible.
        resetItemViews(holder);
        String msgTag = item.getMsgTag();
        String msgType = item.getMsgType();
        // Only the "common" tag gets the full message layout. Any other tag, null included, shows
        // a single intro line with the avatar hidden.
        if (TextUtils.equals(msgTag, "common")) {
            holder.setGone(R.id.iv_message_time, true);
            bindHeader(holder, item);
            // A type other than pic, audio or text matches no case, so the row shows only the
            // header and send status.
            switch (msgType) {
                case "pic":
                    bindPicMessage(holder, item);
                    break;
                case "audio":
                    bindAudioMessage(holder, item);
                    break;
                case "text":
                    bindTextMessage(holder, item);
                    break;
            }
            updateSendStatus(holder, item.isLoading(), item.getIsSendSuccess());
            //点击用户头像
            holder.addOnClickListener(R.id.civ_head);
            //点击语音消息
            holder.addOnClickListener(R.id.llt_audio);
            holder.addOnClickListener(R.id.rll_msg_pic);
            holder.addOnClickListener(R.id.rll_resend);
            // The text view takes both a long click and a click; the adapter's child click
            // callbacks receive these taps.
            holder.addOnLongClickListener(R.id.iv_text);
            holder.addOnClickListener(R.id.iv_text);
        } else {
            holder.setGone(R.id.tv_intro, true);
            holder.setGone(R.id.civ_head, false);
            String body = item.getBody();
            if (!TextUtils.isEmpty(body)) {
                holder.setText(R.id.tv_intro, body);
                // Intro rows pass false for loading, so unless the flag is 1 they show the resend
                // button, not the spinner.
                updateSendStatus(holder, false, item.getIsSendSuccess());

            }
        }
    }

    /**
     * Joins the media server IP and port from App.serverInfo with the photo servlet path and the
     * given path. If serverInfo is null, the NullPointerException is caught and an empty string is
     * returned.
     */
    private String buildPhotoUrl(String photoPath) {
        String pic_url = "";
        try {
            pic_url = "http://" + App.serverInfo.getMediaServerIp() + ":"
                    + App.serverInfo.getMediaServerPort()
                    + "/MediaServerMblove/servlet/Proxy/PhotoServlet/"
                    + photoPath;
        } catch (NullPointerException e) {
        }
        return pic_url;
    }

    /**
     * Avatar goes back to the placeholder and every optional view is set gone. convert runs this
     * first because bindHeader only switches views on.
     */
    private void resetItemViews(BaseViewHolder helper) {
        helper.setImageResource(R.id.civ_head, R.drawable.default_head);
        helper.setGone(R.id.tv_intro, false);
        helper.setGone(R.id.tv_label_text, false);
        helper.setGone(R.id.label_text, false);
        helper.setGone(R.id.iv_message_time, false);
        helper.setGone(R.id.iv_text, false);
        helper.setGone(R.id.llt_audio, false);
        helper.setGone(R.id.rll_msg_pic, false);
        helper.setGone(R.id.civ_head, false);
        helper.setGone(R.id.tv_nick_name, false);
        helper.setGone(R.id.iv_sex, false);
        helper.setGone(R.id.tv_time, false);
    }

    /**
     * 消息发送状态
     */
    private void updateSendStatus(BaseViewHolder helper, boolean isLoading, int isSendSuccess) {

        // Only a flag of 1 counts as sent and hides both the spinner and the resend button. Any
        // other value, such as 0, shows the spinner while loading and the resend button otherwise.
        if (isSendSuccess == 1) {
            helper.setGone(R.id.rll_resend, false);
            helper.setGone(R.id.msg_progressbar, false);
        } else {
            if (isLoading) {
                helper.setGone(R.id.msg_progressbar, true);
                helper.setGone(R.id.rll_resend, false);
            } else {
                helper.setGone(R.id.rll_resend, true);
                helper.setGone(R.id.msg_progressbar, false);
            }
        }
    }

    /**
     * Renders a body as HTML with emoticon images, then rebuilds its spans. Each URLSpan is
     * replaced at the same range by MyURLSpan when the flag is false or SystemURLSpan when it is
     * true. ImageSpans are copied, and every other span from the HTML is dropped by clearSpans.
     * The result then passes through the app's smiley converter.
     */
    private void renderText(TextView tv_content, String temp,
                            boolean ifReplaceNewLine) {
        // HTML collapses raw newlines as whitespace, so each becomes a br tag; "a\nb" then renders
        // on two lines.
        if (temp.contains("\n")) {
            temp = temp.replace("\n", "<br/>");
        }
        CharSequence htmlText = Html.fromHtml(temp, imageGetter, null);

        tv_content.setText(htmlText);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_content.getText();
        if (text instanceof Spannable) {
            int end = text.length();

            Spannable sp = (Spannable) tv_content.getText();

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] iss = sp.getSpans(0, end, ImageSpan.class);
            // style keeps the characters, and clearSpans empties its spans. sp still holds the
            // original positions used as ranges for the spans re-added below.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans

            for (URLSpan url : urls) {

                if (!ifReplaceNewLine) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SystemURLSpan myURLSpan = new SystemURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

            for (ImageSpan is : iss) {
                style.setSpan(is, sp.getSpanStart(is), sp.getSpanEnd(is),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            CharSequence smiledText = App.smileyUtil.convertSmiley(style);
            tv_content.setText(smiledText);
        }
    }

    private class MyURLSpan extends ClickableSpan {

        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isNull(url)) {
                BaseActivity activity = ActivityManager.getActivityManager()
                        .getCurrentActivity();

                if (url.startsWith("app://")) {
                    if (url.contains("app://vcard")) {

                        int firstEqual = url.indexOf("=");
                        int lastAnd = url.indexOf("&");
                        int nickEqual = url.indexOf("usernick=");
                        int sexEqual = url.lastIndexOf("&");
                        int genderEqual = url.lastIndexOf("=");

                        if (firstEqual >= 0 && lastAnd > firstEqual
                                && nickEqual >= 0 && sexEqual >= nickEqual + 9) {
                            String jid = url.substring(firstEqual + 1,
                                    lastAnd);
                            String gender = url
                                    .substring(genderEqual + 1);
                            String nickName = url.substring(nickEqual + 9,
                                    sexEqual);

                            User user = new User();
                            user.setJid(jid + "@mk");
                            user.setSex(gender);
                            user.setNick(nickName);
                            if (user.getJid().equals(App.myVcard.getJid())) {
                                return;
                            }
                            openUserCard(user, activity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Used when renderText's flag is true. It parses the same fields as MyURLSpan but checks only
     * firstEqual. A link without '&' or "usernick=" throws from substring, and the catch prints
     * that exception.
     */
    private class SystemURLSpan extends ClickableSpan {

        private String url;

        SystemURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isNull(url)) {
                ActivityManager.getActivityManager()
                        .getCurrentActivity();

                try {

                    if (url.startsWith("app://")) {

                        if (url.contains("app://vcard")) {

                            int firstEqual = url.indexOf("=");
                            int lastAnd = url.indexOf("&");
                            int nickEqual = url.indexOf("usernick=");
                            int sexEqual = url.lastIndexOf("&");
                            int genderEqual = url.lastIndexOf("=");

                            if (firstEqual < url.length()) {
                                String jid = url.substring(firstEqual + 1,
                                        lastAnd);
                                String gender = url
                                        .substring(genderEqual + 1);
                                String nickName = url.substring(nickEqual + 9,
                                        sexEqual);

                                User user = new User();
                                user.setJid(jid + "@mk");
                                user.setSex(gender);
                                user.setNick(nickName);
                                if (user.getJid().equals(App.myVcard.getJid())) {
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts NewFriendInfo with the user in the "user" extra through startMyActivity. A null user
     * does nothing.
     */
    private void openUserCard(User user, BaseActivity activity) {
        if (user != null) {
            Intent i = new Intent(activity,
                    NewFriendInfo.class);
            i.putExtra("user", user);
            activity.startMyActivity(i);
        }
    }
}
