package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.util.ChatHistoryManager;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.module.chat.ChatMain;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.DateRecords;

public class BallRecordAdapter extends NewViewAdapter {

    private Context mContext;
    private ArrayList<BallMessage> mDatas;

    public BallRecordAdapter(Context context, ArrayList<BallMessage> mDatas) {
        // Keeps the caller's list itself, not a copy, so the owner's additions appear after
        // notifyDataSetChanged.
        this.mDatas = mDatas;
        this.mContext = context;
    }

    @Override
    public void clear() {
        // This empties the caller's shared list too, then drops the reference.
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public int getRealCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BallRecordViewHolder holder;
        if (convertView == null) {
            holder = new BallRecordViewHolder();
            // The holder is stored on the row's tag, so a recycled row skips the view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_message_created, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.create_time);
            holder.bodyView = (TextView) convertView.findViewById(R.id.body);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (BallRecordViewHolder) convertView.getTag();
        }

        BallMessage entry = mDatas.get(position);
        // msg_time is scaled by 1000 from seconds to milliseconds, and the long literal keeps the
        // product in long arithmetic.
        holder.timeView.setText(DateUtils.getFormatTime2(entry.getMsg_time() * 1000L));

        // A null or empty body clears the text, so a recycled row does not keep the previous
        // message.
        if (!TextUtils.isEmpty(entry.getBody())) {
            dealBody(holder.bodyView, entry.getBody());
        } else {
            holder.bodyView.setText("");
        }

        // The first row hides its divider but keeps its space, because INVISIBLE is used rather
        // than GONE.
        if (position == 0) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private void dealBody(TextView bodyView, String body) {
        bodyView.setText(Html.fromHtml(body));
        // LinkMovementMethod lets ClickableSpans receive taps, and setting it also makes the
        // TextView's text Spannable, which the check below depends on.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = bodyView.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) bodyView.getText();

            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);

            // Copies the text and removes every span, so only the link and image spans added back
            // below survive; other HTML styling such as bold or colour is dropped.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.clearSpans();

            for (URLSpan urlSpan : urlSpans) {
                // Each link keeps its range but becomes a MyURLSpan, so a tap goes to handleGoto
                // instead of the default URL handling.
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                ssb.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (ImageSpan span : imageSpans) {
                // Image spans are put back unchanged at their original ranges.
                ssb.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            bodyView.setText(ssb);
        }
    }

    private class BallRecordViewHolder {
        TextView timeView;
        TextView bodyView;
        ImageView dividerView;
    }

    /**
     * Clickable link span that draws in a fixed blue and sends taps to handleGoto with the address
     * it was built with.
     */
    private class MyURLSpan extends ClickableSpan {
        public String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            handleGoto(mUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent applies the standard link look, including the underline, and only the
            // colour is replaced afterwards.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#009fe8"));
        }
    }

    private void handleGoto(String goToUrl) {
        if (!TextUtils.isEmpty(goToUrl)) {
            String jid = "";
            if (goToUrl.startsWith("app://vcard?")) {
                String arguments = goToUrl.substring(goToUrl.indexOf("?") + 1);
                for (String param : arguments.split("&")) {
                    String[] temp = param.split("=");
                    // Only a "username=value" part counts, and a later one overrides an earlier
                    // one. "username=" alone splits into one piece, so it is skipped and jid stays
                    // empty.
                    if (temp.length == 2 && temp[0].equals("username")) {
                        jid = temp[1].contains("@mk") ? temp[1] : temp[1] + "@mk";
                    }
                }
                User user = new User();
                user.setJid(jid);
                // mContext must be a BaseActivity for this cast to succeed.
                Intent it = new Intent(mContext, NewFriendInfo.class);
                it.putExtra("user", user);
                 ((BaseActivity) mContext).startMyActivity(it);
            } else if (goToUrl.startsWith("app://chat?") && (goToUrl.indexOf("=") < goToUrl.length())) {// 聊天页面（单人）
                String arguments = goToUrl.substring(goToUrl.indexOf("?") + 1);
                String[] array = arguments.split("&");
                String nick = "";
                String avatar = "";
                if (array.length > 0) {
                    for (int i = 0; i < array.length; i++) {
                        String[] temp = array[i].split("=");
                        // Parts without exactly one '=' are skipped, including values that contain
                        // '=' themselves.
                        if (temp.length == 2) {
                            if (temp[0].equals("username")) {
                                jid = temp[1];
                                if (!jid.contains("@mk")) {
                                    jid = jid + "@mk";
                                }
                            } else if (temp[0].equals("nick")) {
                                nick = temp[1];
                            } else if (temp[0].equals("avatar")) {
                                avatar = temp[1];
                            }
                        }
                    }
                }
                // Keys missing from the address leave jid, nick or avatar as empty strings.
                User user = new User();
                user.setJid(jid);
                user.setNick(nick);
                user.setmAvatar(avatar);
                toChat(user);


            }
        }
    }

    private void toChat(User user) {
        // Reuses an existing chat record for this jid; a new one is created and saved to chat
        // history only when none is found.
        DateRecords rc = App.getDatingRecordFromTaskList(user.getJid());
        if (rc == null) {
            rc = createDate(user);
            ChatHistoryManager.getChatHistoryManager().insertNewChatHistory(rc);
        }

        if (rc != null) {
            ChatMain.isClearAllBmCache = false;
            Intent intent = new Intent(mContext, ChatMain.class);
            // CLEAR_TOP makes an existing ChatMain come forward with the activities above it
            // removed, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("info", rc);
             ((BaseActivity) mContext).startMyActivity(intent);
        }
    }

    private DateRecords createDate(User user) {
        DateRecords rc = new DateRecords();

        // The scene is a random number from 0 to 3, stored as text.
        rc.setScene(new Random().nextInt(4) + "");
        rc.setCreateType(0);
        rc.setJid(user.getJid());
        rc.setNick(user.getNick());
        rc.setImageFileId(user.getThumbAvatar());
        rc.setSex(user.getSex());
        rc.setViplevel(user.getViplevel() + "");
        rc.setVauthed(user.getVauthed() + "");
        // The organisation name is copied only when the user has an organisation.
        if (null != user.getOrganization()) {
            rc.setOrgName(user.getOrganization().getName());
        }
        // vauthed first holds the number as text and is then replaced by "true" when it is 1, so 0
        // gives "0" and 1 gives "true".
        if (user.getVauthed() == 1)
            rc.setVauthed("true");
        rc.setBrotherType(user.getBrotherType());
        rc.setIsfriend(user.getIsfriend());

        rc.setGlobalGlmour(user.getGlobalGlmour());
        rc.setGlobalGreet(user.getGlobalGreet());
        rc.setAreaGlobalGlmour(user.getAreaGlobalGlmour());
        rc.setAreaGlobalGreet(user.getAreaGlobalGreet());
        rc.setHalloffame(user.getHalloffame());
        rc.setStarState(user.getStarState());
        rc.setDateTime(System.currentTimeMillis());
        return rc;
    }

}
