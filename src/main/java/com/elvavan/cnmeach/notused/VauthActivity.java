/*
 * Shows a paged, append-only list of users fetched through TalreraService.adapter, 20 per page
 * from the list view's current startIndex. The first page is requested from onCreate; later pages
 * come from onLoadMore. handleGetVauthList appends each reply to the shared users list and
 * notifies the adapter. The inner adapter binds each LookUser to a recycled row, and tapping a row
 * opens that user's profile unless it is the user's own.
 */
package com.elvavan.cnmeach.notused;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.LookUser;
import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class VauthActivity extends TitleBarActivity implements
        BaseActivity.LoadingProgressListener, PullRefreshAndLoadMoreView.RankViewLoadStateListener {

    /**
     * Tag passed to App.registerActivity for this screen.
     */
    private final String activityName = "VauthActivity";

    private PullRefreshAndLoadMoreView listView;

    /**
     * Reads the activity's users list by reference, so appending to that list and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    class VauthListAdapter extends NewViewAdapter {

        class ViewHolder {
            public NetworkedCacheableImageView icon;
            public ImageView iv_ismingren;
            public ImageView iv_isv;
            public ImageView iv_vipLevel;
            public ImageView iv_goddesslevel;
            public ImageView iv_sex;
            public TextView tv_nick;
            public TextView tv_goddesslevel;
            public TextView tv_distance;
            public TextView tv_constellation;
            public TextView tv_age;
        }

        private ArrayList<LookUser> users;

        public VauthListAdapter(ArrayList<LookUser> u) {
            this.users = u;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Equal to getCount, since the list has no extra rows.
         */
        @Override
        public int getRealCount() {
            return users.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            // Inflates and looks up the child views only once per row; recycled rows get their
            // holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = App.layoutinflater.inflate(R.layout.layout_vauth_item, null);

                holder.icon = (NetworkedCacheableImageView) convertView.findViewById(R.id.icon);
                holder.iv_ismingren = (ImageView) convertView.findViewById(R.id.iv_ismingren);
                holder.iv_isv = (ImageView) convertView.findViewById(R.id.iv_isv);
                holder.iv_vipLevel = (ImageView) convertView.findViewById(R.id.iv_viplevel);
                holder.iv_goddesslevel = (ImageView) convertView.findViewById(R.id.iv_goddesslevel);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
                holder.tv_goddesslevel = (TextView) convertView.findViewById(R.id.tv_goddesslevel);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.tv_constellation = (TextView) convertView.findViewById(R.id.tv_constellation);
                holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            view = convertView;

            LookUser lookUser = users.get(position);

            bindAvatar(holder.icon, lookUser);
            bindNick(holder.tv_nick, lookUser);

            // Distance is blanked on every bind so a recycled row never shows an old value.
            holder.tv_distance.setText("");
            holder.tv_constellation.setText(lookUser.getZodiac());
            holder.tv_goddesslevel.setText(lookUser.getShenLevel());
            holder.tv_age.setText(String.valueOf(lookUser.getAge()) + getResources().getString(R.string.year));

            // A shen level that parses above zero replaces the sex icon with a level badge. For
            // example "3" shows the badge, while null or a non-numeric value parses as 0 and shows
            // the sex icon.
            if (NumericUtils.parseInt(lookUser.getShenLevel(), 0) > 0) {
                holder.iv_sex.setVisibility(View.GONE);
                DataUtils.setShenLevelorBG(VauthActivity.this,
                        holder.iv_goddesslevel,
                        holder.tv_goddesslevel,
                        lookUser.getSex(),
                        lookUser.getShenLevel());
            } else {
                holder.iv_sex.setVisibility(View.VISIBLE);
                DataUtils.setSex(lookUser.getSex(), holder.iv_sex);
            }

            if (!TextUtils.isEmpty(lookUser.getStarLevel())) {
                // A non-empty star level must be numeric, because Integer.parseInt throws
                // NumberFormatException otherwise; an empty one falls back to 0.
                DataUtils.setStarMiniImg(Integer.parseInt(lookUser.getStarLevel()), holder.iv_ismingren);
            } else {
                DataUtils.setStarMiniImg(0, holder.iv_ismingren);
            }
            // The vauthed value is parsed with no empty check, so every LookUser must carry a
            // numeric string here.
            DataUtils.setHeadVerification(Integer.parseInt(lookUser.getVauthed()), holder.iv_isv);
            if (!TextUtils.isEmpty(lookUser.getVipLevel())) {
                // An empty VIP level falls back to 0, just as the star level does above.
                DataUtils.setVip(Integer.parseInt(lookUser.getVipLevel()),
                        holder.iv_vipLevel, false);
            } else {
                DataUtils.setVip(0, holder.iv_vipLevel, false);
            }

            return view;
        }

    }

    private ArrayList<LookUser> users = new ArrayList<LookUser>();

    private VauthListAdapter adapter;

    /**
     * Requests one page only while App.isSendDataEnable allows it. The arguments are an empty
     * first value, the list view's startIndex as text and a page size of "20".
     */
    private void
    requestVauthPage() {
        if (App
                .isSendDataEnable()) {
            showLoadingProgress();
            if ((TalreraService.adapter != null)) {
                TalreraService.adapter.xmppGetVauthList("", listView.startIndex + "",
                        "20");
            }
        }
    }

    @Override
    public void handleGetVauthList(ALXmppEvent event) {
        super.handleGetLiTangRankInfo(event);
        dismissLoadingProgress();
        // The boolean flag tells whether more pages exist; it is passed to updateLoadMoreState
        // after the rows are added.
        boolean isMore = event.getBoolean();
        listView.onLoadCompleted();

        ArrayList<LookUser> us = (ArrayList<LookUser>) event.getData();
        // Replies are appended and never replace earlier rows; onRefresh is empty, so the list
        // only grows.
        users.addAll(us);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        listView.updateLoadMoreState(isMore);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, activityName);
        // setupView(null) must run first so listView and the adapter exist before the first
        // request reads listView.startIndex.
        setupView(null);
        requestActivityData();
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView view) {
        if (App.isSendDataEnable()) {
            requestVauthPage();
        } else {
            // Ends the load-more state even when nothing is sent, so the footer does not stay in
            // loading.
            listView.onLoadCompleted();
        }
    }

    @Override
    public void onRefresh(PullRefreshAndLoadMoreView view) {
    }

    @Override
    protected void requestActivityData() {
        super.requestActivityData();
        requestVauthPage();
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        setSligConfig(SligConfig.NON);
        setCenterTextViewMessage("V认证会员");
        // The layout is set before initListView so findViewById can find the list view.
        setTitleBarActivityContentView(R.layout.activity_vauth_list);
        hideRightButton(true);
        leftUseImageButton(false);
        initListView();
    }

    private void initListView() {
        listView = (PullRefreshAndLoadMoreView) findViewById(R.id.my_listview);
        listView.setDividerHeight(1);
        listView.setDivider(getResources().getDrawable(2131234393));
        adapter = new VauthListAdapter(users);
        listView.setAdapter(adapter);
        // Registers this activity for the onLoadMore and onRefresh callbacks.
        listView.setLoadStateListener(this);

        listView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes users directly, matching the adapter's getItem.
                openUserInfo(users.get(position));
            }
        });
    }

    private void openUserInfo(LookUser user) {
        Intent intent = new Intent();
        // Taps on the user's own row are ignored; for anyone else, only the jid is copied into a
        // new User for the profile screen.
        if (!user.getJid().equals(App.myVcard.getJid())) {
            User u = new User();
            u.setJid(user.getJid());
            intent.setClass(this, NewFriendInfo.class);
            intent.putExtra("user", u);
            startMyActivity(intent);
        }
    }

    private void bindNick(TextView tv, LookUser user) {
        String nick = user.getNick();
        // Nicks shorter than 6 characters are shown whole, and longer ones are cut to 5 plus
        // "...". For example, "abcdefg" becomes "abcde...", and "abcdef" also becomes "abcde...".
        tv.setText(nick.length() < 6 ? user.getNick()
                : nick.substring(0, 5) + "...");
        // A VIP level above 1 turns the nick red; level 1, an empty level or a non-numeric level
        // stays black.
        if (NumericUtils.parseInt(user.getVipLevel(), 0) > 1) {
            tv.setTextColor(0xFFFF0000);
        } else {
            tv.setTextColor(0xFF000000);
        }
    }

    private void bindAvatar(NetworkedCacheableImageView imageView, LookUser user) {
        // Clears any bitmap left on a recycled row before loading or falling back to the
        // placeholder.
        imageView.setImageBitmap(null);
        if (!StringUtil.isEmpty(user.getAvatar())) {
            imageView.loadImage(user.getAvatar(), false, 100f, "");
        } else {
            imageView.setBackgroundResource(R.drawable.avatar_empty_man);
        }
    }

    /**
     * The three loading-progress callbacks are left empty.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onTimeout() {

    }
}
