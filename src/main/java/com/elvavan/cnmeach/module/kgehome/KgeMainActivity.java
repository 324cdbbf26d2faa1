/*
 * Builds a two-tab screen from two KgeHotFragment instances, created with 1 and 2, shown in a
 * ViewPager under a fixed tab indicator. Each rank-data event is forwarded to every fragment in
 * the list. The right title-bar button opens a web page, and a separate view goes to the plaza
 * screen after setting static plaza flags. Opening the screen also saves false under the
 * preference key built from the username and FIRST_REGISTER_USER_KTV_TIP.
 */
package com.elvavan.cnmeach.module.kgehome;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.PlazaSendActivity;
import com.elvavan.cnmeach.module.task.ViewpagerIndexTrans;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;

public class KgeMainActivity extends TitleBarActivity {
    /**
     * The order matches the titles in MyAdapter, so index 0 is the first tab; handleGetRankData
     * casts every entry to KgeHotFragment, so only that type may be added.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    FixedIndicatorView tabIndicator;
    ViewPager viewPager;
    IndicatorViewPager indicatorPager;

    @Override
    public void handleGetRankData(ALXmppEvent event) {
        super.handleGetRankData(event);
        // The same event goes to every fragment, with no filtering here.
        for (Fragment fragment : fragments) {
            KgeHotFragment hgeHotFragment = (KgeHotFragment) fragment;
            hgeHotFragment.updateXmppEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, KgeMainActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.kge_main);
        setCenterTextViewMessage("K歌之王");
        showTitleBar();
        setSligConfig(SligConfig.NON);
        enableSlidFinish(false);
        leftUseImageButton(false);
        rightUseImageButton(true);
        setRightButtonImageSrc(R.drawable.r_btn_ksong_icon);
        setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageConfig config = new WebPageConfig();
                    config.setTitle(getString(R.string.ktv_tip));
                    // The page address is MEACH_INFO with "ksong" appended.
                    config.setUrl(App.mVersionConfig.MEACH_INFO+"ksong");
                    Intent intent = new Intent();
                    intent.setClass(KgeMainActivity.this, WebViewActivity.class);
                    intent.putExtra("config", config);
                    startMyActivity(intent);
                }
            });
        fragments.add(new KgeHotFragment(1));
        fragments.add(new KgeHotFragment(2));
        tabIndicator = (FixedIndicatorView) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.my_ktv_page).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                    // The show type is set to 1 and App.isLoginPlaza reset only when the plaza was
                    // on another type; the two flags that follow are set on every click.
                    if (PlazaFragment.SHOW_TYPE != 1) {
                        PlazaFragment.SHOW_TYPE = 1;
                        App.isLoginPlaza = false;
                    }
                    PlazaFragment.isClickFayian = true;
                    PlazaSendActivity.isExecuteRecord = true;
                    gotoPlaza();
            }
        });
        tabIndicator.setOnTransitionListener(new ViewpagerIndexTrans().setColor(0xFFFF9F00, 0xFF686868).setSize(16, 16));
        tabIndicator.setScrollBar(new ColorBar(this, 0xFFFF9F00, 4));
        indicatorPager = new IndicatorViewPager(tabIndicator, viewPager);
        // A limit of 4 is larger than the two pages, so both fragments stay alive once created.
        indicatorPager.setPageOffscreenLimit(4);
        indicatorPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        PreferenceUtils.saveBooleanVal(App.myAccount.getUsername() + MyConstants.FIRST_REGISTER_USER_KTV_TIP, false);
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles = {"推荐", "排行榜"};

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Returns the drawn width in pixels as the bounds width plus the left offset, or 0 for a
         * null view.
         */
        private int measureTabTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }

            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();

            paint.getTextBounds(text, 0, text.length(), bounds);
            int textWidth = bounds.width() + bounds.left;
            return textWidth;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
            textView.setText(titles[position]);
            // The tab is 1.3 times the text width plus dip2px(8); for example, 100 px of text with
            // dip2px returning 16 gives 130 + 16 = 146 px.
            textView.setWidth((int) (measureTabTextWidth(textView) * 1.3f) + App.dip2px(getApplicationContext(), 8));
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so a data-set change rebuilds all pages
            // instead of keeping the old ones.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
