/*
 * Shows a paged list of users from the "interested" discovery request, filtered to the sex
 * opposite the signed-in user's. onCreate picks the filter, builds the views and then sends the
 * first request. Each reply arrives in handleGetInterestedList, which appends to the shared users
 * list and refreshes the list view. The inner adapter reads that same list instance, so rows and
 * click positions stay in step. Scrolling to the end calls onLoadMore, which asks for the next
 * page from the list view's current startIndex. Tapping a row opens the profile screen for that
 * user, except for the signed-in user's own row.
 */
package com.elvavan.cnmeach.module.discover;

import android.content.Intent;
import android.graphics.Color;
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
import com.elvavan.cnmeach.common.util.ALSexFormatter;
import com.elvavan.cnmeach.common.util.CarLogoUtil;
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
import net.calnovan.ALXmppEventType;
import net.calnovan.TalreraService;
import net.calnovan.XmppAdapter;

public class InterestedActivity extends TitleBarActivity implements BaseActivity.LoadingProgressListener, PullRefreshAndLoadMoreView.RankViewLoadStateListener {

    private PullRefreshAndLoadMoreView refreshView;
    private ImageView hintImage;
    private final String tag = "InterestedActivity";
    /**
     * Backing list shared with VauthListAdapter and the row click handler; pages are only ever
     * appended here, never replaced.
     */
    private ArrayList<LookUser> users = new ArrayList<LookUser>();
    /**
     * Set once in onCreate to the opposite of App.myVcard's sex and sent with every page request.
     */
    private String sexFilter = "";
    private VauthListAdapter adapter;

    @Override
    protected void requestActivityData() {
        // The base request runs first, then the first page of the list is asked for.
        super.requestActivityData();
        requestInterestedList();
    }

    @Override
    protected void setupView(View contentView) {
        super.setupView(contentView);
        setSligConfig(SligConfig.NON);
        // setTitleBarActivityContentView must run before initView, because initView looks up the
        // list and hint views inside that content.
        setCenterTextViewMessage(getResources().getString(2131626445));
        setTitleBarActivityContentView(2131427427);
        hideRightButton(true);
        leftUseImageButton(false);
        initView();

    }


