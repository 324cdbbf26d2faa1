/*
 * Binds a list of User objects to rows built from the collect_item2 layout, keeping child views in
 * a ViewHolder stored as the row's tag. Each row shows a coin icon whose colour depends on whether
 * the user's stored last-give time falls on the same formatted date as now. Tapping a red coin
 * sends a give-coins request through IQSender and then posts a message with what 0 and the User to
 * the caller's Handler. The isMyCollection flag hides the coin and intimacy text. Rows also show a
 * border image, the note name in place of the nickname when one is set, the signature, and either
 * the sex icon or the shen badge.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.calnovan.IQSender;

public class CollectAdapter2 extends ViewAdapter implements SectionIndexer {

    /**
     * Replaced by the caller's list in the constructor and in setData; every method indexes this
     * same reference.
     */
    private ArrayList<User> list = new ArrayList<>();
    private static final String TAG = "CollectAdapter";
    private Context context;
    /**
     * Receives a Message with what 0 and obj set to the tapped User, right after the give-coins
     * request is sent; the caller that supplies the handler must handle that message.
     */
    private Handler handler;
    /**
     * When true, getView hides both the coin icon and the intimacy text on every row.
     */
    private boolean isMyCollection = false;
    public boolean showHot = true;
    public boolean showNewFans = false;

    public CollectAdapter2(ArrayList<User> list, Context context, Handler handler, boolean isMyCollection) {
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.isMyCollection = isMyCollection;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it does not follow a user across setData.
        return position;
    }

    /**
     * The section is compared as a char code, so 'C' matches a spell name such as "cat" after
     * upper-casing. Blank spell names are skipped, a match shows the letter as a toast, and -1
     * means no match.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String l = list.get(i).getSpellName();
            if (!l.trim().equals("")) {
                char firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    MyToastUtil.getInstance().showToastOnCenter(String.valueOf(firstChar));
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Only a string that is exactly one letter A to Z gives true, because matches() must cover the
     * whole string.
     */
    public boolean isTrue(String string) {
        if (string.matches("[A-Z]"))
            return true;
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final User user = list.get(position);

        // Inflation and lookups happen only for new rows; recycled rows get their ViewHolder back
        // from the tag.
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(R.layout.collect_item2, null);
            holder = new ViewHolder();
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
            holder.sectionLetter = (TextView) convertView.findViewById(R.id.header);
            holder.pic = (NetworkedCacheableImageView) convertView.findViewById(R.id.pic);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.summary = (TextView) convertView.findViewById(R.id.summary);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender);
            holder.image_vip_state = (ImageView) convertView.findViewById(R.id.image_vip_state);
            holder.image_hall_of_fame_state = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_hall_of_fame_state);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.verified_icon);
            holder.focusIcon = (ImageView) convertView.findViewById(R.id.focus_icon);
            holder.shenText = (TextView) convertView.findViewById(R.id.shen_leverl);
            holder.shenIcon = (ImageView) convertView.findViewById(R.id.shen_bg);
            holder.coinIcon = (ImageView) convertView.findViewById(R.id.collect_task_icon);
            holder.intimacyText = (TextView) convertView.findViewById(R.id.collect_intimacy_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The coins field is read as the last give time in milliseconds, since it is parsed with
        // Long.parseLong and formatted as a time.
        String lastGiveTime = user.getCoins();

        // -1 marks a user with no stored time. Otherwise both now and the stored time go through
        // DateUtils.getFormatTime before compare_date; a result of 0 draws the gray coin, and any
        // other result, or no time at all, draws the red coin.
        int dateCompare = -1;
        if (!TextUtils.isEmpty(lastGiveTime)) {
            String now = DateUtils.getFormatTime(System.currentTimeMillis());
            String lastTime = DateUtils.getFormatTime(Long.parseLong(lastGiveTime));
            dateCompare = DateUtils.compare_date(now, lastTime);
            if (dateCompare == 0) {
                holder.coinIcon.setImageResource(R.drawable.collect_gray_coin);
            } else {
                holder.coinIcon.setImageResource(R.drawable.collect_red_coin);
            }
        } else {
            holder.coinIcon.setImageResource(R.drawable.collect_red_coin);
        }
        // The comparison is copied into a final local so the lambda can capture it. The listener
        // is set on every bind, replacing the one left on a recycled view, so a tap always uses
        // this row's user and flag.
        final int dayFlag = dateCompare;
        holder.coinIcon.setOnClickListener((v)->{
            // A gray coin, flag 0, ignores taps.
            if (dayFlag == 0) {
                return;
            }
            // The request goes out first, then the handler is told with what 0 and the User as
            // obj.
            IQSender.reqGiveCoins(user.getIdFromJid());
            Message message = new Message();
            message.what = 0;
            message.obj = user;
            handler.sendMessage(message);
        });
        // Outside one's own collection the coin always shows, and the intimacy line shows only for
        // a non-empty hot degree; for example "25" becomes "亲密度 25".
        if (isMyCollection) {
            holder.coinIcon.setVisibility(View.GONE);
            holder.intimacyText.setVisibility(View.GONE);
        } else {
            holder.coinIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(user.getHotdegree())) {
                holder.intimacyText.setVisibility(View.GONE);
            } else {
                holder.intimacyText.setVisibility(View.VISIBLE);
                holder.intimacyText.setText("亲密度 " + user.getHotdegree());
            }
        }
        // The colour and portrait are reset because a recycled row keeps the previous user's
        // values.
        holder.username.setTextColor(Color.parseColor("#333333"));
        holder.pic.setImageResource(R.drawable.default_portrait);
        String imageFileId = user.getImageFileId();
        // The network load runs only for a non-empty file id, reduced by App.getBareFileId and
        // tied to the adapter's recycle tag.
        if (!StringUtil.isEmpty(imageFileId)) {
            imageFileId = App.getBareFileId(imageFileId);
            holder.pic.loadImage(imageFileId, false, 100, getRecyleTag());
        }
        String part = user.getSpellName();
        String special_focus = user.getSpecial_focus();
        user.getIsfriend();
        user.getSubscription();

        // A special-focus value of "1" puts a header, with the special background and a blank
        // letter, only on the first row.
        if (!StringUtil.isEmpty(special_focus) && special_focus.equals("1")) {
            if (position == 0) {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.sectionLetter
                        .setBackgroundResource(R.drawable.collect_special_focus_bg);
                holder.sectionLetter.setText(" ");
            } else {
                holder.headerLayout.setVisibility(View.GONE);
            }
        } else {
            // Clears any special-focus background left on a recycled row.
            holder.sectionLetter.setBackgroundResource(0);
            // A header letter shows on row 0 or where the upper-cased first letter changes from
            // the row above; "dan", "eve" gives 'D' on row 0 and 'E' on row 1.
            if (!StringUtil.isEmpty(part)) {
                char firstChar = part.toUpperCase().charAt(0);
                if (position == 0) {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                    holder.sectionLetter.setText(String.valueOf(firstChar));
                } else {
                    String preStr = list.get(position - 1).getSpellName();
                    if (!StringUtil.isEmpty(preStr)) {
                        char preFirstChar = preStr.toUpperCase().charAt(0);
                        if (firstChar != preFirstChar) {
                            holder.headerLayout.setVisibility(View.VISIBLE);
                            holder.sectionLetter.setText(String.valueOf(firstChar));
                        } else {
                            holder.headerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            holder.focusIcon.setVisibility(View.GONE);
        }
        holder.headerLayout.setVisibility(View.GONE);

        // A non-empty border file id is loaded into the hall-of-fame image with the round display
        // options; otherwise that view goes INVISIBLE and keeps its space.
        if (!TextUtils.isEmpty(user.getBorder())) {
            holder.image_hall_of_fame_state.setVisibility(View.VISIBLE);
            holder.image_hall_of_fame_state.loadImageByFileId(user.getBorder(), App.roundImageAndNotEmptyUriDisplayOptions);
        } else {
            holder.image_hall_of_fame_state.setVisibility(View.INVISIBLE);
        }

        /**
         * 设置认证图标
         */
        DataUtils.setHeadVerification(user.getVauthed(), holder.verifiedIcon);
        // A VIP level of 2 or more makes the name red; the hall-of-fame colour call that follows
        // may set it again.
        if (user.getViplevel() >= 2) {
            holder.username.setTextColor(Color.RED);
        } else {
            holder.username.setTextColor(Color.parseColor("#333333"));
        }
        DataUtils.setMemberOfFameTextViewColor(user.getHalloffame(), holder.username);
        // A note name, when set, is shown instead of the nickname.
        String noteName = user.getNoteName();
        if (TextUtils.isEmpty(noteName)) {
            holder.username.setText(user.getNick());
        } else {
            holder.username.setText(noteName);
        }
        DataUtils.setVip(user.getViplevel(), holder.image_vip_state, false);
        // An empty signature is set to GONE, so the row collapses rather than leaving a blank
        // line.
        if (!TextUtils.isEmpty(user.getSignature())) {
            holder.summary.setVisibility(View.VISIBLE);
            holder.summary.setText(user.getSignature());
        } else {
            holder.summary.setVisibility(View.GONE);
        }

        // A shen value above 0 hides the sex icon and hands both shen views to DataUtils;
        // otherwise the shen views are hidden and the sex icon shows.
        if (NumericUtils.parseInt(user.shen, 0) > 0) {
            holder.genderIcon.setVisibility(View.GONE);
            DataUtils.setShenLevelorBG(context, holder.shenIcon, holder.shenText, user.getSex(), user.shen);
        } else {
            holder.shenIcon.setVisibility(View.GONE);
            holder.shenText.setVisibility(View.GONE);
            holder.genderIcon.setVisibility(View.VISIBLE);
            DataUtils.setSex(user.getSex(), holder.genderIcon);
        }
        return convertView;

    }

    /**
     * One instance per inflated row, stored as the row's tag and refilled on every bind.
     */
    private class ViewHolder {
        private TextView sectionLetter;
        public NetworkedCacheableImageView pic;
        public TextView username;
        public TextView summary;
        public ImageView genderIcon;
        public ImageView image_vip_state;
        public NetworkedCacheableImageView image_hall_of_fame_state;
        private ImageView verifiedIcon;
        private LinearLayout headerLayout;
        private ImageView focusIcon;
        private TextView shenText;
        private ImageView shenIcon;
        private ImageView coinIcon;
        private TextView intimacyText;
    }

    /**
     * Replaces the list reference and triggers a redraw, so later getView calls read the new
     * users.
     */
    public void setData(ArrayList<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
