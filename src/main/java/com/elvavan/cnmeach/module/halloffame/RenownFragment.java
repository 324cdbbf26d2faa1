/*
 * Shows a paged hall-of-fame ranking. Requests go out as a broadcast with "start" and "count"
 * extras, and a registered receiver takes each reply, putting the first two entries of a fresh
 * load into a header and appending the rest to the list adapter. Pull-to-refresh resets the offset
 * and the header flag so the next reply rebinds the header, while load-more reuses the running
 * offset. When the last page arrives without the current user, a placeholder for them is appended,
 * and an empty reply shows a separate self-info panel instead. Tapping a header entry opens a web
 * page carrying that entry.
 */
package com.elvavan.cnmeach.module.halloffame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;

import java.util.ArrayList;

import net.dalrira.ALCelebrity;
import net.dalrira.WebPageConfig;

public class RenownFragment extends BaseFragment {
    private final String logTag = "RenownFragment";
    private NetworkedCacheableImageView firstBorderImage;
    private NetworkedCacheableImageView secondBorderImage;
    private String firstAvatarFileId;
    private String secondAvatarFileId;
    private ImageView firstBadge;
    private ImageView secondBadge;
    private TextView firstNickText;
    private TextView secondNickText;
    private TextView firstJidText;
    private TextView secondJidText;
    private NetworkedCacheableImageView firstAvatar;
    private NetworkedCacheableImageView secondAvatar;
    private View headerView;
    /**
     * Backing list shared with the adapter; it holds only the rows below the two header slots of
     * the current load.
     */
    private ArrayList<ALCelebrity> fameList = new ArrayList<ALCelebrity>();

    private PullRefreshAndLoadMoreView pullRefreshView;

    private NetworkedCacheableImageView myAvatar;

    /**
     * Every entry received since the last refresh, header entries included; it is checked to see
     * whether the current user already appears.
     */
    private ArrayList<ALCelebrity> loadedCelebrities = new ArrayList<ALCelebrity>();


    private LayoutInflater inflater;
    private View firstItemView;
    private View secondItemView;
    /**
     * Offset sent as "start" on the next request. It grows by each reply's size, so after two full
     * pages of 50 the next start is 100.
     */
    private int loadedCount = 0;
    /**
     * Page size sent as the "count" extra of every request.
     */
    private final String count = "50";
    private FameListAdapter adapter;
    private   BitmapDrawable defaultAvatarDrawable;

    private ImageView myBadge;
    /**
     * Placeholder for the current user. It gets the user's jid in init, and an avatar and a "not
     * listed" nick only when it is appended.
     */
    private ALCelebrity myCelebrity = new ALCelebrity();
    /**
     * Static, so it is shared by every instance and stays set after this fragment is gone; it is
     * set once the placeholder is appended.
     */
    public static boolean isSetMyInfoInGridView = false;
    private LinearLayout container;

