/*
 * Shows the WeChat friends screen with a reward line, a banner and a share button. onCreate sets
 * up the title bar and views, sends the friends request and shows a progress indicator. The reply
 * arrives as a FriendsWeixinEvent in onEventMainThread, which stores the event and fills the list,
 * reward text and banner from it. Row clicks and banner clicks both read from the latest stored
 * reply.
 */
package com.elvavan.cnmeach.module.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.share.MyShareDialog;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;

import net.dalrira.FriendsWeixinEvent;
import net.dalrira.WebPageConfig;
import net.calnovan.IQSender;

/**
 *微信好友页面
 */
public class WeChatFriendActivity extends TitleBarActivity {
    ListView friendList;
    NetworkedCacheableImageView bannerImage;
    BabushkaText rewardText;
    private FriendsWeixinEvent friendsEvent;
    private View listLayout;
    private View shareButton;
    private View emptyView;

    /**
     * Launches this screen with no extras; all of its data is fetched after creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WeChatFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * For the share button, this builds the share dialog with code 11, runs its onCreate by hand
     * and clicks its friend-share view, so the share starts without the dialog being shown. Clicks
     * on other views go only to the superclass.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.tv_share){
            final MyShareDialog shareDialog = new MyShareDialog(this, R.style.DialogStyleBottom);
            shareDialog.setShareParams(11, null, null,null, null);

            shareDialog.onCreate(null);
            final View jubaoButton = shareDialog.getWindow().getDecorView()
                    .findViewById(R.id.linear_share_friend);
            jubaoButton.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, WeChatFriendActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_we_chat_friends);
        setCenterTextViewMessage("微信好友");
        showTitleBar();
        setSligConfig(SligConfig.NON);
        enableSlidFinish(false);
        leftUseImageButton(false);

        friendList = (ListView) findViewById(R.id.lv_friends);
        bannerImage = (NetworkedCacheableImageView) findViewById(R.id.image_banner);
        listLayout = findViewById(R.id.layout_list);
        rewardText = (BabushkaText) findViewById(R.id.tv_reward);
        emptyView = findViewById(R.id.empty_view);
        shareButton = findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);

        // The reply is delivered later to onEventMainThread; until then the progress indicator
        // shown at the end of onCreate stays up.
        IQSender.reqFriendsWeixin();

        // Indexes friendsEvent.users, the same list given to the adapter, so positions line up. No
        // adapter and no rows exist before the event has set friendsEvent.
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WeChatFriendActivity.this, NewFriendInfo.class);
                intent.putExtra("user", friendsEvent.users.get(position));
                startMyActivity(intent);
            }
        });

        showLoadingProgress();
    }

    /**
     * Runs on the main thread for each reply. With an empty user list, the empty view and the list
     * keep their existing visibility, while listLayout is shown either way.
     */
    public void onEventMainThread(FriendsWeixinEvent event) {
        dismissLoadingProgress();
        if (event.users.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
            friendList.setVisibility(View.VISIBLE);
        }
        friendsEvent = event;
        listLayout.setVisibility(View.VISIBLE);

        // Each reply gets a new adapter, so the list is rebuilt from scratch.
        friendList.setAdapter(new WeChatAdapter(event.users, this));

        // reset clears earlier segments so a repeated reply does not append to them; for example,
        // a reward of 5 renders the grey prefix, a red "5元" and a grey "红包".
        rewardText.reset();
        rewardText.add("每成功邀请微信好友注册得", "#303030")
                .add(event.reward + "元", "#ff2300")
                .add("红包", "#303030").display();

        if (TextUtils.isEmpty(event.pic)) {
            bannerImage.setVisibility(View.GONE);
        } else {
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.loadImageByFileIdFullSize(event.pic,0);
        }
        // The listener is attached even when the banner is hidden. An empty url makes clicks do
        // nothing; inner equal to "1" opens the url in the in-app WebViewActivity, and any other
        // value hands it to whichever app handles ACTION_VIEW.
        bannerImage.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(event.url)) {

                if ("1".equals(event.inner)) {
                    final WebPageConfig config = new WebPageConfig();
                    config.setTitle(null);
                    config.setUrl(event.url);
                    Intent intent = new Intent();
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    startMyActivity(intent);
                } else {
                    Uri uri = Uri.parse(event.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }


}