    /**
     * 向服务器请求好友发现
     */
    private void requestInterestedList() {
        // Nothing is sent while App reports sending as disabled, so no loading progress is shown
        // then either. If the adapter is null, the progress is shown but no request goes out.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            XmppAdapter xmppAdapter = TalreraService.adapter;
            if (xmppAdapter != null) {
                // Pages are requested 20 at a time, starting at the list view's startIndex, with
                // both numbers passed as strings.
                xmppAdapter.xmppGetInterestedList(sexFilter, refreshView.startIndex
                        + "", 20 + "");
            }
        }

    }

    @Override
    public void handleGetInterestedList(ALXmppEvent event) {
        // Handles the reply to xmppGetInterestedList. It stops the progress and the load-more
        // spinner, appends the returned users, and refreshes the adapter. The event's boolean is
        // then passed to updateLoadMoreState.
        super.handleGetLiTangRankInfo(event);
        dismissLoadingProgress();
        boolean result = event.getBoolean();
        refreshView.onLoadCompleted();
        ArrayList<LookUser> sub = (ArrayList<LookUser>) event.getData();
        // Appending to users (not replacing it) is what grows the list page by page, since the
        // adapter holds this same list instance.
        this.users.addAll(sub);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshView.updateLoadMoreState(result);
    }


    @Override
    public void handleShowNewMessageAnimation(ALXmppEvent event) {
        super.handleShowNewMessageAnimation(event);
        // Only the new-message-hint event animates hintImage; other event types are left to the
        // superclass.
        if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
            DataUtils.setNewMessageHintAnim(this, hintImage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the tag "InterestedActivity".
        App.registerActivity(this, tag);
        // For example, a signed-in user whose sex is "female" gets sexFilter "male". Any other
        // value, including "male", gets "female".
        if (App.myVcard.getSex().equals("female")) {
            sexFilter = "male";
        } else {
            sexFilter = "female";
        }
        // Order matters: sexFilter must be set before the request, and setupView (through
        // initView) must create refreshView before requestInterestedList reads its startIndex.
        setupView(null);
        requestActivityData();
    }


    @Override
    public void onDismiss() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onTimeout() {

    }


    @Override
    public void onRefresh(PullRefreshAndLoadMoreView rankListView) {
    }

    @Override
    public void onLoadMore(PullRefreshAndLoadMoreView rankListView) {
        // When sending is disabled, the load-more state is still completed so the list does not
        // stay stuck in loading.
        if (App.isSendDataEnable()) {
            requestInterestedList();
        } else {
            refreshView.onLoadCompleted();
        }
    }

    /**
     * 数据显示,初始化listview
     */
    private void initView() {
        hintImage = (ImageView) findViewById(2131298888);
        refreshView = (PullRefreshAndLoadMoreView) findViewById(2131299782);
        // One-pixel dividers between rows.
        refreshView.setDividerHeight(1);
        refreshView.setDivider(getResources().getDrawable(2131234393));
        adapter = new VauthListAdapter(users);
        refreshView.setAdapter(adapter);
        refreshView.setLoadStateListener(this);
        refreshView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes users directly, which works because the adapter shows that same list.
                LookUser user = users.get(position);
                openUserInfo(user);
            }
        });
    }

    /**
     * 点击列表项，打开资料界面
     */
    private void openUserInfo(LookUser user) {
        Intent intent = new Intent();
        // Tapping your own row does nothing. Any other row opens NewFriendInfo with a User that
        // carries only the jid, passed as the "user" extra.
        if (!user.getJid().equals(App.myVcard.getJid())) {
            User user2 = new User();
            user2.setJid(user.getJid());
            intent.setClass(InterestedActivity.this, NewFriendInfo.class);
            intent.putExtra("user", user2);
            startMyActivity(intent);
        }
    }

    /**
     * Row adapter over the users list. getCount and getRealCount both return the list size, and
     * the item id is just the position.
     */
    class VauthListAdapter extends NewViewAdapter {

        private ArrayList<LookUser> items;

        public VauthListAdapter(ArrayList<LookUser> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getRealCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            View v = null;
            // Holder for the row's child views. It is cached in the row's tag, so a recycled row
            // skips the findViewById lookups.
            class ViewHolder {
                public NetworkedCacheableImageView icon;// 头像
                public ImageView iv_ismingren;//是不是明人3位本地图片
                public ImageView iv_isv;//大V个人认证
                public ImageView iv_vipLevel; //VIP等级
                public TextView tv_nick;//昵称
                public ImageView iv_sex;//性别
                public ImageView iv_goddesslevel;//女神等级
                public ImageView iv_car_logo;//爱车图片
                public TextView tv_goddesslevel;//女神等级,男神等级
                public TextView tv_distance;//距离
                public TextView tv_constellation;//星座
                public TextView tv_age;//年龄
                public TextView tv_sign;//个性签名
            }
            ViewHolder viewHolder = null;
            // arg1 is the recycled row. When it is null, a fresh row is inflated and its holder
            // built; otherwise the holder is read back from the tag.
            if (arg1 == null) {
                viewHolder = new ViewHolder();
                v = App.layoutinflater.inflate(2131427791, null);
                viewHolder.icon = (NetworkedCacheableImageView) v.findViewById(R.id.icon);
                viewHolder.iv_ismingren = (ImageView) v.findViewById(2131298798);
                viewHolder.iv_isv = (ImageView) v.findViewById(2131298799);
                viewHolder.iv_vipLevel = (ImageView) v.findViewById(2131299125);
                viewHolder.tv_nick = (TextView) v.findViewById(2131302769);
                viewHolder.iv_sex = (ImageView) v.findViewById(2131299041);
                viewHolder.iv_goddesslevel = (ImageView) v.findViewById(2131298733);
                viewHolder.iv_car_logo = (ImageView) v.findViewById(2131298644);
                viewHolder.tv_goddesslevel = (TextView) v.findViewById(2131302596);
                viewHolder.tv_distance = (TextView) v.findViewById(2131302538);
                viewHolder.tv_constellation = (TextView) v.findViewById(2131302515);
                viewHolder.tv_age = (TextView) v.findViewById(2131302436);
                viewHolder.tv_sign = (TextView) v.findViewById(2131302941);
                v.setTag(viewHolder);
            } else {
                v = arg1;
                viewHolder = (ViewHolder) v.getTag();
            }
            LookUser user = items.get(position);
            showAvatar(viewHolder.icon, user);
            showNick(viewHolder.tv_nick, user);
            // The distance text is always cleared and never filled for this list.
            viewHolder.tv_distance.setText("");
            viewHolder.tv_constellation.setText(user.getZodiac());
            viewHolder.tv_goddesslevel.setText(user.getShenLevel());
            viewHolder.tv_age.setText(user.getAge() + getString(2131624267));

            // The level text, backgrounds and visibility, and the sex icon, are reset before each
            // bind, because a recycled row still shows the previous user's state.
            viewHolder.tv_goddesslevel.setText("");
            viewHolder.iv_goddesslevel.setBackgroundResource(0);
            viewHolder.tv_goddesslevel.setBackgroundResource(0);
            viewHolder.iv_goddesslevel.setVisibility(View.GONE);
            viewHolder.tv_goddesslevel.setVisibility(View.GONE);
            viewHolder.iv_sex.setVisibility(View.GONE);
            // A god/goddess level below 1 shows the small sex icon instead; a level that fails to
            // parse counts as 0. For example, level "0" shows the sex icon, while level "3" hides
            // it and lets setShenLevelorBG fill the level image and text for that sex.
            if (NumericUtils.parseInt(user.getShenLevel(), 0) < 1) {
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                viewHolder.iv_sex.setBackgroundResource(0);
                viewHolder.iv_sex.setBackgroundResource(ALSexFormatter.transSmallSexDrawable(user.getSex()));
            } else {
                viewHolder.iv_sex.setVisibility(View.GONE);
                DataUtils.setShenLevelorBG(InterestedActivity.this, viewHolder.iv_goddesslevel, viewHolder.tv_goddesslevel, user.getSex(), user.getShenLevel());
            }

            // An empty star level is shown as level 0. Otherwise the string is parsed as an
            // integer.
            if (!TextUtils.isEmpty(user.getStarLevel())) {
                DataUtils.setStarMiniImg(Integer.parseInt(user.getStarLevel()), viewHolder.iv_ismingren);
            } else {
                DataUtils.setStarMiniImg(0, viewHolder.iv_ismingren);
            }
            // An empty verification value is treated as "0" before it is parsed for the
            // head-verification badge.
            DataUtils.setHeadVerification(Integer.parseInt(StringUtil.isEmpty(user.getVauthed()) ? "0" : user.getVauthed()), viewHolder.iv_isv);

            // An empty VIP level is shown as 0. The false flag is passed the same way on both
            // branches.
            if (!TextUtils.isEmpty(user.getVipLevel())) {
                DataUtils.setVip(Integer.parseInt(user.getVipLevel()), viewHolder.iv_vipLevel, false);
            } else {
                DataUtils.setVip(0, viewHolder.iv_vipLevel, false);
            }

            // The car logo is only set when the user has a saddle object, using that object's own
            // saddle value.
            if (user.getSaddle() != null) {
                CarLogoUtil.setCarLogo(viewHolder.iv_car_logo, user.getSaddle().getSaddle());
            }
            return v;
        }
    }


    private void showNick(TextView nick, LookUser user) {
        String nickStr = user.getNick();
        // The nick's maximum width is set on every bind, even when the nick is empty.
        DataUtils.setNickMaxWidth(nick,0);
        if (!TextUtils.isEmpty(nickStr)) {
            nick.setText(nickStr);
            // VIP level above 1 shows the nick in red, otherwise in black. For example, "2" gives
            // red, while "1", or a value that fails to parse (treated as 0), gives black.
            if(NumericUtils.parseInt(user.getVipLevel(),0) > 1){
                nick.setTextColor(Color.RED);
            }else {
                nick.setTextColor(Color.BLACK);
            }
        }
    }

    private void showAvatar(NetworkedCacheableImageView image, LookUser user) {
        // The old bitmap is cleared first so a recycled row never shows the previous user's avatar
        // while the new one loads.
        image.setImageBitmap(null);
        // 加载用户头像
        if (!StringUtil.isEmpty(user.getAvatar())) {
            image.loadImage(user.getAvatar(), false, 100.0F, "");
        } else {
            // With no avatar id, a fixed placeholder background is used instead of a network load.
            image.setBackgroundResource(2131236163);
        }
    }
}