    /**
     * Handles list replies. It is registered in onActivityCreated and unregistered in destroy.
     */
    private BroadcastReceiver listReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Events.NOTIFY_UI_GET_HALL_OF_FAME_LIST)) {
               ALlog.i("-------//名望列表");
                mActivity.dismissLoadingProgress();
                ArrayList<ALCelebrity> list = (ArrayList<ALCelebrity>)intent.getSerializableExtra("list");
                boolean hasMore = intent.getBooleanExtra("hasMore", false);
                hasLoaded = true;
                pullRefreshView.onLoadCompleted();
                pullRefreshView.updateLoadMoreState(hasMore);
                // The list may be null; only entries that actually arrived are counted, so the
                // next start follows on from them.
                if (list != null) {
                    loadedCount += list.size();
                }
                if (list != null && list.size() > 0) {
                    loadedCelebrities.addAll(list);
                    // The placeholder is added only on the last page, when the full ranking is
                    // known, and only if the user is not already among the loaded entries.
                    if (!hasMore && !loadedCelebrities.contains(myCelebrity)) {
                        myCelebrity.setAvatar(App.myVcard.getThumbAvatar());
                        myCelebrity.setNick(getString(R.string.real_list_none));
                        list.add(myCelebrity);
                        isSetMyInfoInGridView = true;
                    }
                    ALCelebrity first = list.get(0);
                    ALCelebrity second = list.size() > 1 ? list.get(1) : null;
                    // headerBound is false on the first reply and after a refresh. In that case
                    // the first two entries go to the header and fameList is cleared so the old
                    // rows are replaced; a 50-entry refresh reply gives 2 header entries and 48
                    // rows.
                    if (!headerBound) {
                        headerBound = true;
                        bindTopCelebrities(first, second);
                        fameList.clear();
                        // the first two entries are shown in the header, not in the list
                        first = list.remove(0);
                        second = list.isEmpty() ? null : list.remove(0);
                    }
                    // Later pages skip the header branch and are appended whole.
                    fameList.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null or empty reply, on any page, shows the self-info panel instead of
                    // touching the list.
                    showSelfInfo();
                }

            }
        }
    };
    /**
     * True while the header shows the top two of the current load; refresh resets it.
     */
    private boolean headerBound = false;

    public RenownFragment() {
        super();
    }

    @Override
    public void destroy() {
        // unregisterReceiver throws if the receiver is not registered, and the catch swallows
        // that.
        try {
            if (listReceiver != null)
                mActivity.unregisterReceiver(listReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        // The placeholder gets the user's jid here, before any reply can arrive.
        myCelebrity.setJid(App.myVcard.getJid());
        defaultAvatarDrawable = BitmapUtil.createBitmapDrawable(R.drawable.default_friend_avatar);
    }

    @Override
    public void initUI() {
        container = ((LinearLayout) findViewById(R.id.container));
        setupListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: init prepares the placeholder and default avatar, initUI builds the list
        // the receiver updates, and the receiver is registered before the request goes out so the
        // reply is not missed.
        super.onActivityCreated(savedInstanceState);
        init();
        initUI();
        registerListReceiver();
        requestHallOfFame();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gotoWeb) {
            WebViewManager.getInstance().gotoPlayMeachActivity(mActivity, 11);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mActivity is set here because initUI and the request methods use it later, in
        // onActivityCreated.
        rootView = inflater.inflate(R.layout.layout_hall_of_fame, null);
        mActivity = (TitleBarActivity) getActivity();
        return rootView;
    }


    private void requestHallOfFame() {
        // When sending is disabled, no request goes out and no loading progress is shown.
        if (App.isSendDataEnable()) {
            mActivity.showLoadingProgress();
            Intent intent = new Intent(Events.ACTION_REQUEST_GET_HALL_OF_FAME_LIST);
            // The offset is sent as a string, like the count.
            intent.putExtra("start", "" + loadedCount);
            intent.putExtra("count", count);
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Fills the self panel from App.myVcard. The default drawable shows until loadImage fetches
     * the real avatar.
     */
    private void showSelfInfo() {
        findViewById(R.id.self_info_layout).setVisibility(View.VISIBLE);
        myAvatar = ((NetworkedCacheableImageView) findViewById(R.id.self_avatar));
        myBadge = ((ImageView) findViewById(R.id.self_badge));
        TextView jid = (TextView) findViewById(R.id.self_account);
        ((TextView) findViewById(R.id.self_nick)).setText(App.myVcard.getNick());
        jid.setText(getBareJid(App.myVcard.getJid()));
        myBadge.setImageResource(R.drawable.list_none);
        myBadge.setVisibility(View.VISIBLE);
        myAvatar.setImageDrawable(defaultAvatarDrawable);
        // The gotoWeb button routes to this fragment's onClick.
        findViewById(R.id.gotoWeb).setOnClickListener(this);
        String bareFileId = App.getBareFileId(App.myVcard.getAvatar());
        myAvatar.loadImage(bareFileId, false,100,logTag);
    }

    private void registerListReceiver() {
        IntentFilter listFilter = new IntentFilter();
        listFilter.addAction(Events.NOTIFY_UI_GET_HALL_OF_FAME_LIST);
        mActivity.registerReceiver(listReceiver, listFilter);
    }

    private void setupListView() {
        inflater = LayoutInflater.from(mActivity);
        headerView = inflater.inflate(R.layout.widget_hall_of_fame_header, null);
        firstItemView = headerView.findViewById(R.id.first_person);
        secondItemView = headerView.findViewById(R.id.second_person);

        firstBadge = ((ImageView) headerView.findViewById(R.id.first_badge));
        secondBadge = ((ImageView) headerView.findViewById(R.id.second_badge));

        firstBorderImage = ((NetworkedCacheableImageView) headerView.findViewById(R.id.first_border));
        secondBorderImage = ((NetworkedCacheableImageView) headerView.findViewById(R.id.second_border));


        firstNickText = ((TextView) headerView.findViewById(R.id.first_nick));
        secondNickText = ((TextView) headerView.findViewById(R.id.second_nick));

        firstJidText = ((TextView) headerView.findViewById(R.id.first_jid));
        secondJidText = ((TextView) headerView.findViewById(R.id.second_jid));

        firstAvatar = ((NetworkedCacheableImageView) headerView.findViewById(R.id.first_avatar));
        secondAvatar = ((NetworkedCacheableImageView) headerView.findViewById(R.id.second_avatar));

        // The header view holding the top two entries sits at the top of the pull-to-refresh list.
        pullRefreshView = new PullRefreshAndLoadMoreView(mActivity, adapter, headerView);

        pullRefreshView.setClickable(false);
        pullRefreshView.setListBackgroundNull();
        pullRefreshView.disableItemClick();

        pullRefreshView.setDivider(null);
        pullRefreshView.setDividerHeight(0);
        pullRefreshView.setUpdateFootViewBg(0);

        // The adapter reads fameList directly, so the receiver's notifyDataSetChanged shows
        // whatever was added or cleared.
        adapter = new FameListAdapter(mActivity, fameList);
        adapter.setRecyleTag(logTag);
        pullRefreshView.setAdapter(adapter);
        container.addView(pullRefreshView);

        pullRefreshView
                .setLoadStateListener(new PullRefreshAndLoadMoreView.RankViewLoadStateListener() {
                    // Refresh requests again from the start, and load more requests from the
                    // current loadedCount. When sending is disabled the spinner is stopped
                    // directly so it does not stay visible.
                    @Override
                    public void onRefresh(PullRefreshAndLoadMoreView view) {
                        if (App.isSendDataEnable()) {
                            // This resets the offset, the seen entries and the header flag so the
                            // reply starts from 0 and rebinds the header. fameList itself is
                            // cleared only when that reply arrives.
                            loadedCount = 0;
                            loadedCelebrities.clear();
                            headerBound = false;
                            requestHallOfFame();
                        } else {
                            // Without a request no reply would end the refresh, so it is completed
                            // here.
                            pullRefreshView.onLoadCompleted();
                        }
                    }

                    @Override
                    public void onLoadMore(PullRefreshAndLoadMoreView view) {
                        if (App.isSendDataEnable()) {
                            requestHallOfFame();
                        } else {
                            pullRefreshView.onLoadCompleted();
                        }
                    }
                });

    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onUpdateRequest() {

    }

    /**
     * Either argument may be null, and a null slot keeps whatever it showed before. Each bound
     * entry becomes its view's tag with num 0 or 1 for its rank, and the click listener reads it
     * back.
     */
    private void bindTopCelebrities(ALCelebrity first, ALCelebrity second) {
        if (first != null) {
            firstNickText.setText(first.getNick());
            firstJidText.setText(getBareJid(first.getJid()));
            String bareFileId = App.getBareFileId(first.getAvatar());

            firstBadge.setBackgroundResource(R.drawable.rank_first_bg);

            // The bare file id of each header avatar is kept in a field.
            firstAvatarFileId = bareFileId;
            firstAvatar.loadImage(bareFileId, false,100,logTag);
            loadBorderImage(firstBorderImage,first.getBorder());
            firstAvatar.requestLayout();
            firstItemView.setTag(first);

            first.setNum(0);
            firstItemView.setOnClickListener(itemClickListener);
        }

        if (second != null) {
            secondNickText.setText(second.getNick());
            secondJidText.setText(getBareJid(second.getJid()));
            String bareFileId = App.getBareFileId(second.getAvatar());

            second.setNum(1);

            secondBadge.setBackgroundResource(R.drawable.rank_second_bg);

            loadBorderImage(secondBorderImage,second.getBorder());
            secondAvatar.requestLayout();


            secondAvatarFileId = bareFileId;
            secondAvatar.loadImage(bareFileId, false,100,logTag);
            secondItemView.setTag(second);


            secondItemView.setOnClickListener(itemClickListener);
        }

    }

    private void loadBorderImage(NetworkedCacheableImageView imageView, String border){
        // An empty or null border hides the frame; otherwise the frame image is loaded and shown.
        if (TextUtils.isEmpty(border)){
            invisibleViewOf(imageView);
        }else{
            imageView.loadImage(App.getBareFileId(border),App.normalImageDisplayOptions);
            showView(imageView);
        }
    }

    /**
     * Opens WebViewActivity with the tagged entry attached to the page config. Header views never
     * bound have no tag and do nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ALCelebrity data = (ALCelebrity) v.getTag();
            if (data == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(mActivity, WebViewActivity.class);
            WebPageConfig config = new WebPageConfig();
            config.setTitle("");
            config.setUrl(App.mVersionConfig.MINGREN_ZHUJI);
            config.data = data;

            intent.putExtra("config", config);
            intent.putExtra("UrlGoToType", 1);

            startMyActivity(intent);
        }
    };


}
