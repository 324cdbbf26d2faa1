package com.elvavan.cnmeach.module.notice;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;

import java.util.ArrayList;

import net.dalrira.ButtonInfo;
import net.dalrira.Message;

/**
 * The notice lists (system, organization, visits, evaluations, hall, notices): title, body, time
 * and the message's link buttons. A button hands its link to InnerGotoManager, which posts the
 * screen's handler the jump type (what) and its Intent (obj).
 */
public class NewNoticeAdapter extends BaseAdapter {
    public enum NoticeType {
        TYPE_SYSTEM, TYPE_ORG
    }

    /** Organization notices show the organization's logo, the others the sender's avatar. */
    public NoticeType mType;
    private final Context context;
    private final ArrayList<Message> messages;
    private final LayoutInflater inflater;
    private final Handler handler;

    public NewNoticeAdapter(Context context, ArrayList<Message> messages, LayoutInflater inflater,
            Handler handler) {
        this.context = context;
        this.messages = messages;
        this.inflater = inflater;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_notice_adapter_item, parent, false);
        }
        Message message = messages.get(position);
        ((TextView) convertView.findViewById(R.id.new_notice_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.new_notice_body))
                .setText(message.getBody() == null ? "" : Html.fromHtml(message.getBody()));
        ((TextView) convertView.findViewById(R.id.new_notice_time)).setText(
                message.getTime() == null ? "" : DateUtils.getPlazaShowtime(message.getTime().getTime()));
        ImageView avatar = (ImageView) convertView.findViewById(R.id.new_notice_avatar);
        String image = mType == NoticeType.TYPE_ORG ? message.getOrgLogo() : message.getFromAvatar();
        if (!TextUtils.isEmpty(image)) {
            App.displayImage(App.getNetImgPath(image), avatar);
        } else {
            avatar.setImageResource(R.drawable.default_head);
        }
        LinearLayout buttons = (LinearLayout) convertView.findViewById(R.id.new_notice_buttons);
        buttons.removeAllViews();
        if (message.getButtonList() != null) {
            for (final ButtonInfo info : message.getButtonList()) {
                Button button = new Button(context);
                button.setText(info.getName());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InnerGotoManager.getInstance().gotoInner(context, handler, info.getUrl(), "app", false);
                    }
                });
                buttons.addView(button);
            }
        }
        return convertView;
    }
}
