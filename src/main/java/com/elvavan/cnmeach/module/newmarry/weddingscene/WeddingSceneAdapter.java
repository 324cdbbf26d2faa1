/*
 * Binds wedding-room chat messages to list rows for a BaseQuickAdapter. convert first resets the
 * recycled row. It then fills in the sender name, avatar, sex tag and role badge, or a fixed
 * identity for system messages, and shows either a text body or a voice bubble. Text bodies pass
 * through fixHtmlEntities and then setMessageText, which parses the HTML with the shared
 * imageGetter for emoticons, swaps link spans for in-app ClickableSpans and runs the smiley
 * converter. A tap on a voice bubble posts a message to the Handler given at construction, and
 * taps on the nickname or avatar go to the adapter's child-click listener.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvavan.cnmeach.R;

import java.util.List;

import net.dalrira.WeddingChatMsgInfo;

public class WeddingSceneAdapter extends BaseQuickAdapter<WeddingChatMsgInfo, BaseViewHolder> {
    private Context context;
    /**
     * Receives the voice-play message posted by every voice row this adapter binds.
     */
    private Handler handler;
    /**
     * Each voice bind overwrites this field, so it holds the length view of the last voice row
     * that was bound.
     */
    private TextView voiceLengthView;
    /**
     * Resolves img sources from the parsed HTML to local emoticon drawables. A purely numeric
     * source indexes simlepticons directly. Any other name is wrapped in braces and looked up in
     * smilenames, and its index there selects the entry in simleptexts. Empty sources and http
     * URLs return null, so no local drawable is supplied for them.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            Drawable drawable = null;
            int id = 0;
            if (StringUtil.isNull(s))
                return null;
            if (s.contains("http://"))
                return null;
            // Example: source "12" takes simlepticons[12], while source "smile" is looked up as
            // "{smile}" in smilenames.
            if (s.matches("\\d*"))
                id = SmileLayoutInitUtil.simlepticons[Integer.parseInt(s)];
            else {
                int position = StringUtils.getStringArrayIndex(
                        SmileLayoutInitUtil.smilenames, "{" + s
                                + "}");
                id = SmileLayoutInitUtil.simleptexts[position];
            }
            // A zero table entry means no drawable is loaded and null is returned.
            if (id != 0) {
                drawable = App.ctx.getResources().getDrawable(id);
                if (drawable != null) {
                    // The drawable is drawn at half its intrinsic size, so a 64x64 image is
                    // bounded to 32x32.
                    drawable.setBounds(0, 0,
                            drawable.getIntrinsicWidth() / 2,
                            drawable.getIntrinsicHeight() / 2);
                }
            }
            return drawable;
        }
    };

    /**
     * The handler is kept for voice-bubble clicks. The list may be null, which BaseQuickAdapter
     * accepts.
     */
    public WeddingSceneAdapter(Context context, int layoutResId, @Nullable List<WeddingChatMsgInfo> data, Handler handler) {
        super(layoutResId, data);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final WeddingChatMsgInfo chatInfo) {
        String nickName;
        final String avatar;
        // Rows are recycled, so the role badge and avatar left by a previous message are reset
        // before this one is bound.
        resetItemViews(viewHolder);
        final boolean isSystem = chatInfo.isSystem();
        if (!isSystem) {
            nickName = chatInfo.getFromUserNick();
            if (!TextUtils.isEmpty(nickName)) {
                viewHolder.setText(R.id.nick_name_view, nickName);
            }
            avatar = chatInfo.getAvatar();
            // Loads the sender's avatar URL over the default image set by resetItemViews.
            NetworkedCacheableImageView imageView = (NetworkedCacheableImageView) viewHolder.getView(R.id.avatar_icon_view);
            imageView.loadImage(avatar, false, 100.0f, null);
            // Passing true to setGone makes the view visible. The sex tag shows for every user
            // message. The male icon is used only when sex is exactly "male"; any other value,
            // null included, gets the female icon.
            viewHolder.setGone(R.id.avatar_tag_view, true);
            if ("male".equals(chatInfo.getSex())) {
                viewHolder.setImageResource(R.id.avatar_tag_view, R.drawable.family_info_male_ic);
            } else {
                viewHolder.setImageResource(R.id.avatar_tag_view, R.drawable.family_info_female_ic);
            }
            String playType = chatInfo.getFromUserActor();
            // Actor strings choose a badge and a name colour. Bridegroom and bride pass 0 and 1 to
            // setRoleColor and every other case passes 2. An unrecognised actor hides the badge.
            switch (playType) {
                case "bridegroom":
                    viewHolder.setImageResource(R.id.role_icon_view, R.drawable.own_role_bridegroom_ic);
                    viewHolder.setGone(R.id.role_icon_view, true);
                    setRoleColor(viewHolder, 0);
                    break;
                case "bride":
                    setRoleColor(viewHolder, 1);
                    viewHolder.setImageResource(R.id.role_icon_view, R.drawable.own_role_bride_ic);
                    viewHolder.setGone(R.id.role_icon_view, true);
                    break;
                case "grooms":
                    setRoleColor(viewHolder, 2);
                    viewHolder.setImageResource(R.id.role_icon_view, R.drawable.own_role_groomsman_ic);
                    viewHolder.setGone(R.id.role_icon_view, true);
                    break;
                case "bridmaid":
                    setRoleColor(viewHolder, 2);
                    viewHolder.setImageResource(R.id.role_icon_view, R.drawable.own_role_goomsman_ic);
                    viewHolder.setGone(R.id.role_icon_view, true);
                    break;
                default:
                    setRoleColor(viewHolder, 2);
                    viewHolder.setGone(R.id.role_icon_view, false);
            }
        } else {
            // System messages get a fixed nickname and the launcher icon, and both the sex tag and
            // the role badge are hidden.
            nickName = "系统消息";
            viewHolder.setText(R.id.nick_name_view, nickName);
            //加载系统消息头像
            viewHolder.setImageResource(R.id.avatar_icon_view, com.elvavan.cnmeach.R.drawable.ic_launcher);
            setRoleColor(viewHolder, 2);
            viewHolder.setGone(R.id.avatar_tag_view, false);
            viewHolder.setGone(R.id.role_icon_view, false);
        }
        String messageTimeText = chatInfo.getTime();
        viewHolder.setText(R.id.msg_time_view,messageTimeText);
        // Only msgType "text" shows the text view. Every other type is treated as voice and shows
        // the voice bubble instead.
        if ("text".equals(chatInfo.getMsgType())) {
            viewHolder.setGone(R.id.voice_chat_content_layout, false);
            viewHolder.setGone(R.id.msg_text_view, true);
            String message = chatInfo.getBody();
            if (!TextUtils.isEmpty(message)) {
                String key = "color='";
                String key1 = "'>";
                String key2 = "color=\"";
                String key3 = "\">";
                String color = "normal_color";
                // The colour is read from the raw HTML before parsing, and the 7 skipped
                // characters are the length of the key. For example, "<font color='#ff9a17'>hi"
                // gives colorAttr 13, colorEnd 20 and color "#ff9a17". System messages always keep
                // normal_color.
                if (!isSystem && message.indexOf(key) != -1) {
                    int colorAttr = message.indexOf(key) + 7;
                    int colorEnd = message.indexOf(key1);
                    if (colorAttr < colorEnd) {
                        color = message.substring(colorAttr, colorEnd);
                    } else {
                        // Falls back to the double-quoted form, whose key is also 7 characters
                        // long. If neither form yields a non-empty range, normal_color is used.
                        colorAttr = message.indexOf(key2) + 7;
                        colorEnd = message.indexOf(key3);
                        if (colorAttr < colorEnd) {
                            color = message.substring(colorAttr, colorEnd);
                        } else {
                            color = "normal_color";
                        }
                    }
                }
                TextView messageTextView = viewHolder.getView(R.id.msg_text_view);
                // The whole view gets one colour because setMessageText clears the per-span
                // styling from the parsed HTML. getColorResId maps normal_color and any unknown
                // value to grey.
                viewHolder.setTextColor(R.id.msg_text_view, context.getResources().getColor(getColorResId(color)));
                // Clears the recycled view's text before the new body is set.
                viewHolder.setText(R.id.msg_text_view, "");
                setMessageText(messageTextView, fixHtmlEntities(message), isSystem);
            }
        } else { //语音消息
            final ImageView voiceIcon = viewHolder.getView(R.id.voiceImageview);
            voiceLengthView = viewHolder.getView(R.id.voice_time_len_view);
            // Shows the length followed by a double-quote mark, so a length of 5 is displayed as
            // 5".
            viewHolder.setText(R.id.voice_time_len_view, (chatInfo.getVoiceLen() + "") + "\"");
            viewHolder.setGone(R.id.voice_chat_content_layout, true);
            viewHolder.setGone(R.id.msg_text_view, false);
            RelativeLayout chatContentLayout = (RelativeLayout) viewHolder.getView(R.id.voice_chat_content_layout);
            // The listener captures this row's icon view and message. On click it posts what code
            // 111 to the constructor's handler, with the icon as obj and voiceFileId in the data
            // bundle.
            chatContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放语音消息
                    Message message = handler.obtainMessage();
                    message.obj = voiceIcon;
                    message.what = 111;
                    String voiceFileId = chatInfo.getVoiceFileId();
                    Bundle data = new Bundle();
                    data.putString("voiceFileId", voiceFileId);
                    message.setData(data);
                    handler.sendMessage(message);
                }
            });
        }
        // Taps on the nickname or avatar are reported through BaseQuickAdapter's item child click
        // listener rather than handled here.
        viewHolder.addOnClickListener(R.id.nick_name_view);
        viewHolder.addOnClickListener(R.id.avatar_icon_view);
    }

    /**
     * Called first in convert, so every bind starts from the same defaults whatever the recycled
     * row showed before.
     */
    private void resetItemViews(BaseViewHolder viewHolder) {
        //隐藏角色标识
        viewHolder.setGone(R.id.role_icon_view,false);
        //设置默认头像
        viewHolder.setImageResource(R.id.avatar_icon_view, R.drawable.default_top_img);
    }

    /**
     * 根据角色区分名字颜色
     * 新郎,新娘 一种颜色
     * 其他 另一种颜色
     */
    private void setRoleColor(BaseViewHolder viewHolder,int role){
        // Roles 0 and 1 share the highlight colour. Any other value uses the main font colour;
        // this includes the 2 passed for groomsmen, bridesmaids, unknown actors and system
        // messages.
        switch (role){
            case 0:
            case 1:
                viewHolder.setTextColor(R.id.nick_name_view, ContextCompat.getColor(context,R.color.c_87d4c8));
                break;
            default:
                viewHolder.setTextColor(R.id.nick_name_view, ContextCompat.getColor(context,R.color.home_font_code_main));
                break;
        }
    }

    /**
     * Parses the HTML once, then rebuilds the text on a span-free copy. Only link and image spans
     * are put back, and the link spans are replaced by in-app handlers.
     */
    private void setMessageText(TextView textView, String text, boolean isSystem) {
        textView.setText(Html.fromHtml(text, imageGetter, null));
        // LinkMovementMethod is required for the ClickableSpans set below to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence spanText = textView.getText();
        // If the parsed text is not Spannable, it stays as set above and no smiley conversion
        // runs.
        if (spanText instanceof Spannable) {
            int end = spanText.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpan = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(spanText);
            // clearSpans drops every span the parser produced, including font colours and styles.
            // This is why convert sets one text colour on the whole view.
            style.clearSpans();

            // 处理超链接
            for (URLSpan url : urls) {
                // User messages get MyURLSpan and system messages get SystemURLSpan. Both cover
                // the same range as the original link.
                if (!isSystem) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    int spanStart = sp.getSpanStart(url);
                    int spanEnd = sp.getSpanEnd(url);
                    style.setSpan(myURLSpan, spanStart, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SystemURLSpan systemURLSpan = new SystemURLSpan(url.getURL());
                    int spanStart = sp.getSpanStart(url);
                    int spanEnd = sp.getSpanEnd(url);
                    style.setSpan(systemURLSpan, spanStart, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            //处理图片
            for (ImageSpan span : imageSpan) {
                int spanStart = sp.getSpanStart(span);
                int spanEnd = sp.getSpanEnd(span);
                // Emoticon image spans are reattached at their original ranges; nothing else from
                // the parse is restored.
                style.setSpan(span, spanStart, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // The rebuilt text passes through the app-wide smileyUtil before it is displayed.
            CharSequence stringToUse = App.smileyUtil.convertSmiley(style);

            textView.setText(stringToUse);
        }
    }

    /**
     * Adds a ";" after each "&lt" and "&gt" so that Html.fromHtml decodes them as < and >.
     */
    private String fixHtmlEntities(String _body) {
        if (_body.contains("&lt")) {
            // The negative lookahead leaves entities that are already terminated alone, so "a &lt
            // b &lt; c" becomes "a &lt; b &lt; c".
            _body = _body.replaceAll("&lt(?!;)", "&lt;");
        }
        if (_body.contains("&gt")) {
            _body = _body.replaceAll("&gt(?!;)", "&gt;");
        }
        return _body;
    }

    private class MyURLSpan extends ClickableSpan {
        private String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isNull(url)) {
                ActivityManager.getActivityManager().getCurrentActivity();

                if (url.startsWith("app://") && url.contains("app://vcard")) {
                    int indexUid = url.indexOf("=");
                    int indexAt = url.indexOf("@");
                    int indexUserNick = url.indexOf("usernick=");
                    int indexAnd = url.lastIndexOf("&");
                    int indexEqual = url.lastIndexOf("=");
                    // The fields are read only when an "@" follows the first "=".
                    if (indexUid < url.length() && indexAt > indexUid) {
                        String uid = url.substring(indexUid + 1, indexAt);
                        String sex = url.substring(indexEqual + 1);
                        String usernick = url.substring(indexUserNick
                                + ("usernick=").length(), indexAnd);

                        User user = new User();
                        // The jid is rebuilt as the uid with "@mk" appended, for example 42@mk.
                        user.setJid(uid + "@mk");
                        user.setSex(sex);
                        user.setNick(usernick);
                        user.getJid().equals(App.myVcard.getJid());
                    }
                }
            }

        }
    }

    /**
     * Parses links the same way as MyURLSpan, except that the uid ends at the first "&" instead of
     * an "@".
     */
    private class SystemURLSpan extends ClickableSpan {
        private String url;

        SystemURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (!StringUtil.isNull(url)) {
                ActivityManager.getActivityManager().getCurrentActivity();

                if (url.startsWith("app://") && url.contains("app://vcard")) {
                    int indexUid = url.indexOf("=");
                    int indexAt = url.indexOf("&");
                    int indexUserNick = url.indexOf("usernick=");
                    int indexAnd = url.lastIndexOf("&");
                    int indexEqual = url.lastIndexOf("=");
                    // A link without "&" or "usernick=" makes substring throw; the catch prints
                    // that exception so it does not escape the click.
                    try {
                        if (indexUid < url.length()) {
                            String uid = url.substring(indexUid + 1, indexAt);
                            String sex = url.substring(indexEqual + 1);
                            String usernick = url.substring(indexUserNick
                                    + ("usernick=").length(), indexAnd);

                            User user = new User();
                            user.setJid(uid + "@mk");
                            user.setSex(sex);
                            user.setNick(usernick);
                            user.getJid().equals(App.myVcard.getJid());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Matches the two known hex colours without regard to case. Null, empty, the normal_color
     * placeholder or any other value yields grey.
     */
    private int getColorResId(String colorStr) {
        if (!StringUtil.isNull(colorStr)) {
            if (colorStr.equalsIgnoreCase("#ff9a17")) {
                return R.color.room_sys_message_gold;
            } else if (colorStr.equalsIgnoreCase("#ae00ff")) {
                return R.color.room_sys_message_purple;
            }
        }
        return R.color.room_sys_message_grey;
    }
}
