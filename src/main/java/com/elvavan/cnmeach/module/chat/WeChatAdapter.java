/*
 * Binds a list of User records to friend-list rows showing avatar, name, age, signature, badges
 * and an optional alphabetical section header. Rows are recycled through a ViewHolder kept in the
 * view's tag, so getView resets every visual property it may have changed for an earlier user.
 * Section headers come from comparing each user's spell-name initial with the previous item's, so
 * headers group correctly only when the list arrives sorted by that name. Users last seen a week
 * or more ago get an offline label and a recall button that starts a share action, and setData
 * swaps the whole list and redraws.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.graphics.Color;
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
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.share.MyShareDialog;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

/**
 *
 *微信好友列表adapter
 */
public class WeChatAdapter extends ViewAdapter implements SectionIndexer {
    private static final String TAG = "CollectAdapter";
    private ArrayList<User> list = new ArrayList<User>();
    private Context context ;
    public boolean showHot=true;
    public boolean showNewFans=false;

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list
     * appear after the next notifyDataSetChanged.
     */
    public WeChatAdapter(ArrayList<User> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Scans from the top for the first user whose upper-cased spell name starts with the character
     * coded by section, so section 66 matches a name starting with b or B. On a match it also
     * shows that letter in a centered toast; names that are blank after trimming are skipped, and
     * -1 means no user matched.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            User bean = list.get(i);
            String sortStr = bean.getSpellName();
            if (!sortStr.trim().equals("")) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    MyToastUtil.getInstance().showToastOnCenter(String.valueOf(firstChar));
                    return i;
                }
            }
        }

        return -1;
    }
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Fills the row in a fixed order: avatar, recall controls, section header, badges, name color
     * and text, age, signature, then either the goddess-level views or the gender icon.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final User bean = list.get(position);
        ViewHolder holder = null;

        // Child lookups happen only on first inflation; a reused view hands back the same holder
        // through its tag.
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(R.layout.adapter_attentions, null);

            holder = new ViewHolder();

            holder.sectionHeader = (LinearLayout) convertView
                    .findViewById(R.id.re_item_header);
            holder.sectionLetter  = (TextView)convertView.findViewById(R.id.tv_section_catalog);
            holder.pic = (NetworkedCacheableImageView) convertView
                    .findViewById(R.id.new_fans_jid_head);
            holder.username = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.age = (TextView) convertView
                    .findViewById(R.id.txt_age);
            holder.summary = (TextView) convertView
                    .findViewById(R.id.txt_summary);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.image_vip_state = (ImageView) convertView.findViewById(R.id.image_vip_state);
            holder.image_hall_of_fame_state = (NetworkedCacheableImageView) convertView.findViewById(R.id.image_hall_of_fame_state);
            holder.image_focus_each = (ImageView) convertView.findViewById(R.id.image_focus_each);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.iv_icon_verified);
            holder.goddessLevel = convertView.findViewById(R.id.tv_goddesslevel);
            holder.goddessIcon = convertView.findViewById(R.id.iv_goddesslevel);
            holder.tv_online = convertView.findViewById(R.id.user_birth_district);
            holder.btn_recall = convertView.findViewById(R.id.btn_call);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name color and avatar are reset first because a recycled row still carries the previous
        // user's values. The network image is requested only for a non-empty file id; otherwise
        // the default avatar stays.
        holder.username.setTextColor(Color.parseColor("#333333"));
        holder.pic.setImageResource(R.drawable.default_avatar);
        String imageFileId = bean.getImageFileId();
        if (!StringUtil.isEmpty(imageFileId)) {
            String fileId = App.getBareFileId(imageFileId);
            holder.pic.loadImage(fileId, false, 100, getRecyleTag());
        }

        final String firstLetter = bean.getSpellName();
        final String special_focus = bean.getSpecial_focus();
        final String addFriend = bean.getIsfriend();
        // Last login is stored in seconds, hence the * 1000L before comparing it with the
        // millisecond clock. Because the test is <=, a user last seen exactly seven days ago
        // counts as inactive.
        long aWeekAgo = System.currentTimeMillis() - oneWeek();
        if (bean.getLastLoginTimeStamp()*1000L <= aWeekAgo) {
            holder.tv_online.setVisibility(View.VISIBLE);
            holder.btn_recall.setVisibility(View.VISIBLE);

            // The click builds the dialog, runs onCreate(null) by hand so its layout exists, finds
            // the friend-share view in the dialog window and clicks it. The share action therefore
            // starts without show() ever being called on the dialog.
            holder.btn_recall.setOnClickListener(new View.OnClickListener (){
                    @Override
                    public void onClick(View view)   {
                        final MyShareDialog shareDialog = new MyShareDialog(context, R.style.DialogStyleBottom);
                        shareDialog.setShareParams(21, null, null,null, null);

                        shareDialog.onCreate(null);
                        final View jubaoButton = shareDialog.getWindow().getDecorView()
                                .findViewById(R.id.linear_share_friend);
                        jubaoButton.performClick();
                    }
                });
        }else {
            holder.tv_online.setVisibility(View.INVISIBLE);
            holder.btn_recall.setVisibility(View.INVISIBLE);
        }

        final String subscription = bean.getSubscription();
        // The header starts hidden and the branches below reveal it only when needed. The
        // special-focus branch sets a background shape, so the other branch clears it with 0 for
        // recycled rows.
        holder.sectionHeader.setVisibility(View.GONE);
        // Special-focus users (flag "1") share one untitled header, and it is drawn only on the
        // row at position 0.
        if (!StringUtil.isEmpty(special_focus) && special_focus.equals("1")) {
            if (position == 0) {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionLetter.setBackgroundResource(R.drawable.section_background_shape);
                holder.sectionLetter.setText(" ");
            } else {
                holder.sectionHeader.setVisibility(View.GONE);
            }
        } else {
            holder.sectionLetter.setBackgroundResource(0);
            // A header shows when this row's upper-cased initial differs from the previous row's;
            // for example, previous "li" and current "ma" give L and M, so the header reads M.
            // Position 0 always gets one, and an empty name on either row leaves the header
            // hidden.
            if (!StringUtil.isEmpty(firstLetter)) {
                char section = firstLetter.toUpperCase().charAt(0);
                if (position == 0) {
                    holder.sectionHeader.setVisibility(View.VISIBLE);
                    holder.sectionLetter.setText(String.valueOf(section));
                } else {
                    String prevletter = list.get(position - 1).getSpellName();
                    if (!StringUtil.isEmpty(prevletter)) {
                        char prevSection = prevletter.toUpperCase().charAt(0);
                        if (section != prevSection) {
                            holder.sectionHeader.setVisibility(View.VISIBLE);
                            holder.sectionLetter.setText(String.valueOf(section));
                        }  else {
                            holder.sectionHeader.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Both branches leave image_focus_each INVISIBLE, so it is hidden on every row.
        if (StringUtil.isEmpty("false")) {
            holder.image_focus_each.setVisibility(View.INVISIBLE);
        }else {
            holder.image_focus_each.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE rather than GONE keeps the frame's space in the layout when the user has no
        // border.
        if (!TextUtils.isEmpty(bean.getBorder())){
            holder.image_hall_of_fame_state.setVisibility(View.VISIBLE);
            holder.image_hall_of_fame_state.loadImageByFileId(bean.getBorder(),App.roundImageAndNotEmptyUriDisplayOptions);
        }else {
            holder.image_hall_of_fame_state.setVisibility(View.INVISIBLE);
        }

        //是否认证
        DataUtils.setHeadVerification(bean.getVauthed(), holder.verifiedIcon);
        //vip用户名变色
        if(bean.getViplevel() >= 2){
            holder.username.setTextColor(Color.RED);
        }else{
            holder.username.setTextColor(Color.parseColor("#333333"));
        }

        // This runs after the VIP coloring, so any color it sets for hall-of-fame users replaces
        // the red or grey chosen above.
        DataUtils.setMemberOfFameTextViewColor(bean.getHalloffame(),holder.username);

        holder.username.setText(bean.getNick());

        DataUtils.setVip(bean.getViplevel(),holder.image_vip_state,false);

        holder.age.setText(bean.getBirtyday()+context.getString(R.string.sui));
        holder.summary.setText(bean.getSignature());

        // shen is parsed with 0 as the fallback, so a missing or non-numeric value takes the
        // gender-icon branch. Each branch sets all three views' visibility, so a recycled row
        // never shows both.
        if (NumericUtils.parseInt(bean.shen,0)>0){
            //设置女神等级或发布背景
            holder.genderIcon.setVisibility(View.GONE);
            holder.goddessIcon.setVisibility(View.VISIBLE);
            holder.goddessLevel.setVisibility(View.VISIBLE);
            DataUtils.setShenLevelorBG(context,holder.goddessIcon,holder.goddessLevel,bean.getSex(),bean.shen);
        }else {
            holder.goddessIcon.setVisibility(View.GONE);
            holder.goddessLevel.setVisibility(View.GONE);
            holder.genderIcon.setVisibility(View.VISIBLE);
            DataUtils.setSex(bean.getSex(),holder.genderIcon);
        }

        return convertView;
    }

    /**
     * Matches the whole string against one uppercase ASCII letter: "B" gives true, while "b" or
     * "AB" give false.
     */
    public boolean isTrue(String letter) {
        if(letter.matches("[A-Z]")) {// 判断是否是A-Z。
            return true;
        }
        return false;
    }

    private class ViewHolder{
        private LinearLayout sectionHeader;
        private TextView sectionLetter;
        public NetworkedCacheableImageView pic ;
        public TextView summary;
        public TextView username;
        public TextView age;
        public TextView btn_recall;
        public ImageView image_vip_state;
        public ImageView genderIcon;
        public NetworkedCacheableImageView image_hall_of_fame_state;//名人堂显示
        public ImageView image_focus_each;
        private ImageView verifiedIcon;
        private TextView goddessLevel;
        private ImageView goddessIcon;
        public TextView tv_online;
    }
    public void setData(ArrayList<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which is under the int maximum of about 2.147
     * billion, so the int product does not overflow before it widens to long.
     */
    private long oneWeek(){
        return 7 * 24 * 60 * 60 * 1000;
    }

}
