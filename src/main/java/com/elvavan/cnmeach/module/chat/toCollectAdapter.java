/*
 * Binds a list of followed users to rows showing avatar, name, badges, signature, a subscription
 * marker and a one-time highlight for users found in the app-wide new-fans set. Views are looked
 * up once per inflation and kept in the tag, and every bind resets colors and backgrounds before
 * applying the current user's values. Highlighting removes entries from App.newFansJid as rows are
 * bound, so drawing the list changes that shared set. setData swaps the list and redraws.
 */
package com.elvavan.cnmeach.module.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 *
 *关注列表adapter
 */
public class toCollectAdapter extends ViewAdapter implements SectionIndexer {

        private ArrayList<User> list = new ArrayList<User>();
        private final String TAG = "toCollectAdapter" ;
        private Activity mActivity = null;


        /**
         * Keeps the caller's list reference and activity; the activity serves as the Context for
         * date formatting and for the goddess-level views.
         */
        public toCollectAdapter(ArrayList<User> list ,Activity mActivity) {
            this.list = list;
            this.mActivity= mActivity;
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

        /**
         * Every position reports section 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Returns the index of the first user whose upper-cased spell name begins with the
         * character coded by section, so section 67 ('C') matches "chen". On a match it shows that
         * letter in a centered toast; blank names are skipped, and -1 means no match.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < list.size(); i++) {
                User bean = list.get(i);
                String sortStr = bean.getSpellName();
                if (!sortStr.trim().equals("") && sortStr.length()>0) {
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
         * A null list entry leaves the row as it was inflated or recycled, apart from the name
         * color reset below.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final User bean = list.get(position);
            ViewHolder holder = null;

            // Child lookups happen only on first inflation; a reused view returns its holder
            // through the tag.
            if (convertView == null) {
                convertView = App.layoutinflater.inflate(R.layout.adapter_to_collect, null);

                holder = new ViewHolder();

                holder.sectionHeader = (LinearLayout) convertView
                        .findViewById(R.id.re_item_header);
                holder.pic = (NetworkedCacheableImageView) convertView
                        .findViewById(R.id.new_fans_jid_head);
                holder.proBar = (ProgressBar) convertView
                        .findViewById(R.id.proBar);
                holder.username = (TextView) convertView
                        .findViewById(R.id.txt_name);
                holder.summary = (TextView) convertView
                        .findViewById(R.id.txt_summary);
                holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.image_vip_state = (ImageView) convertView.findViewById(R.id.image_vip_state);
                holder.image_hall_of_fame_state = convertView.findViewById(R.id.image_hall_of_fame_state);
                holder.iv_vauth = (ImageView) convertView.findViewById(R.id.iv_icon_verified);
                holder.image_focus_each = (ImageView) convertView.findViewById(R.id.image_focus_each);
                holder.txt_is_order = (TextView) convertView.findViewById(R.id.txt_is_order);
                holder.sectionLetter  = (TextView)convertView.findViewById(R.id.tv_section_catalog);
                holder.highlightView  = convertView.findViewById(R.id.collect_fans_red_point);
                holder.iv_goddesslevel = convertView.findViewById(R.id.iv_goddesslevel);
                holder.tv_goddesslevel = convertView.findViewById(R.id.tv_goddesslevel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.username.setTextColor(Color.parseColor("#333333"));
            if (bean != null) {
                String fileId = "";
                if (StringUtil.isNull(fileId)) {
                    fileId = bean.getImageFileId();
                    fileId = App.getBareFileId(fileId);
                }
                // 按用户设置头像控件id
                holder.pic.setId(Math.abs(bean.hashCode()) + 11223);
                // The default avatar goes in first so a recycled row never shows the previous
                // user's picture while the new one loads. Loading is skipped when the file id is
                // empty.
                holder.pic.setImageResource(R.drawable.default_avatar);
                if(!StringUtil.isEmpty(fileId)) {
                    holder.pic.loadImage(fileId, false, 100, getRecyleTag());
                }
                // Red for VIP level 2 and above, grey otherwise; the hall-of-fame call below runs
                // later and may replace this color.
                if(bean.getViplevel() >= 2){
                    holder.username.setTextColor(Color.RED);
                }else{
                    holder.username.setTextColor(Color.parseColor("#333333"));
                }
                holder.username.setText(bean.getNick());
                DataUtils.setVip(bean.getViplevel(),holder.image_vip_state,false);
                //名人堂
                if (!TextUtils.isEmpty(bean.getBorder())){
                    // The border frame loads by file id when present; otherwise INVISIBLE keeps
                    // its space in the row.
                    holder.image_hall_of_fame_state.setVisibility(View.VISIBLE);
                    holder.image_hall_of_fame_state.loadImageByFileId(bean.getBorder(),App.roundImageAndNotEmptyUriDisplayOptions);
                }else {
                    holder.image_hall_of_fame_state.setVisibility(View.INVISIBLE);
                }
                //是否认证
                DataUtils.setHeadVerification(bean.getVauthed(), holder.iv_vauth);
                DataUtils.setMemberOfFameTextViewColor(bean.getHalloffame(),holder.username);
                // The default background is set on every bind and replaced by a flat tint only
                // while the user's jid is still in App.newFansJid. Because the jid is removed
                // here, the tint shows on that first bind only; scrolling away and back redraws
                // the row with the default background.
                holder.highlightView.setBackgroundResource(R.drawable.collect_item_bg);
                if (App.newFansJid.contains(bean.getJid())){
                    App.newFansJid.remove(bean.getJid());
                    holder.highlightView.setBackgroundResource(0);
                    holder.highlightView.setBackgroundColor(Color.parseColor("#fff8eb"));
                }
                // A missing or non-numeric shen parses to 0 and takes the gender-icon branch. Each
                // branch sets all three views, so recycled rows stay consistent.
                if (NumericUtils.parseInt(bean.shen,0)>0){
                    //设置女神等级或发布背景
                    holder.genderIcon.setVisibility(View.GONE);
                    holder.iv_goddesslevel.setVisibility(View.VISIBLE);
                    holder.tv_goddesslevel.setVisibility(View.VISIBLE);
                    DataUtils.setShenLevelorBG(mActivity,holder.iv_goddesslevel,holder.tv_goddesslevel,bean.getSex(),bean.shen);
                }else {
                    holder.iv_goddesslevel.setVisibility(View.GONE);
                    holder.tv_goddesslevel.setVisibility(View.GONE);
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    DataUtils.setSex(bean.getSex(),holder.genderIcon);
                }
                // GONE rather than INVISIBLE, so rows without a signature collapse that line.
                if (!TextUtils.isEmpty(bean.getSignature())) {
                    holder.summary.setVisibility(View.VISIBLE);
                    holder.summary.setText(bean.getSignature());
                } else {
                    holder.summary.setVisibility(View.GONE);
                }
                if (null != bean.getFavorites_time() && bean.getFavorites_time().length() > 0 && bean.getFavorites_time().matches("\\d*")) {
                    String dirStr = DateUtils.formatTime2(Long.parseLong(bean.getFavorites_time()), mActivity);
                }
                String firstLetter = bean.getSpellName();
                String addFriend = bean.getIsfriend();
                String subscription = bean.getSubscription();
                // Both branches set image_focus_each INVISIBLE, so it is hidden on every row.
                if (StringUtil.isEmpty("false")) {
                    holder.image_focus_each.setVisibility(View.INVISIBLE);
                }else {
                    holder.image_focus_each.setVisibility(View.INVISIBLE);
                }
                // The order marker shows only when subscription is exactly "to"; any other value,
                // including empty or null, hides it but keeps its space.
                if (!StringUtil.isEmpty(subscription)
                        && subscription.equals("to")) {
                    holder.txt_is_order.setVisibility(View.VISIBLE);

                }else {
                    holder.txt_is_order.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * True only when the whole string is a single ASCII letter A-Z, such as "Q"; "q" and "QQ"
         * give false.
         */
        public boolean isTrue(String letter) {
            if(letter.matches("[A-Z]")) {// 判断是否是A-Z。
                return true;
            }
            return false;
        }

        /**
         * Holds the row's child views so recycled rows skip repeated findViewById calls.
         */
        class ViewHolder {
            private LinearLayout sectionHeader;
            private TextView sectionLetter;
            private View highlightView;
            public NetworkedCacheableImageView pic ;
            public ProgressBar proBar;
            public TextView summary;
            public TextView txt_is_order;
            public TextView username;
            public ImageView genderIcon;
            public ImageView image_vip_state;
            public NetworkedCacheableImageView image_hall_of_fame_state;//名人堂显示
            public ImageView image_focus_each;
            public ImageView iv_vauth;
            public ImageView iv_goddesslevel;
            public TextView tv_goddesslevel;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setData(ArrayList<User> list) {
            this.list = list;
            notifyDataSetChanged();
        }

    }
