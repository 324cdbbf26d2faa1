/*
 * Shows two paged lists in a ViewPager, apprentices on page 0 and graduates on page 1, filled
 * through broadcast requests and replies rather than direct calls. Each request broadcasts a
 * 20-item window that starts at the current list size, and handleApprenticeList appends the reply
 * to the list the adapter shares and drops the load-more footer once a window comes back short.
 * Fire and graduation results, and the two onEventMainThread handlers, remove or update entries by
 * jid. onCreate reads the intent extras and loads the drawables before building the views, and it
 * registers the receiver before the first requests go out.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.adapter.DatingRecordViewPageAdapter;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfo;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.ApprenticeFireEvent;
import net.dalrira.MasterAndApprenticeInformation;

public class MyApprenticesActivity extends TitleBarActivity {
    public static final String TAG = "MyApprenticesActivity";

    /** 收徒列表 */
    private ListView apprenticeListView;
    /** 出师列表 */
    private ListView graduateListView;

    /** 收徒加载更多按钮 */
    private Button apprenticeLoadMoreButton;
    /** 出师加载更多按钮 */
    private Button graduateLoadMoreButton;

    /** 收徒加载更多按钮容器 */
    private View apprenticeFooterView;
    /** 出师加载更多按钮容器 */
    private View graduateFooterView;

    /**
     * Set by updateTabColors to the last index it was given; 0 means the apprentice tab and any
     * other value the graduate tab.
     */
    private int currentTab = 0;

    private MyApprenticesAdapter apprenticeAdapter;
    private MyApprenticesAdapter graduateAdapter;

    /**
     * These are the same list objects the adapters receive, so rows change by editing these lists
     * and then calling notifyDataSetChanged; their sizes also give the start offset of the next
     * request.
     */
    private ArrayList<MasterAndApprenticeInformation> apprentices = new ArrayList<MasterAndApprenticeInformation>();
    private ArrayList<MasterAndApprenticeInformation> graduates = new ArrayList<MasterAndApprenticeInformation>();

    /** 收徒 */
    private TextView apprenticeTabText;
    /** 出师 */
    private TextView graduateTabText;

    private ImageView apprenticeTabIndicator;
    private ImageView graduateTabIndicator;
    private ViewPager pager;
    
    /** 收徒切换按钮 */
    private View apprenticeTab;
    /** 出师切换按钮 */
    private View graduateTab;
    
    /** 收徒界面 */
    private View apprenticePage;
    /** 出师界面 */
    private View graduatePage;
    
    /** 收徒界面标题 */
    private TextView apprenticeTitleText;
    /** 出师界面标题 */
    private TextView graduateTitleText;
    
    /**
     * Null means the current user's own lists. Otherwise requests carry this jid, titles switch to
     * the other-user texts and item clicks open profiles through startActivityNoClearTop.
     */
    private String targetJid;
    /** 是否查看自己的师徒 */
    private boolean viewMyApprentice = true;

    /**
     * Created in loadBitmapDrawable only when viewMyApprentice is false and handed to both
     * adapters; otherwise they stay null. destroyBitmapDrawable recycles them.
     */
    private BitmapDrawable bitmapDrawableFirst;
    private BitmapDrawable bitmapDrawableSecond;
    private BitmapDrawable bitmapDrawableThird;
    
    private View apprenticeEmptyView;
    
    private View graduateEmptyView;

    /**
     * Routes the three registered actions to their handlers; a null intent or any other action is
     * ignored.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                isDataReceive = true;
                if (action.equals(Events.NOTIFY_UI_GET_MY_APPRENTICE_LIST)) {// 收徒列表
                    handleApprenticeList(intent);
                } else if (action.equals(Events.NOTIFY_UI_FIRE_APPRENTICE_RESULT)) {// 开除徒弟结果
                    handleFireResult(intent);
                } else if (action.equals(Events.NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT)) {// 收徒出师结果
                    handleGraduateResult(intent);
                }
            }
        }
    };

    /**
     * Asks for the first window of both lists; both start at offset 0 because the lists are still
     * empty here.
     */
    private void initData() {
        requestApprenticeList();
        requestGraduateList();
    }

    /**
     * Registered in onCreate before initData, so replies to the first requests are caught; it is
     * unregistered in finish and again in onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Events.NOTIFY_UI_GET_MY_APPRENTICE_LIST);
        filter.addAction(Events.NOTIFY_UI_FIRE_APPRENTICE_RESULT);
        filter.addAction(Events.NOTIFY_UI_APPRENTICE_TO_GRADUATE_RESULT);

        registerReceiver(dataReceiver, filter);
    }

    private void initView() {
        leftUseImageButton(false);
        setSligConfig(SligConfig.NON);
        hideRightButton(true);
        setLeftButtonImageSrc(R.drawable.bnt_nav_blackbackground_normal);
        setLeftButtonClickListener(clickListener);

        apprenticeTab = findViewById(R.id.tv_apprentice_btn);
        graduateTab = findViewById(R.id.tv_graduate_btn);

        apprenticeTabText = (TextView) findViewById(R.id.apprenticeBtnText);
        graduateTabText = (TextView) findViewById(R.id.graduateBtnText);

        apprenticeTabIndicator = (ImageView) findViewById(R.id.apprenticeTabIndicator);
        graduateTabIndicator = (ImageView) findViewById(R.id.graduateTabIndicator);

        pager = (ViewPager) findViewById(R.id.pager);

        LayoutInflater inflater = LayoutInflater.from(this);

        initApprenticePage(inflater);
        initGraduatePage(inflater);

        // List order fixes the page indexes: apprenticePage is page 0 and graduatePage page 1,
        // matching the indexes used by selectTab and onPageSelected.
        ArrayList<View> list = new ArrayList<View>();
        list.add(apprenticePage);
        list.add(graduatePage);

        DatingRecordViewPageAdapter adapter = new DatingRecordViewPageAdapter(list);
        pager.setAdapter(adapter);

        apprenticeTab.setOnClickListener(clickListener);
        graduateTab.setOnClickListener(clickListener);
        
        // In the mode without the own lists, the tab labels and the title switch to the
        // no-apprentice texts.
        if (!viewMyApprentice) {
            showEmptyState();
        }
        
        enableSlidFinish(false);
    }

    /**
     * Recycles the three level drawables after the base class's own cleanup; when viewMyApprentice
     * is true they are null.
     */
    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        RecycleBitmapUtils.recycleBitmap(bitmapDrawableFirst);
        RecycleBitmapUtils.recycleBitmap(bitmapDrawableSecond);
        RecycleBitmapUtils.recycleBitmap(bitmapDrawableThird);
    }

    /**
     * The receiver is unregistered here and again in onDestroy. The catch absorbs the exception
     * unregisterReceiver throws when the receiver is not registered.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        if (!viewMyApprentice) {
            bitmapDrawableFirst = BitmapUtil.createBitmapDrawable(R.drawable.mingshi_detail_level_normal);
            bitmapDrawableSecond = BitmapUtil.createBitmapDrawable(R.drawable.mingshi_detail_level_alisone);
            bitmapDrawableThird = BitmapUtil.createBitmapDrawable(R.drawable.mingshi_detail_level_alistwo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, MyApprenticesActivity.TAG);
        setTitleBarActivityContentView(R.layout.my_apprentices);

        // Both extras are read first because titles, adapters, request extras and click routing
        // all branch on them; viewMyApprentice defaults to true.
        targetJid = getIntent().getStringExtra("jid");
        viewMyApprentice = getIntent().getBooleanExtra("viewMyApprentice", true);

        // Must run before initView, since the page setup passes these drawables to the adapters.
        loadBitmapDrawable();

        if (targetJid == null) {
            setCenterTextViewMessage(R.string.my_apprentices);
        }else{
            setCenterTextViewMessage(R.string.label_other_master_apprentice_set);
        }

        // initView comes before initReceiver and initData because reply handling touches the list
        // views, footers and empty views that initView creates.
        initView();
        initReceiver();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no later list reply reaches the handlers that use the views
        // and adapters released below.
        try {
            unregisterReceiver(dataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyBitmapDrawable();
        super.onDestroy();
        if (apprenticeAdapter != null) {
            apprenticeAdapter.clear();
            apprenticeAdapter = null;
        }

        if (graduateAdapter != null) {
            graduateAdapter.clear();
            graduateAdapter = null;
        }

        App.getApplication(this).getBitmapCache().trimMemory(true, TAG);
    }

    /**
     * Only a success code with isHaveDetect false removes the jid, and it is searched in both
     * lists; the loading progress is dismissed in every case.
     */
    public void onEventMainThread(ApprenticeFireEvent event){
        dismissLoadingProgress();
        if (event.code == 0 && !event.isHaveDetect) {
            String jid = event.jid;
            removeApprentice(jid);
            removeGraduate(jid);
        }
    }

    @Override
    protected void onResume() {
        // The page listener is attached again on every resume, before the base class's onResume
        // runs.
        pager.setOnPageChangeListener(pageChangeListener);

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        App.getApplication(this).getBitmapCache().trimMemory(false, TAG);
    }

    /**
     * Requests the next window of 20 apprentices. start is the current size and end is inclusive,
     * so with 40 loaded it asks for 40 to 59. The mode without the own lists sends requestMingshi
     * instead of the graduate flag and the jid.
     */
    private void requestApprenticeList() {
        // 请求收徒列表
        int start = apprentices.size();
        int end = start + 20 - 1;
        Intent request = new Intent(Events.ACTION_REQEUST_MY_APPRENTICE_LIST);
        request.putExtra("start", start);
        request.putExtra("end", end);
        if (viewMyApprentice) {
            request.putExtra("graduate", false);
            if (targetJid != null) {
                request.putExtra("jid", targetJid);
            }
        }else{
            request.putExtra("requestMingshi", true);
        }

        sendBroadcast(request);

        // Each request shows the loading progress; handleApprenticeList dismisses it when the
        // reply arrives.
        showLoadingProgress();
    }

    private void initGraduatePage(LayoutInflater inflater) {
        graduatePage = inflater.inflate(R.layout.master_apprentice, null);

        graduateListView = (ListView) graduatePage.findViewById(R.id.apprenticeListView);
        graduateEmptyView = graduatePage.findViewById(R.id.rl_empty_view);
        
        graduateTitleText = (TextView)graduatePage.findViewById(R.id.title_text);
        
        if(targetJid == null){
            graduateTitleText.setText(R.string.label_graduate_list);
        }else{
            graduateTitleText.setText(R.string.label_graduate_master_set);
        }
        
        // The footer is added before setAdapter, which older Android ListView versions require;
        // handleApprenticeList later removes it and adds it back as windows come back short or
        // full.
        graduateFooterView = inflater.inflate(R.layout.loading_more, null);
        graduateLoadMoreButton = (Button) graduateFooterView.findViewById(R.id.loadMoreButton);
        graduateListView.addFooterView(graduateFooterView);

        graduateAdapter = new MyApprenticesAdapter(this, graduates, viewMyApprentice);
        if (!viewMyApprentice) {
            graduateAdapter.setBitmapDrawableRes(bitmapDrawableFirst, bitmapDrawableSecond,
                    bitmapDrawableThird);
        }

        graduateAdapter.setMingshi(false);
        graduateAdapter.setGraduate(true);
        graduateAdapter.setRecyleTag(TAG);

        graduateListView.setAdapter(graduateAdapter);
        // Hidden until the first reply decides between this list and the empty view.
        graduateListView.setVisibility(View.GONE);

        graduateListView.setOnItemClickListener(graduateItemClickListener);

        // The button stays disabled until a reply enables it again, so repeated taps cannot send a
        // second request with the same start offset. When App.isSendDataEnable() is false nothing
        // is sent and the button stays enabled.
        graduateLoadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.isSendDataEnable()) {
                    return;
                }
                showLoadingProgress();

                graduateLoadMoreButton.setEnabled(false);
                requestGraduateList();
            }
        });
    }

    private void initApprenticePage(LayoutInflater inflater) {
        apprenticePage = inflater.inflate(R.layout.master_apprentice, null);

        apprenticeListView = (ListView) apprenticePage.findViewById(R.id.apprenticeListView);
        apprenticeEmptyView = apprenticePage.findViewById(R.id.rl_empty_view);
        apprenticeTitleText = (TextView)apprenticePage.findViewById(R.id.title_text);
        
        if(targetJid == null){
            apprenticeTitleText.setText(R.string.label_apprentice_list);
        }else{
            apprenticeTitleText.setText(R.string.label_apprentice_master_set);
        }

        //footer 加载更多
        apprenticeFooterView = inflater.inflate(R.layout.loading_more, null);
        apprenticeLoadMoreButton = (Button) apprenticeFooterView.findViewById(R.id.loadMoreButton);
        apprenticeListView.addFooterView(apprenticeFooterView);

        apprenticeAdapter = new MyApprenticesAdapter(this, apprentices, viewMyApprentice);
        if (!viewMyApprentice) {
            apprenticeAdapter.setBitmapDrawableRes(bitmapDrawableFirst, bitmapDrawableSecond,
                    bitmapDrawableThird);
        }
        
        
        apprenticeAdapter.setRecyleTag(TAG);

        apprenticeListView.setAdapter(apprenticeAdapter);
        apprenticeListView.setVisibility(View.GONE);

        apprenticeListView.setOnItemClickListener(apprenticeItemClickListener);

        apprenticeLoadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.isSendDataEnable()) {
                    return;
                }
                showLoadingProgress();

                apprenticeLoadMoreButton.setEnabled(false);
                requestApprenticeList();
            }
        });
    }

    /**
     * Positions index straight into apprentices because the list view has only a footer and no
     * header views.
     */
    private AdapterView.OnItemClickListener apprenticeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Own lists: with viewMyApprentice the item opens the detail screen with view_type 2
            // and the whole entry; otherwise it opens a profile for a User that carries only the
            // jid.
            if (targetJid == null) {
                if (viewMyApprentice) {
                    Intent intent = new Intent(MyApprenticesActivity.this,
                            MasterAndApprenticeDetailsActivity.class);
                    intent.putExtra("view_type", 2);
                    intent.putExtra("apprentice", apprentices.get(position));
                    startMyActivity(intent);
                }else{
                    User user = new User();
                    user.setJid(apprentices.get(position).getJid());
                    
                    // A jid equal to the current user's jid or its id form opens the user's own
                    // profile with CLEAR_TOP and first set to false.
                    if(user.getJid().equals(App.myVcard.getJid()) 
                            || user.getJid().equals(App.myVcard.getIdFromJid())){
                        Intent intent = new Intent(MyApprenticesActivity.this,
                                NewFriendInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("first", false);
                        intent.putExtra("user", user);
                        startMyActivity(intent);
                    }else{
                        Intent intent = new Intent(MyApprenticesActivity.this,
                                NewFriendInfo.class);
                        intent.putExtra("user", user);
                        startMyActivity(intent);
                    }
                }
            }else{
                // Another user's lists use the same own-profile test, but both branches start
                // through startActivityNoClearTop.
                MasterAndApprenticeInformation apprentice = apprentices.get(position);
                User user = new User();
                user.setJid(apprentice.getJid());
                
                if (user.getJid().equals(App.myVcard.getJid())
                        || user.getJid().equals(App.myVcard.getIdFromJid())) {
                    Intent intent = new Intent(MyApprenticesActivity.this, NewFriendInfo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("first", false);
                    intent.putExtra("user", user);
                    startActivityNoClearTop(intent);
                } else {
                    Intent intent = new Intent(MyApprenticesActivity.this, NewFriendInfo.class);
                    intent.putExtra("user", user);
                    startActivityNoClearTop(intent);
                }
            }
        }
    };

    /**
     * Mirrors requestApprenticeList for the graduate list: with an empty list it asks for 0 to 19.
     * The mode without the own lists sends requestBole instead.
     */
    private void requestGraduateList() {
        int start = graduates.size();
        int end = start + 20 - 1;
        Intent request = new Intent(Events.ACTION_REQEUST_MY_APPRENTICE_LIST);
        request.putExtra("start", start);
        request.putExtra("end", end);
        if (viewMyApprentice) {
            request.putExtra("graduate", true);
            if (targetJid != null) {
                request.putExtra("jid", targetJid);
            }
        }else{
            request.putExtra("requestBole", true);
        }

        sendBroadcast(request);

        showLoadingProgress();
    }

    /**
     * Same routing as apprenticeItemClickListener, reading entries from graduates.
     */
    private AdapterView.OnItemClickListener graduateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(targetJid == null){
                if (viewMyApprentice) {
                    Intent intent = new Intent(MyApprenticesActivity.this,
                            MasterAndApprenticeDetailsActivity.class);
                    intent.putExtra("view_type", 2);
                    intent.putExtra("apprentice", graduates.get(position));
                    startMyActivity(intent);
                }else{
                    User user = new User();
                    user.setJid(graduates.get(position).getJid());
                    
                    if(user.getJid().equals(App.myVcard.getJid()) 
                            || user.getJid().equals(App.myVcard.getIdFromJid())){
                        Intent intent = new Intent(MyApprenticesActivity.this,
                                NewFriendInfo.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("first", false);
                        intent.putExtra("user", user);
                        startMyActivity(intent);
                    }else{
                        Intent intent = new Intent(MyApprenticesActivity.this,
                                NewFriendInfo.class);
                        intent.putExtra("user", user);
                        startMyActivity(intent);
                    }
                }
            }else{
                MasterAndApprenticeInformation graduate = graduates.get(position);
                User temp = new User();
                temp.setJid(graduate.getJid());
        
                if (temp.getJid().equals(App.myVcard.getJid())
                        || temp.getJid().equals(App.myVcard.getIdFromJid())) {
                    Intent intent = new Intent(MyApprenticesActivity.this, NewFriendInfo.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("first", false);
                    intent.putExtra("user", temp);
                    startActivityNoClearTop(intent);
                } else {
                    Intent intent = new Intent(MyApprenticesActivity.this, NewFriendInfo.class);
                    intent.putExtra("user", temp);
                    startActivityNoClearTop(intent);
                }
            }
        }
    };

    /**
     * A success code sets the group status on the matching entry in both lists, after passing the
     * jid through StringUtils.addMk; any other code shows errorDesc as a centered toast.
     */
    public void onEventMainThread(EventType.InviteInGroupEvent event) {
        if (event.code == 0) {
            updateGroupStatus(StringUtils.addMk(event.jid), event.state);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    /**
     * Both lists' replies share one action, and the graduate extra picks the list to append to.
     * start and end echo the request window; when they are missing both default to 0, which makes
     * a window of one.
     */
    private void handleApprenticeList(Intent data) {
        int start = data.getIntExtra("start", 0);
        int end = data.getIntExtra("end", 0);
        boolean graduate = data.getBooleanExtra("graduate", false);
        // A null list counts as length 0, so nothing is appended but the footer and empty-state
        // checks still run.
        ArrayList<MasterAndApprenticeInformation> list = (ArrayList<MasterAndApprenticeInformation>) data.getSerializableExtra("apprentice_list");
        
        if (graduate) {// 出师弟子列表
            dismissLoadingProgress();
            graduateLoadMoreButton.setEnabled(true);
            int length = list != null ? list.size() : 0;
            int requestCount = end - start + 1;
            if (length > 0) {
                graduates.addAll(list);
                if(graduateAdapter != null ){
                    graduateAdapter.notifyDataSetChanged();
                }
            }
            // A short window means the list has no more entries: asking for 20 and getting 7
            // removes the footer, while getting all 20 keeps it or adds it back. With start and
            // end missing the window is 1, so an empty reply also removes the footer.
            if (requestCount > length) {
                graduateListView.removeFooterView(graduateFooterView);
            } else {
                if (graduateListView.getFooterViewsCount() < 1) {
                    graduateListView.addFooterView(graduateFooterView);
                }
            }
            
            // The choice between the list and the empty view depends on the total size after
            // appending, not on this reply alone.
            if(graduates.size() < 1){
            	graduateListView.setVisibility(View.GONE);
            	graduateEmptyView.setVisibility(View.VISIBLE);
            }else{  
                graduateListView.setVisibility(View.VISIBLE);
                graduateEmptyView.setVisibility(View.GONE);
            }
        } else {// 收徒弟子列表
            dismissLoadingProgress();
            apprenticeLoadMoreButton.setEnabled(true);
            // This branch holds the list's lock while appending and adjusting the footer, the same
            // lock removeApprentice takes while removing.
            synchronized (apprentices) {
                int length = list != null ? list.size() : 0;
                if (length > 0) {
                    this.apprentices.addAll(list);
                    apprenticeAdapter.notifyDataSetChanged();
                }
                if (end - start + 1 > length) {
                    apprenticeListView.removeFooterView(apprenticeFooterView);
                } else {
                    if (apprenticeListView.getFooterViewsCount() < 1) {
                        apprenticeListView.addFooterView(apprenticeFooterView);
                    }
                }
            }
            
            if(apprentices.size() < 1){
            	apprenticeListView.setVisibility(View.GONE);
            	apprenticeEmptyView.setVisibility(View.VISIBLE);
            }else{
                apprenticeListView.setVisibility(View.VISIBLE);
                apprenticeEmptyView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * On a successful move the jid leaves the apprentice list. The graduate list then loads its
     * first window if it is empty; otherwise it gets its footer back so the next load-more fetches
     * from its current size.
     */
    private void handleGraduateResult(Intent data) {// 从收徒列表到出师列表
        boolean success = data.getBooleanExtra("success", false);
        String jid = data.getStringExtra("jid");
        if (success) {
            removeApprentice(jid);
            if(graduates.size() < 1){
                requestGraduateList();
            }else{  
                if (graduateListView.getFooterViewsCount() < 1) {
                    graduateListView.addFooterView(graduateFooterView);
                    graduateListView.invalidate();
                }
            }
        }
    }

    /**
     * Moving the pager to a different page also fires onPageSelected, whose posted runnable
     * updates the colors again.
     */
    private void selectTab(int index) {
        if (pager != null) {
            pager.setCurrentItem(index);
        }
        updateTabColors(index);
    }
    
    /**
     * The fired jid is removed from whichever list holds it; each removal does nothing when the
     * jid is empty or not found.
     */
    private void handleFireResult(Intent data) {// 开除
        String jid = data.getStringExtra("jid");
        removeApprentice(jid);
        removeGraduate(jid);
    }

    /**
     * Removes only the first entry whose jid matches and returns it, or null for an empty jid or
     * no match. If that removal empties the list, the first window is requested again, 0 to 19.
     */
    private MasterAndApprenticeInformation removeApprentice(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return null;
        }
        MasterAndApprenticeInformation apprentice = null;
        synchronized (apprentices) {
            for (int i = 0; i < apprentices.size(); i++) {
                MasterAndApprenticeInformation temp = apprentices.get(i);
                if (jid.equals(temp.getJid())) {
                    apprentice = apprentices.remove(i);// 从列表中移除
                    apprenticeAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (apprentice != null) {
            if (apprentices.size() < 1) {
                requestApprenticeList();
            }
        }

        return apprentice;
    }

    /**
     * Same search, return value and refill rule as removeApprentice, applied to the graduate list.
     */
    private MasterAndApprenticeInformation removeGraduate(String jid) {
        if (TextUtils.isEmpty(jid)) {
            return null;
        }
        MasterAndApprenticeInformation graduate = null;
        synchronized (graduates) {
            for (int i = 0; i < graduates.size(); i++) {
                MasterAndApprenticeInformation temp = graduates.get(i);
                if (jid.equals(temp.getJid())) {
                    graduate = graduates.remove(i);// 从列表中移除
                    graduateAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        
        if (graduate != null) {
            if (graduates.size() < 1) {
                requestGraduateList();
            }
        }
        
        return graduate;
    }

    /**
     * Index 0 highlights the apprentice tab; any other index highlights the graduate tab.
     */
    private void updateTabColors(int tabIndex) {
        currentTab = tabIndex;
        if (tabIndex == 0) {
            apprenticeTabText.setTextColor(getResources().getColor(
                    R.color.purple_profile_indicator_color));
            apprenticeTabIndicator.setVisibility(View.VISIBLE);

            graduateTabText.setTextColor(getResources()
                    .getColor(R.color.purple_mounth_text_color));
            graduateTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.purple_profile_indicator_default));
            apprenticeTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.purple_profile_indicator_color));
        } else {
            apprenticeTabText.setTextColor(getResources().getColor(R.color.purple_mounth_text_color));
            graduateTabText.setTextColor(getResources().getColor(
                    R.color.purple_profile_indicator_color));
            graduateTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.purple_profile_indicator_color));
            apprenticeTabIndicator.setBackgroundColor(getResources().getColor(
                    R.color.purple_profile_indicator_default));
        }
    }
    
    /**
     * Called from initView only when viewMyApprentice is false; it overwrites both tab labels and
     * the title.
     */
    private void showEmptyState(){
        apprenticeTabText.setText(R.string.no_apprentice_tips);
        graduateTabText.setText(R.string.no_graduate_tips);
        
        setCenterTextViewMessage(R.string.no_apprentice_tips);
    }

    /**
     * Shared by both tabs and the title bar's left button; the two finish ids close the screen and
     * any other id does nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_apprentice_btn:
                selectTab(0);
                break;
            case R.id.tv_graduate_btn:
                selectTab(1);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_page_select:
                finish();
                break;
            default:
                break;
            }
        }
    };

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(final int position) {
            // The Handler is bound to the thread calling onPageSelected, so the runnable runs
            // there after the current page-change dispatch returns.
            Handler mHandler = new Handler();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    closeOptionsMenu();
                    switch (position) {
                    case 0:
                        apprenticePage.performClick();
                        break;
                    case 1:
                        graduatePage.performClick();
                        break;

                    default:
                        break;
                    }
                    // Updating colors here keeps the tab highlight in step with swipes, which do
                    // not go through selectTab.
                    updateTabColors(position);
                }
            });
        }

    };
    
    /**
     * Applies the status to the first matching entry in each list and refreshes only the adapter
     * whose list changed; an empty jid changes nothing.
     */
    private void updateGroupStatus(String jid, String groupStatus){
        //收徒列表
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        for (int i = 0; i < apprentices.size(); i++) {
            MasterAndApprenticeInformation temp = apprentices.get(i);
            if (jid.equals(temp.getJid())) {
                temp.setGroupStatus(groupStatus);
                apprenticeAdapter.notifyDataSetChanged();
                break;
            }
        }
        //出师列表
        for (int i = 0; i < graduates.size(); i++) {
            MasterAndApprenticeInformation temp = graduates.get(i);
            if (jid.equals(temp.getJid())) {
                temp.setGroupStatus(groupStatus);
                graduateAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
