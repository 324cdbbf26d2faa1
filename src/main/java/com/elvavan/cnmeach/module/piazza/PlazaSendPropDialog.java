/*
 * Shows a two-page dialog of props that can be sent to the author of a Tweet: the first page lists
 * the getVips and getZitis entries and the second lists the getCars entries, each in its own grid.
 * onCreate registers with EventBus, builds the empty lists, views and pager, then calls IQSender
 * for the plaza props. The reply arrives as a PlazaBuyProp event on the main thread, which fills
 * the lists and refreshes both grids. Tapping a prop closes this dialog and opens a confirmation;
 * on confirm, the balance in the prop's money type is checked, and the result is either a recharge
 * prompt leading to MyWallet or a give-gift broadcast. The bus registration is removed when the
 * window detaches.
 */
package com.elvavan.cnmeach.module.piazza;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.MyBalanceUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.wallet.MyWallet;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.PlazaBuyProp;
import net.dalrira.Prop;
import net.calnovan.IQSender;

public class PlazaSendPropDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Supplies the recipient nick for the confirmation text and the username for the gift
     * broadcast; the theme-only constructor does not set it.
     */
    private Tweet tweet;
    private RelativeLayout closeLayout;
    private TextView firstTab, secondTab;
    private ViewPager viewPager;
    private List<View> pageViews;
    private View firstPageView, secondPageView;
    private GridView firstGrid, secondGrid;
    private PlazaBuyPropGridAdapter firstAdapter, secondAdapter;
    /**
     * These lists are shared by reference with the grid adapters, so adding to them and then
     * calling notifyDataSetChanged is how the grids update.
     */
    private List<Prop> firstProps, secondProps;

    public PlazaSendPropDialog(Context context, Tweet tweet) {
        super(context, 2131689694);
        this.context = context;
        this.tweet = tweet;
    }

    public PlazaSendPropDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Tab clicks only move the pager; the tab colours change in pageChangeListener once the
        // page is selected.
        switch (view.getId()) {
            case 2131300721://关闭按钮
                dismiss();
                break;
            case 2131302964://左边的tab,vip、字体道具
                viewPager.setCurrentItem(0);
                break;
            case 2131302965://右边的tab,车辆道具
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(2131427652);
        // initPropLists must run before initViewPager because initGrids hands these lists to the
        // adapters, and initViews must run before initViewPager because it sets viewPager. The
        // request goes last so its reply finds the adapters in place.
        initPropLists();
        initViews();
        initViewPager();
        requestPlazaProps();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onCreate so the bus stops holding this dialog once its
        // window is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends to the existing lists rather than replacing them; a null event skips the additions
     * but still refreshes both grids.
     */
    public void onEventMainThread(PlazaBuyProp plazaBuyProps) {
        if (null != plazaBuyProps) {
            firstProps.addAll(plazaBuyProps.getVips());
            firstProps.addAll(plazaBuyProps.getZitis());
            secondProps.addAll(plazaBuyProps.getCars());
        }
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
    }

    private void initPropLists() {
        firstProps = new ArrayList<>();
        secondProps = new ArrayList<>();
    }

    private void initViewPager() {
        pageViews = new ArrayList<View>();

        LayoutInflater layoutInflater = getLayoutInflater();
        firstPageView = layoutInflater.inflate(2131428142, null);
        pageViews.add(firstPageView);

        secondPageView = layoutInflater.inflate(2131428152, null);
        pageViews.add(secondPageView);

        initGrids();

        // The adapter receives the same two-page list, so page 0 is the first grid and page 1 the
        // second, matching the indexes used in onClick and onPageSelected.
        viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
    }

    private void initGrids() {
        if (null != firstPageView) {
            firstGrid = (GridView) firstPageView.findViewById(2131297963);
            firstAdapter = new PlazaBuyPropGridAdapter(context, firstProps);
            firstGrid.setAdapter(firstAdapter);
            firstAdapter.notifyDataSetChanged();
            firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes the same list the adapter draws from, so it picks the
                    // tapped prop; the confirmation is built on the outer context before this
                    // dialog is dismissed.
                    showSendPropConfirm(context, firstProps.get(position), tweet);
                    dismiss();
                }
            });
        }

        if (null != secondPageView) {
            secondGrid = (GridView) secondPageView.findViewById(2131297964);
            secondAdapter = new PlazaBuyPropGridAdapter(context, secondProps);
            secondGrid.setAdapter(secondAdapter);
            secondAdapter.notifyDataSetChanged();
            secondGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    showSendPropConfirm(context, secondProps.get(position),  tweet);
                    dismiss();
                }
            });
        }
    }

    private void initViews() {
        closeLayout = (RelativeLayout) findViewById(2131300721);
        firstTab = (TextView) findViewById(2131302964);
        secondTab = (TextView) findViewById(2131302965);

        viewPager = (ViewPager) findViewById(2131300707);
        viewPager.addOnPageChangeListener(pageChangeListener);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    private void requestPlazaProps() {
        // Nothing is read back here; the props reach this dialog only through onEventMainThread.
        IQSender.getPlazaProp();
    }

    private void showSendPropConfirm(final Context context, final Prop prop, final Tweet tweet) {
        // A null prop shows nothing.
        if (null == prop) return;
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View confirmView = App.layoutinflater.inflate(2131427664, null);
        TextView tv2 = (TextView) confirmView.findViewById(2131302532);
        TextView tv3 = (TextView) confirmView.findViewById(2131302854);
        AutoBgButton cancel = (AutoBgButton) confirmView.findViewById(2131296661);
        AutoBgButton confirm = (AutoBgButton) confirmView.findViewById(2131296728);

        String recharge = context.getResources().getString(2131627912, prop.getPropName(), tweet.getNick());
        tv2.setText(recharge);
        SpannableStringBuilder style = new SpannableStringBuilder(recharge);
        // Colours the nick inside the formatted message. indexOf finds the first occurrence, so
        // for a nick of length 3 first found at index 8 the span covers indices 8 to 11, and if
        // the prop name contains the nick text, that earlier match is the one coloured.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9f00")), recharge.indexOf(tweet.getNick()), recharge.indexOf(tweet.getNick()) + tweet.getNick().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv2.setText(style);
        // Any money type other than "jindou" gets the second label, and the same split decides
        // which balance check runs on confirm.
        String moneyType = "jindou".equals(prop.getMoneyType()) ? context.getResources().getString(2131628553) : context.getResources().getString(2131624633);
        tv3.setText(String.format(context.getString(2131627582), prop.getPropGold(), moneyType));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The price string is turned into an int, with 0 passed as the fallback, before
                // the balance check for the matching currency.
                int coin = NumericUtils.parseInt(prop.getPropGold(), 0);
                boolean isMoneyEnough = "jindou".equals(prop.getMoneyType()) ? MyBalanceUtils.myJindouEnough(coin) : MyBalanceUtils.myGoldEnough(coin);
                if (!isMoneyEnough) {
                    //如果钱不够,提示去充值
                    final AlertDialog recharge = new AlertDialog.Builder(context).create();
                    // The recharge prompt reuses the confirmation layout, replacing its title and
                    // body text and hiding the price line.
                    View confirmView = App.layoutinflater.inflate(2131427664, null);
                    TextView tv1 = (TextView) confirmView.findViewById(2131302998);
                    TextView tv2 = (TextView) confirmView.findViewById(2131302532);
                    TextView tv3 = (TextView) confirmView.findViewById(2131302854);
                    AutoBgButton cancel = (AutoBgButton) confirmView.findViewById(2131296661);
                    AutoBgButton confirm = (AutoBgButton) confirmView.findViewById(2131296728);

                    tv1.setText(context.getResources().getString(2131627028));
                    tv2.setText(context.getResources().getString(2131627029));
                    tv3.setVisibility(View.GONE);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recharge.dismiss();
                        }
                    });

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recharge.dismiss();
                            Intent wallet = new Intent(context, MyWallet.class);
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                            // MyWallet in the task rather than stacking another one on top.
                            wallet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(wallet);
                        }
                    });

                    recharge.show();
                    // The custom view is set after show because an AlertDialog builds its window
                    // content on first show, which would otherwise replace it.
                    recharge.getWindow().setContentView(confirmView);
                } else {
                    //如果钱够,就请求送礼物
                    Intent it = new Intent();
                    // No purchase happens in this class: the request only leaves as a broadcast on
                    // the application context, carrying the prop id, the author's username as jid,
                    // and notice set to true.
                    it.setAction(Events.ACTION_REQUEST_GIVE_GIFT_TO_USER);
                    it.putExtra("id", prop.getId());
                    it.putExtra("jid", tweet.getUsername());
                    it.putExtra("notice", true);
                    App.ctx.sendBroadcast(it);
                }
            }
        });

        alertDialog.show();
        alertDialog.getWindow().setContentView(confirmView);
    }

    /**
     * Keeps the tab colours in step with the page whether it changed by a swipe or a tab click;
     * only onPageSelected does any work.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                firstTab.setTextColor(context.getResources().getColor(2131100046));
                secondTab.setTextColor(context.getResources().getColor(2131100025));
            } else {
                firstTab.setTextColor(context.getResources().getColor(2131100025));
                secondTab.setTextColor(context.getResources().getColor(2131100046));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Serves a fixed list of prebuilt page views; instantiateItem returns the stored view itself
     * as the page key, which is why isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public MyViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here lets instantiateItem add the same instance again later
            // without it still having a parent.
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
