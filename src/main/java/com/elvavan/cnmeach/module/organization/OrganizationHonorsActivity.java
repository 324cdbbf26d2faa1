/*
 * Shows an organization's medals in a grid and, when one is tapped, a popup that pages through
 * that medal's levels. onCreate broadcasts a request for the organization id; the reply arrives
 * through handleOrgXunzhang, which stores the honor list and fills OrganizationHonorsAdapter. A
 * tap on a real medal cell builds the detail view in loadCheckCodePopView and passes it to
 * ALPopWindowUtils. That method prepares the levels list, which the page-change listener and the
 * previous/next button listeners share, with currentPage tracking the visible level and bounding
 * the arrow buttons.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltenor.view.library.PagedAdapter;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.common.view.MedalItem;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.MedalLevel;
import net.dalrira.OrgHonor;
import net.calnovan.ALXmppEvent;

/**
 * 军团-勋章概览
 */
public class OrganizationHonorsActivity extends BaseActivity implements View.OnClickListener,
        ALPopWindowUtils.NewPopWindowCallback {

    private ImageButton backButton;
    private TextView titleView;
    private GridView honorGrid;
    private TextView emptyView;
    /**
     * Replaced by each reply; the grid click listener also reads it to tell real medal cells from
     * padding cells.
     */
    private ArrayList<OrgHonor> honors;
    private OrganizationHonorsAdapter adapter;
    private String orgId;
    OrgHonor currentHonor;
    /**
     * Created by the first popup and reused by later ones.
     */
    private BitmapDrawable background;

    private TextView nameView;
    private TextView levelView;
    private TextView hiddenView;
    private TextView descView;
    private Button prevButton;
    private Button nextButton;
    private Button hiddenButton;
    private PagedView pagedView;
    /**
     * Index into levels of the page shown; set by onPageChanged and read by the arrow listeners.
     */
    private int currentPage;
    private final String TAG = "OrganizationHonorsActivity";

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void handleOrgXunzhang(ALXmppEvent event) {
        // The event data is cast to a list of OrgHonor, and refreshHonors shows the grid or the
        // empty view.
        super.handleOrgXunzhang(event);
        dismissLoadingProgress();
        honors = (ArrayList<OrgHonor>) event.getData();
        refreshHonors();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.close_button:
            closeActivity();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "OrganizationHonorsActivity");
        setContentRes(R.layout.activity_organization_honors);
        orgId = getIntent().getStringExtra("orgid");
        initViews();
        requestHonors(orgId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // clear drops the adapter's items and recycles its background bitmap.
            adapter.clear();
            adapter = null;
        }
        App.getApplication(this).getBitmapCache().trimMemory(true, "OrganizationHonorsActivity");
    }

    @Override
    protected void onResume() {
        setupView(findViewById(R.id.close_button));
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // onStop trims this screen's cache entries with the false flag; onDestroy uses true.
        App.getApplication(this).getBitmapCache().trimMemory(false, "OrganizationHonorsActivity");
        super.onStop();
    }

    public void showMedalLevel(OrgHonor honor) {
        BasePopWindowConfig config = new BasePopWindowConfig(this);
        config.setCallback(this);

        // The inflated mask layout is the popup container and the detail view is its content; this
        // activity is the callback, and its onPopWindowClosed does nothing.
        ALPopWindowUtils.showPopWindow(((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.common_popwindow_scrollmasklayout, null),
                loadCheckCodePopView(honor), config);
    }

    @Override
    public void onPopWindowClosed() {

    }

    private void closeActivity() {
        finish();
    }

    private void initViews() {

        setupView(findViewById(R.id.close_button));
        backButton = (ImageButton) findViewById(R.id.close_button);
        titleView = (TextView) findViewById(R.id.title);
        honorGrid = (GridView) findViewById(R.id.grid_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        adapter = new OrganizationHonorsAdapter(OrganizationHonorsActivity.this);
        honorGrid.setAdapter(adapter);
        // Tags the adapter with this screen's name.
        adapter.setRecyleTag("OrganizationHonorsActivity");
        backButton.setOnClickListener(this);
    }

    private void refreshHonors() {
        dismissLoadingProgress();
        if (honors != null && honors.size() > 0) {
            emptyView.setVisibility(View.GONE);
            honorGrid.setVisibility(View.VISIBLE);
            // The adapter keeps this same list reference instead of copying it.
            adapter.setItems(honors);
            honorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter pads the grid with blank cells past honors.size() (5 honors give
                    // 12 cells), so taps on padding cells are ignored.
                    if (position < honors.size()) {
                        OrgHonor honor = honors.get(position);
                        showHonorDetail(honor);
                    }
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
            honorGrid.setVisibility(View.GONE);
        }
    }

    private void requestHonors(String orgId) {
        // When sending is disabled, no progress is shown and nothing is requested.
        if (App.isSendDataEnable()) {
            showLoadingProgress();
            Intent request = new Intent(Events.ACTION_REQUEST_ORGANIZATION_HONORS);
            request.putExtra("orgid", orgId);
            sendBroadcast(request);
        }
    }

    private void showHonorDetail(OrgHonor honor) {
        showMedalLevel(honor);
    }

    public View loadCheckCodePopView(OrgHonor honor) {
        currentHonor = honor;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View couponView = inflater.inflate(R.layout.layout_organization_honor_detail, null);
        if (background == null) {
            background = BitmapUtil.createBitmapDrawable(R.drawable.pop_195);
        }

        couponView.findViewById(R.id.layout_organization_honor_detail_contentparent)
                .setBackgroundDrawable(background);

        nameView = (TextView) couponView.findViewById(R.id.text_medal_title);
        levelView = (TextView) couponView.findViewById(R.id.text_medal_level);
        descView = (TextView) couponView.findViewById(R.id.text_medal_desc);
        hiddenView = (TextView) couponView.findViewById(R.id.text_medal_hiddendesc);

        prevButton = (Button) couponView.findViewById(R.id.button_prev);
        prevButton.setOnClickListener(prevClickListener);
        nextButton = (Button) couponView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(nextClickListener);
        hiddenButton = (Button) couponView.findViewById(R.id.button_hiddendesc);
        goneView(hiddenButton);
        goneView(hiddenView);
        pagedView = (PagedView) couponView.findViewById(R.id.paged_medal);
        // An empty current level is written back into the honor as "1". getCurlevel must hold a
        // decimal integer, because it is parsed further down.
        String level = honor.getCurlevel();
        if (StringUtil.isEmpty(level)) {
            honor.setCurlevel("1");
        }
        nameView.setText(honor.getName());
        levelView.setText("(LV." + honor.getCurlevel() + ")");
        descView.setText(honor.getDesc());
        // This is the honor's own list, so the insertion below changes the honor and stays for
        // later popups of the same medal.
        levels = honor.getLevelList();
        // This check counts the level-1 entry inserted below.
        if (levels.size() == 0 || (levels.size() == 1 && levels.get(0).getLv().equals("1"))) {
            inVisibleView(levelView);
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            showView(levelView);
        }
        // The level-1 page is built from the honor's ori fields. It is inserted only when the
        // first entry is not already level "1", so reopening the same medal does not add it twice.
        MedalLevel medal = new MedalLevel();
        medal.setFileid(honor.getOriFileid());
        medal.setDesc(honor.getOriDesc());
        medal.setName(honor.getOriName());
        medal.setLv("1");
        if (levels.size() != 0) {
            if (!levels.get(0).getLv().equals("1")) {
                levels.add(0, medal);
            }
        } else {
            levels.add(0, medal);
            // With only the inserted level there is a single page, so both arrows get their
            // end-of-range images here.
            nextButton.setBackgroundResource(R.drawable.no_next_icon);
            prevButton.setBackgroundResource(R.drawable.cur_icon);
        }
        pagedView.setAdapter(new MedalViewPageAdapter(levels));
        pagedView.setOnPageChangeListener(pageChangeListener);
        // Reset to 0 before scrolling; onPageChanged then stores the page actually reached.
        currentPage = 0;
        // Levels are 1-based and pages 0-based: a current level of "3" scrolls to page 2.
        pagedView.smoothScrollToPage(Integer.parseInt(honor.getCurlevel()) - 1);
        return couponView;
    }

    PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {

        @Override
        public void onStopTracking(PagedView pagedView) {

        }

        @Override
        public void onStartTracking(PagedView pagedView) {

        }

        @Override
        public void onPageChanged(PagedView pagedView, int scrollX, int whichPage) {
            // whichPage indexes levels directly, since the adapter was built from the same list.
            MedalLevel item = levels.get(whichPage);
            nameView.setText(item.getName());
            levelView.setText("(LV." + item.getLv() + ")");
            descView.setText(item.getDesc());
            currentPage = whichPage;
            // With 3 levels: page 0 shows cur and next, page 1 shows pre and next, page 2 shows
            // pre and no_next.
            if (whichPage == 0) {
                prevButton.setBackgroundResource(R.drawable.cur_icon);
                if (levels.size() == 1) {
                    nextButton.setBackgroundResource(R.drawable.no_next_icon);
                } else {
                    nextButton.setBackgroundResource(R.drawable.next_icon);
                }
            } else if (whichPage == levels.size() - 1) {
                nextButton.setBackgroundResource(R.drawable.no_next_icon);
                prevButton.setBackgroundResource(R.drawable.pre_icon);
            } else {
                nextButton.setBackgroundResource(R.drawable.next_icon);
                prevButton.setBackgroundResource(R.drawable.pre_icon);
            }
            // Trims this screen's bitmap cache entries after every page change.
            App.getApplication(OrganizationHonorsActivity.this).getBitmapCache()
                    .trimMemory(false, "OrganizationHonorsActivity");
        }
    };

    private class MedalViewPageAdapter extends PagedAdapter {
        private ArrayList<MedalLevel> items = new ArrayList<MedalLevel>();

        private String recycleTag;

        public MedalViewPageAdapter(ArrayList<MedalLevel> levels) {
            // Holds the same list that levels refers to.
            items = levels;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedalItem item;
            MedalLevel medalLevel = items.get(position);
            // A reused view is cast back to MedalItem, since this adapter creates only MedalItem
            // views.
            if (convertView == null) {
                item = new MedalItem(OrganizationHonorsActivity.this);
            } else {
                item = (MedalItem) convertView;
            }
            item.setRecycleTag("OrganizationHonorsActivity");
            item.showGiftImg(medalLevel.getFileid());
            return item;
        }

        public void setRecycleTag(String recycleTag) {
            this.recycleTag = recycleTag;
        }
    }

    View.OnClickListener prevClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Stops at the first page instead of scrolling to -1.
            if (currentPage == 0) {
                return;
            }
            pagedView.smoothScrollToPage(currentPage - 1);
        }

    };

    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // the last page is bounded by the medal's level count
            if (currentPage == (levels.size() - 1)) {
                return;
            }
            pagedView.smoothScrollToPage(currentPage + 1);
        }

    };

    /**
     * Stays null until the first popup is built; the page-change and next-button listeners read
     * it.
     */
    ArrayList<MedalLevel> levels = null;

}
