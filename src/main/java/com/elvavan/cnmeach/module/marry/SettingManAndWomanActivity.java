/*
 * Lets the user pick a person from their own favorites list, split into a male page and a female
 * page, and hands the pick back to the calling screen. onCreate reads the other party's jid and a
 * type that chooses the first page and the title, then builds the two pages, each with its own
 * adapter and a "more" footer. Each resume, and each favorites-list broadcast or refresh callback,
 * runs loadMaleUsers and loadFemaleUsers, which add one database page in the background and then
 * update the list, empty area and footer. A row tap returns the chosen user with result code 4; a
 * message from either adapter returns it with RESULT_OK.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.adapter.RankAdapter;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.image.AsyncTask;
import com.elvavan.cnmeach.common.view.MyViewPagerSlide;
import com.elvavan.cnmeach.module.chat.FriendsDataProcesser;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaAudioSelectAdapter;
import com.bun.miitmdid.R;

import java.util.ArrayList;
import java.util.List;

public class SettingManAndWomanActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton backButton;
    private RelativeLayout firstTab;
    private RelativeLayout secondTab;

    private TextView firstTabText;
    private TextView secondTabText;
    private ImageView firstTabIndicator;
    private ImageView secondTabIndicator;
    private MyViewPagerSlide viewPager;
    private RankAdapter pagerAdapter;
    private ListView maleListView;
    private ListView femaleListView;
    private PlazaAudioSelectAdapter maleAdapter;
    private PlazaAudioSelectAdapter femaleAdapter;
    private User selectedMan;
    private Button maleMoreButton;
    private RelativeLayout maleMoreLayout;
    private LinearLayout maleEmptyLayout;
    private User selectedWoman;
    private Button femaleMoreButton;
    private RelativeLayout femaleMoreLayout;
    private LinearLayout femaleEmptyLayout;
    private View femaleFooterView;
    private View maleFooterView;
    private String otherJid;
    private int settingType;

    private List<View> pageViews = new ArrayList<View>();

    private final MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();

    /**
     * Total favorites of each sex, read from the database on each load; comparing it with the list
     * size decides whether the "more" footer shows.
     */
    private int maleFavoriteCount = 0;
    private int femaleFavoriteCount = 0;

    /**
     * Page index passed to the database query; only a footer "more" tap raises it, so a resume or
     * broadcast reloads the current page.
     */
    private int maleMorePage = 0;
    private int femaleMorePage = 0;

    /**
     * Users gathered so far, growing across loads; each load adds only users the contains check
     * doesn't already find, so reloading a page adds nothing.
     */
    private ArrayList<User> maleUsers = new ArrayList<User>();
    private ArrayList<User> femaleUsers = new ArrayList<User>();

    /**
     * settingType is compared with this to pick the title; the same value is used as the start
     * page index, so 0 opens the male page.
     */
    private static final int SETTING_TYPE_MALE = 0;


    /**
     * Both adapters are given this handler; a message with what == 0 carries a User, which is
     * returned with RESULT_OK under the "user" extra and closes the screen. Other message codes
     * are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                User user = (User) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("user", user);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "SettingManAndWomanActivity");
        setContentRes(2131428279);

        // A missing "setTingType" extra gives 0, so the male page and its title are used.
        otherJid = getIntent().getStringExtra("otherJid");
        settingType = getIntent().getIntExtra("setTingType", 0);

        // initView must run first: initTitle, setViewClickListener and onResume all use the views
        // it looks up.
        initView();
        initTitle();
        setViewClickListener();
        initReceiver();
        checkFriendVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same unregister also runs from myNoTranstionFinish, so it can run twice;
        // unregisterEventReceiver catches the failure of the second call.
        unregisterEventReceiver();
        App.unregisterActivity(this);
    }

    @Override
    protected void onResume() {
        // The page listener is registered once, however often the screen resumes.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Both lists reload on each resume, picking up favorites added while the screen was
        // hidden.
        loadMaleUsers();
        loadFemaleUsers();
        super.onResume();
    }

    @Override
    protected void setViewClickListener() {
        super.setViewClickListener();
        setViewOnclickListener(2131303244, this);
        setViewOnclickListener(firstTab, this);
        setViewOnclickListener(secondTab, this);
        setViewOnclickListener(backButton, this);
    }

    /**
     * Keeps the tabs in step with the pager: selecting page 0 or 1 runs the click of the matching
     * tab, which recolors both tabs and sets the same page again. Other indexes are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                firstTab.performClick();
            } else if (arg0 == 1) {
                secondTab.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id is the second tab's, looked up in initView: it highlights the second tab,
            // dims the first and shows page 1.
            case 2131300103:
                secondTabText.setTextColor(getResources().getColor(2131100154));
                secondTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
                firstTabText.setTextColor(getResources().getColor(2131100156));
                firstTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
                viewPager.setCurrentItem(1);
                break;
            // First tab: the mirror of the case above, showing page 0.
            case R.id.marry_setting_man_radio: {
                firstTabText.setTextColor(getResources().getColor(2131100154));
                firstTabIndicator.setBackgroundColor(getResources().getColor(2131100154));
                secondTabText.setTextColor(getResources().getColor(2131100156));
                secondTabIndicator.setBackgroundColor(getResources().getColor(2131100155));
                viewPager.setCurrentItem(0);
            }
            break;
            // The id is also registered in setViewClickListener; its click closes the screen
            // without a result.
            case 2131303244:
                finish();
                break;

        }
    }

    private void initView() {
        backButton = (ImageButton) findViewById(2131296682);
        firstTab = (RelativeLayout) findViewById(R.id.marry_setting_man_radio);
        firstTabText = (TextView) findViewById(R.id.marry_setting_man_text);
        showText(firstTabText, getString(2131628425));
        firstTabIndicator = (ImageView) findViewById(R.id.marry_setting_man_indicator);
        secondTab = (RelativeLayout) findViewById(2131300103);
        secondTabText = (TextView) findViewById(2131300104);
        showText(secondTabText, getString(2131628438));
        secondTabIndicator = (ImageView) findViewById(2131300102);
        viewPager = (MyViewPagerSlide) findViewById(R.id.setting_man_woman_vpslide);
        viewPager.setNoScroll(true);

        // Page order matters: index 0 is the male page and 1 the female page, matching
        // onPageSelected, the tab clicks and settingType.
        pageViews.add(createMalePage());
        pageViews.add(createFemalePage());

        pagerAdapter = new RankAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        enableSldFinish(false);
        viewPager.setCurrentItem(settingType);
    }

    /**
     * Asks the friends processor for a version check only when App allows sending data; otherwise
     * nothing is requested.
     */
    private void checkFriendVersion() {
        if (!App.isSendDataEnable()) {
            return;
        }
        FriendsDataProcesser.getDefault().checkFriendVersion();

    }

    private View createMalePage() {
        View view = App.layoutinflater.inflate(2131428273, null);
        maleListView = (ListView) view.findViewById(R.id.marry_setting_son_listview);
        maleEmptyLayout = (LinearLayout) view.findViewById(R.id.marry_setting_listview_empty_area);
        // The footer is added before setAdapter, so it is part of the list and is the last row.
        maleListView.addFooterView(createMaleFooterView());
        maleAdapter = new PlazaAudioSelectAdapter(this, messageHandler);
        maleAdapter.setRecyleTag("SettingManAndWomanActivity");
        maleListView.setAdapter(maleAdapter);
        maleListView.setOnItemClickListener(maleItemClickListener);
        maleListView.setItemsCanFocus(true);
        return view;
    }

    /**
     * A tap on a male row: the footer row is skipped, and the tapped user is looked up by position
     * in the adapter's getIsSelected() data.
     */
    private AdapterView.OnItemClickListener maleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view == maleFooterView) {
                return;
            }
            PlazaAudioSelectAdapter.ViewHolder holder = (PlazaAudioSelectAdapter.ViewHolder) view.getTag();
            User user = (User) maleAdapter.getIsSelected().get(position);
            // Picking the person whose jid came in as "otherJid" only shows a toast and leaves the
            // screen open; a null otherJid never matches.
            if (user.getJid().equals(otherJid)) {
                MyToastUtil.getInstance().showToastOnCenter(getString(2131625922));
                return;
            } else {
                // Only selectedMan is set here, so the "woman" extra holds whatever selectedWoman
                // last was, null if it was never set.
                selectedMan = user;
                returnSelection();
            }
        }
    };

    private AdapterView.OnItemClickListener femaleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view == femaleFooterView) {
                return;
            }
            PlazaAudioSelectAdapter.ViewHolder holder = (PlazaAudioSelectAdapter.ViewHolder) view.getTag();
            User user = (User) femaleAdapter.getIsSelected().get(position);
            if (user.getJid().equals(otherJid)) {
                MyToastUtil.getInstance().showToastOnCenter(getString(2131625922));
                return;
            } else {
                selectedWoman = user;
                returnSelection();
            }
        }
    };

    /**
     * Registered for two actions; any non-null action dismisses the loading progress, but only the
     * favorites-list event reloads both lists.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                dismissLoadingProgress();

                //更新伴郎、伴娘列表
                if (action.equals(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST)) {
                    loadMaleUsers();
                    loadFemaleUsers();
                }
            }
        }
    };

    @Override
    public void myNoTranstionFinish() {
        super.myNoTranstionFinish();
        unregisterEventReceiver();
        App.unregisterActivity(this);
    }

    /**
     * Returns result code 4 with both picks and closes; callers read "man" and "woman", not the
     * "user" extra used by the handler path.
     */
    private void returnSelection() {
        Intent intent = new Intent();
        intent.putExtra("man", selectedMan);
        intent.putExtra("woman", selectedWoman);
        setResult(4, intent);
        finish();
    }

    //男宾列表底部的加载更多
    private View createMaleFooterView() {
        maleFooterView = LayoutInflater.from(this).inflate(2131428288, null);
        maleMoreButton = (Button) maleFooterView.findViewById(R.id.footer_more_button);
        maleMoreLayout = (RelativeLayout) maleFooterView.findViewById(R.id.footer_more_layout);
        // Hidden until a load finds fewer users loaded than the database total.
        maleMoreLayout.setVisibility(View.GONE);

        maleMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next page; loaded users stay in maleUsers, so the list grows
                // instead of being replaced.
                maleMorePage++;
                loadMaleUsers();
            }
        });

        return maleFooterView;
    }

    //设置女宾
    private View createFemalePage() {
        // Inflates the same layout as the male page; each page gets its own view tree, list, empty
        // area and footer.
        View view = App.layoutinflater.inflate(2131428273, null);
        femaleListView = (ListView) view.findViewById(R.id.marry_setting_son_listview);
        femaleEmptyLayout = (LinearLayout) view.findViewById(R.id.marry_setting_listview_empty_area);
        femaleListView.addFooterView(createFemaleFooterView());

        femaleAdapter = new PlazaAudioSelectAdapter(this, messageHandler);
        femaleAdapter.setRecyleTag("SettingManAndWomanActivity");
        femaleListView.setAdapter(femaleAdapter);
        femaleListView.setOnItemClickListener(femaleItemClickListener);
        femaleListView.setItemsCanFocus(true);
        return view;
    }

    private View createFemaleFooterView() {
        femaleFooterView = LayoutInflater.from(this).inflate(2131428288, null);
        femaleMoreButton = (Button) femaleFooterView.findViewById(R.id.footer_more_button);
        femaleMoreLayout = (RelativeLayout) femaleFooterView.findViewById(R.id.footer_more_layout);
        femaleMoreLayout.setVisibility(View.GONE);

        femaleMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleMorePage++;
                loadFemaleUsers();
            }
        });

        return femaleFooterView;
    }


    private void loadFemaleUsers() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The total and the page are read off the main thread; the list and footer are
                // updated in onPostExecute on the main thread.
                femaleFavoriteCount = App.dbUtil.getFavotiteForMyCountBySex("female");

                List<User> woman = App.dbUtil.getAllFavoriteForMyListBySex(femaleMorePage, "female");

                for (User u : woman) {
                    if (!femaleUsers.contains(u)) {
                        femaleUsers.add(u);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // With no users the list is not shown and the empty area keeps its layout state,
                // so an empty favorites list leaves the empty area in place.
                if (femaleUsers != null && femaleUsers.size() > 0) {
                    showView(femaleListView);
                    femaleAdapter.setDataSet(femaleUsers);
                    goneView(femaleEmptyLayout);
                }

                // Example: a total of 25 with 20 loaded shows the "more" footer; after the next
                // page adds 5, 25 >= 25 hides it.
                if (femaleUsers.size() >= femaleFavoriteCount) {
                    goneView(femaleMoreLayout);
                } else {
                    showView(femaleMoreLayout);
                }
            }
        }.execute("");
    }

    private void loadMaleUsers() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Same steps as loadFemaleUsers, using the male count, page index and list.
                maleFavoriteCount = App.dbUtil.getFavotiteForMyCountBySex("male");

                List<User> man = App.dbUtil.getAllFavoriteForMyListBySex(maleMorePage, "male");

                for (User u : man) {
                    if (!maleUsers.contains(u)) {
                        maleUsers.add(u);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (maleUsers != null && maleUsers.size() > 0) {
                    showView(maleListView);
                    maleAdapter.setDataSet(maleUsers);
                    goneView(maleEmptyLayout);
                }

                if (maleUsers.size() >= maleFavoriteCount) {
                    goneView(maleMoreLayout);
                } else {
                    showView(maleMoreLayout);
                }
            }
        }.execute("");
    }

    /**
     * A refresh callback from the base class ends the progress and reloads both lists, as the
     * favorites broadcast does.
     */
    @Override
    public void handleRefreshXianghu() {
        super.handleRefreshXianghu();
        dismissLoadingProgress();
        loadMaleUsers();
        loadFemaleUsers();
    }


    private void initReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(Events.NOTIFY_UI_GET_MY_FAVORITE_LIST);
        intent.addAction(Events.NOTIFY_UI_GET_SEARCH_RESULT);
        registerReceiver(eventReceiver, intent);
    }

    private void initTitle() {
        // The back button gets a background but is then hidden; closing from the title bar goes
        // through the id registered in setViewClickListener.
        setBackgroundRes(backButton, 2131235701);
        goneView(backButton);

        // Type 0 gives the groomsman title; any other value gives the bridesmaid title.
        if (settingType == SETTING_TYPE_MALE){
            showText(R.id.title, "设置伴郎");
        }else{
            showText(R.id.title, "设置伴娘");
        }
    }

    /**
     * Unregistering a receiver that is not registered throws in Android; catching it lets both
     * teardown paths call this.
     */
    private void unregisterEventReceiver() {
        try {
            unregisterReceiver(eventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
