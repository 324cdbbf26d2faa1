/*
 * Shows the membership center: a swipeable pager with one page for each tier whose have flag is
 * "1", and three grids that list each tier's privileges along with a count line. During setup the
 * screen first shows cached tier data from AccountManager. Then, if sending is enabled, it shows a
 * progress indicator and asks the server through IQSender. The reply arrives in
 * handleVipCenterInfo, which refreshes the grid adapters, the counts and the pages. Buy buttons on
 * the fixed layout and on each inflated page start the matching tier's purchase intent, and a
 * PageIndicator follows the pager through the page-change listener.
 */
package com.elvavan.cnmeach.module.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.MyGridView;
import com.elvavan.cnmeach.common.view.PageIndicator;
import com.elvavan.cnmeach.module.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.VipBean;
import net.dalrira.VipPrivilegeBean;
import net.calnovan.ALXmppEvent;
import net.calnovan.IQSender;

public class VipCenterActivity extends TitleBarActivity {
    /**
     * The title, end-time and buy-button views (vipNTitle, vipNEndTimeText, vipNBuyButton) sit
     * inside the inflated pager pages and are looked up in bindVipPages. The count texts, buttons
     * and grids come from the activity layout in initViews.
     */
    private BabushkaText vip1Title;
    private BabushkaText vip2Title;
    private BabushkaText vip3Title;
    private TextView vip3BuyButton;
    private TextView vip2BuyButton;
    private TextView vip1BuyButton;
    private TextView vip3Button;
    private TextView vip2Button;
    private TextView vip1Button;
    private BabushkaText vip3CountText;
    private BabushkaText vip2CountText;
    private BabushkaText vip1CountText;
    private MyGridView vip3Grid;
    private MyGridView vip2Grid;
    private MyGridView vip1Grid;
    private VipMyGridAdapter vip3Adapter;
    private VipMyGridAdapter vip2Adapter;
    private VipMyGridAdapter vip1Adapter;
    private TextView vip1EndTimeText;
    private TextView vip2EndTimeText;
    private TextView vip3EndTimeText;
    /**
     * Each end time holds the tier's raw getEndtime() string. buildPages sets it for every entry
     * with a matching name, whatever its have flag, and bindVipPages reads it as seconds.
     */
    private String vip1EndTime ="";
    private String vip2EndTime ="";
    private String vip3EndTime ="";
    private ArrayList<VipBean> vipInfoList;
    /**
     * The privilege lists start empty so the adapters and updateCounts always begin with a list.
     * handleVipCenterInfo and buildPages replace each one with the tier's getList() and pass the
     * new list to the adapter through setList.
     */
    private ArrayList<VipPrivilegeBean> vip1Privileges;
    private ArrayList<VipPrivilegeBean> vip2Privileges;
    private ArrayList<VipPrivilegeBean> vip3Privileges;
    private ViewPager vpPager;
    /**
     * A new list is made on every buildPages call and holds only the pages shown. A tier's pager
     * position therefore depends on the order of entries in vipInfoList.
     */
    private List<View> pageViews;
    private View vip1PageView;
    private View vip2PageView;
    private View vip3PageView;
    private View emptyPageView;
    private PageIndicator piDot;
    /**
     * Each index holds the pager position of a tier's page, set to pageViews.size() - 1 right
     * after that page is added; -1 means no page has been recorded. Example: if only VIP1 and VIP3
     * have pages, in that order, vip1Index is 0 and vip3Index is 1.
     */
    private int vip1Index = -1;
    private int vip2Index = -1;
    private int vip3Index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate calls setupView itself, with no view, and that call sets the layout and starts
        // loading data.
        setupView(null);
        enableSlidFinish(false);
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);

        App.registerActivity(this, VipCenterActivity.class.getSimpleName());

        // The content layout must be set before initViews, because every findViewById there reads
        // from it.
        setTitleBarActivityContentView(R.layout.vip_center_activity);
        setCenterTextViewMessage(R.string.vip_center_title);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);

        // Order matters here. initViews creates the adapters and the empty lists that initData's
        // buildPages writes into, and the listeners need the button views to be found first.
        initViews();
        bindClickListeners();
        initData();

        // The cached data shown by initData stays until the server reply reaches
        // handleVipCenterInfo.
        requestVipInfo();
    }

    /**
     * Each grid gets its own adapter over an empty privilege list, so the grids render empty until
     * data arrives.
     */
    private void initViews() {
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        // pageChangeListener is a field initializer, so it already exists when this line runs.
        vpPager.addOnPageChangeListener(pageChangeListener);
        piDot = (PageIndicator) findViewById(R.id.piDot);

        vip3CountText = (BabushkaText)findViewById(R.id.vip3CountText);
        vip2CountText = (BabushkaText)findViewById(R.id.vip2CountText);
        vip1CountText = (BabushkaText)findViewById(R.id.vip1CountText);

        vip3Button = (TextView)findViewById(R.id.vip3Button);
        vip2Button = (TextView)findViewById(R.id.vip2Button);
        vip1Button = (TextView)findViewById(R.id.vip1Button);
        vip3Grid = (MyGridView)findViewById(R.id.vip3Grid);
        vip2Grid = (MyGridView)findViewById(R.id.vip2Grid);
        vip1Grid = (MyGridView)findViewById(R.id.vip1Grid);

        vipInfoList = new ArrayList<VipBean>();
        vip3Privileges = new ArrayList<VipPrivilegeBean>();
        vip2Privileges = new ArrayList<VipPrivilegeBean>();
        vip1Privileges = new ArrayList<VipPrivilegeBean>();

        vip3Adapter = new VipMyGridAdapter(getBaseContext(),vip3Privileges);
        vip2Adapter = new VipMyGridAdapter(getBaseContext(),vip2Privileges);
        vip1Adapter = new VipMyGridAdapter(getBaseContext(),vip1Privileges);

        vip3Grid.setAdapter(vip3Adapter);
        vip2Grid.setAdapter(vip2Adapter);
        vip1Grid.setAdapter(vip1Adapter);

    }

    private void bindClickListeners() {
        vip3Button.setOnClickListener(this);
        vip2Button.setOnClickListener(this);
        vip1Button.setOnClickListener(this);
    }

    private void initData() {
        // This replaces the empty list made in initViews. If nothing is cached (null), no pages
        // are built here and the pager stays empty until the server reply.
        vipInfoList = AccountManager.loadVipCenterInfo();
        ALlog.e("initData-----44444---->>>" + vipInfoList);
        if (vipInfoList != null) {
            buildPages();
        }
    }

    /**
     * Other screens use this to open the activity; it starts it from the given context with no
     * extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VipCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only response code 0 is used. Any other code just hides the progress indicator that
     * requestVipInfo showed. For entries named VIP_VIP1, VIP_VIP2 or VIP_VIP3, the tier's
     * privilege list goes to its grid adapter, and other names are skipped. A null or empty reply
     * list changes nothing on screen.
     */
    @Override
    public void handleVipCenterInfo(ALXmppEvent event) {
        super.handleVipCenterInfo(event);
        dismissLoadingProgress();
        if (event.getResponseCode() == 0) {
            if (vipInfoList != null) {
                vipInfoList.clear();
            }
            vipInfoList = (ArrayList<VipBean>) event.getData();
            if (vipInfoList != null && vipInfoList.size() > 0) {
                for (int i = 0; i < vipInfoList.size(); i++) {
                    String name = vipInfoList.get(i).getName();
                    if(name.equals("VIP_VIP1")){
                        vip1Privileges = vipInfoList.get(i).getList();
                        vip1Adapter.setList(vip1Privileges);
                        vip1Adapter.notifyDataSetChanged();
                        continue;
                    }
                    if(name.equals("VIP_VIP2")){
                        vip2Privileges = vipInfoList.get(i).getList();
                        vip2Adapter.setList(vip2Privileges);
                        vip2Adapter.notifyDataSetChanged();
                        continue;
                    }
                    if(name.equals("VIP_VIP3")){
                        vip3Privileges = vipInfoList.get(i).getList();
                        vip3Adapter.setList(vip3Privileges);
                        vip3Adapter.notifyDataSetChanged();
                        continue;
                    }
                }
                // updateCounts runs after the loop so each count line reads the list just
                // assigned. buildPages then rebuilds the pager from the same vipInfoList.
                updateCounts();
                buildPages();
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The left title button is registered to this listener in setupView, so its clicks also
        // arrive here. The super call sees them first, and ids not matched below fall to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vip1Button:
                App.buyVip1Intent(this,0);
                break;
            case R.id.vip2Button:
                App.buyVip2Intent(this,0);
                break;
            case R.id.vip3Button:
                App.buyVip3Intent(this,0);
                break;
            default:
                break;
        }
    }

    /**
     * Each tier's count line is built from three pieces: the beginning string, the size of that
     * tier's privilege list in the count color, and the end string. Example: a VIP3 list of 4
     * privileges gives beginning + "4" + end. Each text is reset before its pieces are added and
     * displayed.
     */
    private void updateCounts(){
        vip3CountText.reset();
        vip3CountText.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_vip_count_beginning)).build());
        vip3CountText.addPiece(new BabushkaText.Piece.Builder(vip3Privileges.size()+"").textColor(getResources().getColor(R.color.vip_center_count)).build());
        vip3CountText.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_vip_count_end)).build());
        vip3CountText.display();

        vip2CountText.reset();
        vip2CountText.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_vip_count_beginning)).build());
        vip2CountText.addPiece(new BabushkaText.Piece.Builder(vip2Privileges.size()+"").textColor(getResources().getColor(R.color.vip_center_count)).build());
        vip2CountText.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_vip_count_end)).build());
        vip2CountText.display();

        vip1CountText.reset();
        vip1CountText.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_vip_count_beginning)).build());
        vip1CountText.addPiece(new BabushkaText.Piece.Builder(vip1Privileges.size()+"").textColor(getResources().getColor(R.color.vip_center_count)).build());
        vip1CountText.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_vip_count_end)).build());
        vip1CountText.display();
    }

    private void requestVipInfo() {
        // The progress indicator is shown and the request sent only when App.isSendDataEnable() is
        // true. Otherwise the cached data from initData stays on screen.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            IQSender.getVipInfo();
        }
    }

    /**
     * Serves a fixed list of views that are already inflated. Each position's view is added to the
     * container when the page is created and removed when it is destroyed. The view itself is the
     * page key, so isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public MyViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), 0);

            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * For each tier entry, stores its end time and privileges and pushes the privileges to the
     * tier's grid. It inflates a page only when the entry's have flag is "1", appending pages in
     * list order. With a null or empty list a single empty-header page is shown instead.
     */
    private void buildPages() {
        pageViews = new ArrayList<View>();
        LayoutInflater li = getLayoutInflater();
        if (vipInfoList != null && vipInfoList.size() > 0) {
            for (int i = 0; i < vipInfoList.size(); i++) {
                String name = vipInfoList.get(i).getName();
                String have = vipInfoList.get(i).getHave();
                if (name.equals("VIP_VIP1")) {
                    vip1EndTime = vipInfoList.get(i).getEndtime();
                    vip1Privileges = vipInfoList.get(i).getList();
                    vip1Adapter.setList(vip1Privileges);
                    vip1Adapter.notifyDataSetChanged();
                    if (have.equals("1")) {
                        vip1PageView = li.inflate(R.layout.vip1,
                                null);
                        pageViews.add(vip1PageView);
                        // Stores the position of this page in the pager.
                        vip1Index = pageViews.size() - 1;
                    }
                    continue;
                }
                if (name.equals("VIP_VIP2")) {
                    vip2EndTime = vipInfoList.get(i).getEndtime();
                    vip2Privileges = vipInfoList.get(i).getList();
                    vip2Adapter.setList(vip2Privileges);
                    vip2Adapter.notifyDataSetChanged();
                    if (have.equals("1")) {
                        vip2PageView = li.inflate(R.layout.vip2,
                                null);
                        pageViews.add(vip2PageView);
                        vip2Index = pageViews.size() - 1;
                    }
                    continue;
                }
                if (name.equals("VIP_VIP3")) {
                    vip3EndTime = vipInfoList.get(i).getEndtime();
                    vip3Privileges = vipInfoList.get(i).getList();
                    vip3Adapter.setList(vip3Privileges);
                    vip3Adapter.notifyDataSetChanged();
                    if (have.equals("1")) {
                        vip3PageView = li.inflate(R.layout.vip3,
                                null);
                        pageViews.add(vip3PageView);
                        vip3Index = pageViews.size() - 1;
                    }
                    continue;
                }
            }

        }else{
            emptyPageView = li.inflate(R.layout.vip_center_empty_header, null);
            pageViews.add(emptyPageView);
        }
        // This covers a non-empty list in which no entry has a recognized name with have equal to
        // "1", a case the else branch above does not reach.
        if (pageViews.size() == 0) {
            emptyPageView = li.inflate(R.layout.vip_center_empty_header, null);
            pageViews.add(emptyPageView);
        }
        // Fills the inflated pages' titles, end times and buy buttons before they are handed to
        // the pager.
        bindVipPages();
        vpPager.setAdapter(new MyViewPagerAdapter(pageViews));

        // Opens on the page for the user's own level from App.myVcard. Levels 1 to 3 select that
        // tier's recorded index, other positive levels make no selection call, and 0 or below
        // opens the first page. Example: level 2 with pages [VIP1, VIP2] selects index 1.
        int vipscore = App.myVcard.getViplevel();
        if (vipscore > 0) {
            int s_vipscore = App.myVcard.getViplevel();
            switch (s_vipscore) {
                case 3:
                    vpPager.setCurrentItem(vip3Index);
                    break;
                case 2:
                    vpPager.setCurrentItem(vip2Index);
                    break;
                case 1:
                    vpPager.setCurrentItem(vip1Index);
                    break;
                default:
                    break;
            }
        } else {
            vpPager.setCurrentItem(0);
        }
        // There is one dot per page. The dots are hidden when only one page exists, which includes
        // the empty-header case.
        piDot.setDotCount(vpPager.getAdapter().getCount());
        piDot.setDotDrawable(getResources().getDrawable(R.drawable.vip_dot));
        if (pageViews.size() > 1) {
            piDot.setVisibility(View.VISIBLE);
        } else {
            piDot.setVisibility(View.GONE);
        }
    }

    /**
     * Each inflated tier page gets a three-piece title with the tier name in the count color, its
     * formatted end time and a buy button that starts that tier's purchase intent. Tiers with no
     * inflated page are skipped.
     */
    private void bindVipPages() {
        if (vip1PageView != null) {
            vip1Title = (BabushkaText) vip1PageView
                    .findViewById(R.id.vip1Title);
            vip1EndTimeText = (TextView) vip1PageView
                    .findViewById(R.id.vip1EndTimeText);
            vip1BuyButton = (TextView) vip1PageView
                    .findViewById(R.id.vip1BuyButton);

            vip1Title.reset();
            vip1Title.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_pager_title_beginning)).build());
            vip1Title.addPiece(new BabushkaText.Piece.Builder("VIP1").textColor(getResources().getColor(R.color.vip_center_count)).build());
            vip1Title.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_pager_title_end)).build());
            vip1Title.display();

            // The end time is read as seconds and multiplied by 1000 to get milliseconds before
            // formatting. For example, "1500000000" becomes 1500000000000.
            vip1EndTimeText.setText(DateUtils.getFormatTime(Long.parseLong(vip1EndTime) * 1000));
            // Once this tier's page exists, the fixed-layout button for the tier is given the buy
            // label.
            vip1Button.setText(getResources().getString(R.string.vip_center_buy));
            vip1BuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.buyVip1Intent(VipCenterActivity.this,0);
                }
            });
        }
        if (vip2PageView != null) {
            vip2Title = (BabushkaText) vip2PageView
                    .findViewById(R.id.vip2Title);
            vip2EndTimeText = (TextView) vip2PageView
                    .findViewById(R.id.vip2EndTimeText);
            vip2BuyButton = (TextView) vip2PageView
                    .findViewById(R.id.vip2BuyButton);

            vip2Title.reset();
            vip2Title.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_pager_title_beginning)).build());
            vip2Title.addPiece(new BabushkaText.Piece.Builder("VIP2").textColor(getResources().getColor(R.color.vip_center_count)).build());
            vip2Title.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_pager_title_end)).build());
            vip2Title.display();

            vip2EndTimeText.setText(DateUtils.getFormatTime(Long.parseLong(vip2EndTime) * 1000));
            vip2Button.setText(getResources().getString(R.string.vip_center_buy));
            vip2BuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.buyVip2Intent(VipCenterActivity.this,0);
                }
            });
        }
        if (vip3PageView != null) {
            vip3Title = (BabushkaText) vip3PageView
                    .findViewById(R.id.vip3Title);
            vip3EndTimeText = (TextView) vip3PageView
                    .findViewById(R.id.vip3EndTimeText);
            vip3BuyButton = (TextView) vip3PageView
                    .findViewById(R.id.vip3BuyButton);

            vip3Title.reset();
            vip3Title.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_pager_title_beginning)).build());
            vip3Title.addPiece(new BabushkaText.Piece.Builder("VIP3").textColor(getResources().getColor(R.color.vip_center_count)).build());
            vip3Title.addPiece(new BabushkaText.Piece.Builder(getString(R.string.vip_center_pager_title_end)).build());
            vip3Title.display();

            vip3EndTimeText.setText(DateUtils.getFormatTime(Long.parseLong(vip3EndTime) * 1000));
            vip3Button.setText(getResources().getString(R.string.vip_center_buy));
            vip3BuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.buyVip3Intent(VipCenterActivity.this,0);
                }
            });
        }
    }

    /**
     * Only onPageSelected does any work: it moves the active dot to the new position.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private void selectDot(int idx) {
        piDot.setActiveDot(idx);
    }

}
