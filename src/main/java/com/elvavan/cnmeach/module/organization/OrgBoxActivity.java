/*
 * The activity shows two kinds of organization box, gold and silver (sent to the server as "gold"
 * and "jindou"), each with its own prize list, key count and paged grid of props, and lets the
 * user open the selected kind over XMPP. Tab clicks in onClick set isGold and then either fetch
 * that kind's info once through requestBoxInfo or redraw from cached data with refreshBoxView.
 * handleGetOrgBoxInfoEvent stores the reply, derives pages of four props, rebuilds the grid pages
 * and redraws. Clicking the box shows a free or a paid prompt depending on the local key count;
 * confirming sends an open request, and handleOpenOrgBoxEvent starts a three-round shake, then a
 * frame animation, then the won props. Three overlays (main layout, cost prompt, props detail) are
 * switched by showView and goneView, and leaving sends an exit request and resets the flags.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.animation.animationimage.AnimationImage;
import com.elvavan.cnmeach.common.view.GamePropsPageControlView;
import com.elvavan.cnmeach.common.view.GamePropsViewPager;
import com.elvavan.cnmeach.common.view.MyGridView;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.wallet.MyWallet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.dalrira.OrgBoxInfo;
import net.dalrira.Props;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;

public class OrgBoxActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the two child views of one grid cell and is stored in the cell's tag, so a recycled
     * cell skips findViewById.
     */
    class ItemViewHolder {
        private NetworkedCacheableImageView imageView;
        private TextView nameView;
    }

    /**
     * Adapter over one page-sized slice of a props list, copied when it is built, so later changes
     * to the source list reach the grid only through a rebuild in buildGridViews.
     */
    private class MyGridViewAdapter extends BaseAdapter {
        /**
         * Four matches the 4.0f divisor used for the page counts in handleGetOrgBoxInfoEvent and
         * the setNumColumns(4) call in buildGridViews, so each page is exactly one row; changing
         * one of these without the others breaks the paging.
         */
        public static final int PAGE_SIZE = 4;
        private ArrayList<Props> items;
        private String tag;

        /**
         * Copies indexes start to end-1, stopping early at the list's end. For example, with 10
         * props and pageNum 2, start is 8 and end is 12, and the loop stops at size 10, leaving 2
         * items. The list must not be null, but buildGridViews only reaches this constructor when
         * the page count is above zero, and that count is set only when props is non-null and
         * non-empty.
         */
        public MyGridViewAdapter(ArrayList<Props> list, int pageNum, String tag) {
            this.tag = tag;
            this.items = new ArrayList();
            int start = PAGE_SIZE * pageNum;
            int end = start + PAGE_SIZE;
            while (start < list.size() && start < end) {
                this.items.add((Props) list.get(start));
                start++;
            }
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Inflates the cell layout and caches its views in a holder on first use; a recycled view
         * reuses its holder, and only the name and image are rebound to the props at this
         * position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = App.layoutinflater.inflate(2131427505, null);
                holder.imageView = (NetworkedCacheableImageView) convertView.findViewById(2131300944);
                holder.nameView = (TextView) convertView.findViewById(2131300987);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            Props item = (Props) this.items.get(position);
            holder.nameView.setText(item.getPropsName());
            // The adapter's tag is passed through to the image loader with every request, so all
            // cells built by buildGridViews share the "OrgBoxActivity" tag.
            holder.imageView.loadImage(App.getBareFileId(item.fileid), false, 0.0f, this.tag, false, true);
            return convertView;
        }
    }

    /**
     * Pager adapter over prebuilt grid pages. It keeps the list reference it was given, which is
     * the activity's goldPages or silverPages, so buildGridViews refilling that list changes the
     * pages shown after notifyDataSetChanged.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        private ArrayList<MyGridView> pageViews;

        public MyViewPagerAdapter(ArrayList<MyGridView> pageViews) {
            this.pageViews = pageViews;
        }

        /**
         * The object passed in is the page view itself, as returned by instantiateItem, so it can
         * be removed directly.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public int getCount() {
            return this.pageViews.size();
        }

        /**
         * Adds the stored page view and returns that same view as the page key; this is why
         * isViewFromObject can compare by identity.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) this.pageViews.get(position));
            return this.pageViews.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Number of shake rounds played before the box opens
    private int animationRepeatCount;
    /**
     * Returns from the cost prompt to the main layout (handled in onClick).
     */
    private ImageView backButton;
    private ImageView boxBackground;
    private FrameLayout costPromptLayout;
    private TextView costPromptText;
    private TextView freePromptText;
    private TextView countText;
    /**
     * This list object is handed to goldPagerAdapter in setupPagers and refilled in place by
     * buildGridViews, so it must be cleared and refilled, never replaced.
     */
    private ArrayList<MyGridView> goldPages;
    private ArrayList<MyGridView> silverPages;
    /**
     * ceil(props / 4) from the last gold reply that had props; it stays at its previous value (0
     * at start) when a reply carries no props.
     */
    private int goldPageCount;
    private int silverPageCount;
    /**
     * Holds only the adapter of the last gold page built, because buildGridViews overwrites it on
     * each loop pass.
     */
    private MyGridViewAdapter goldGridAdapter;
    private MyGridViewAdapter silverGridAdapter;
    private OrgBoxInfo goldInfo;
    private LinearLayout goldTab;
    private FrameLayout mainLayout;
    private LinearLayout itemSlot1;
    private LinearLayout itemSlot2;
    private LinearLayout itemSlot3;
    private LinearLayout itemSlot4;
    private NetworkedCacheableImageView itemImage1;
    private NetworkedCacheableImageView itemImage2;
    private NetworkedCacheableImageView itemImage3;
    private NetworkedCacheableImageView itemImage4;
    private TextView itemName1;
    private TextView itemName2;
    private TextView itemName3;
    private TextView itemName4;
    private TextView goldLabel;
    private ImageView goldTabBackground;
    /**
     * Selected tab; refresh, prompt, open and key-count updates all read it, and the constructor
     * starts it false, so the first fetch in onStart is for silver.
     */
    private boolean isGold;
    private final String logTag;
    private DisplayImageOptions displayOptions;
    /**
     * Listener with empty callbacks, attached to a pager each time box info arrives.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private FrameLayout propsDetailLayout;
    private TextView propsDetailName;
    private ImageView propsDetailClose;
    private NetworkedCacheableImageView propsDetailImage;
    /**
     * Props returned by the last successful open, shown by showProps once the open animation ends.
     */
    private Props openedProps;
    /**
     * Set true by showFreePrompt and false by showCostPrompt; the confirm click sends key=use or
     * key=notuse from it, and a successful open decrements the local key count only when it is
     * true.
     */
    private boolean useKey;
    // Set once the server has returned the opened props, shown when the open animation ends
    private boolean openPending;
    private ImageView openButton;
    /**
     * Parsed from the silverkey field of the box info and decremented locally after each key-based
     * open; hasKeys and the key counter text read it.
     */
    private int silverKeyCount;
    private int goldKeyCount;
    private String orgId;
    /**
     * True until the gold tab's first fetch; the tab click clears it before calling
     * requestBoxInfo, so later clicks redraw from goldInfo instead of fetching again.
     */
    private boolean goldInfoPending;
    private boolean silverInfoPending;
    private OrgBoxInfo silverInfo;
    private MyViewPagerAdapter goldPagerAdapter;
    private MyViewPagerAdapter silverPagerAdapter;
    private LinearLayout silverTab;
    private GamePropsViewPager goldPager;
    private GamePropsViewPager silverPager;
    private GamePropsPageControlView goldPageControl;
    private GamePropsPageControlView silverPageControl;
    private ImageView confirmButton;
    private ImageView silverTabBackground;
    private TextView silverLabel;

    /**
     * Starts with empty OrgBoxInfo and Props objects so refreshBoxView and showCostPrompt can read
     * them before any server reply arrives; both kinds are marked pending so each is fetched once.
     */
    public OrgBoxActivity() {
        this.goldInfo = new OrgBoxInfo();
        this.silverInfo = new OrgBoxInfo();
        this.goldInfoPending = true;
        this.silverInfoPending = true;
        this.isGold = false;
        this.logTag = "OrgBoxActivity";
        this.openedProps = new Props();
        this.useKey = true;
        this.openPending = false;
        this.silverKeyCount = 0;
        this.goldKeyCount = 0;
        this.animationRepeatCount = 0;
        this.displayOptions = null;
        this.goldPages = new ArrayList();
        this.silverPages = new ArrayList();
        this.goldPageCount = 0;
        this.silverPageCount = 0;
        this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        };
    }

    /**
     * Counts shake rounds on one AnimationSet: each end increments animationRepeatCount and
     * restarts the same set until the count reaches 3, then clears the box animation and plays the
     * open animation. Starting from 0 (set by playKeyAnimation), the ends go 0 to 1 and restart, 1
     * to 2 and restart, then 2 to 3 and open, giving three 500 ms rounds.
     */
    private void startOneTimesAnimation(final View view, final AnimationSet animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                OrgBoxActivity.this.animationRepeatCount = OrgBoxActivity.this.animationRepeatCount + 1;
                if (OrgBoxActivity.this.animationRepeatCount < 3) {
                    // Calling back into this method sets the same listener again on the same set
                    // before restarting it.
                    OrgBoxActivity.this.startOneTimesAnimation(view, animation);
                    return;
                }
                OrgBoxActivity.this.openButton.clearAnimation();
                OrgBoxActivity.this.playOpenAnimation();
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Handles the box info reply. A response code of 0 stores the data in the gold or silver slot
     * according to the reply's own isGold flag, not the selected tab. Any other code shows the
     * error dialog, whose only button finishes the activity.
     */
    public void handleGetOrgBoxInfoEvent(ALXmppEvent event) {
        super.handleGetOrgBoxInfoEvent(event);
        if (event.getResponseCode() == 0) {
            OrgBoxInfo info = (OrgBoxInfo) event.getData();
            if (info == null) {
                // A successful reply without data returns before any redraw, leaving the previous
                // state on screen.
                return;
            }
            if (info.isGold) {
                this.goldInfo = info;
                this.goldKeyCount = NumericUtils.parseInt(info.goldkey, 0);
                if (this.goldInfo.props != null && this.goldInfo.props.size() > 0) {
                    // Pages of four, rounded up: for example, 5 props give 5 / 4 = 1.25, which
                    // rounds up to 2 pages, the second holding one prop.
                    this.goldPageCount = (int) Math.ceil((double) (((float) this.goldInfo.props.size()) / 4.0f));
                }
                this.goldPager.setOnPageChangeListener(this.pageChangeListener);
                // The grid pages must be rebuilt before notifyDataSetChanged, because the pager
                // adapter reads the same list the rebuild refills.
                buildGridViews(true);
                this.goldPagerAdapter.notifyDataSetChanged();
            } else {
                this.silverInfo = info;
                this.silverKeyCount = NumericUtils.parseInt(info.silverkey, 0);
                if (this.silverInfo.props != null && this.silverInfo.props.size() > 0) {
                    this.silverPageCount = (int) Math.ceil((double) (((float) this.silverInfo.props.size()) / 4.0f));
                }
                this.silverPager.setOnPageChangeListener(this.pageChangeListener);
                buildGridViews(false);
                this.silverPagerAdapter.notifyDataSetChanged();
            }
            // Redraws the currently selected tab, which may differ from the kind this reply was
            // for.
            refreshBoxView(this.isGold);
            return;
        }
        showErrorDialog(getString(2131627927));
    }

    /**
     * Handles the open reply. On success it stores the won props, arms openPending and starts the
     * counted shake, which ends in playOpenAnimation and then showProps. On failure, codes 823 and
     * 824 switch to the paid prompt, 825 and 826 offer the recharge dialog, 827 shows the error
     * dialog that finishes the activity, and 10001 to 10004 show the server's text as a toast, or
     * a local string when that text is empty. Other codes are ignored.
     */
    public void handleOpenOrgBoxEvent(ALXmppEvent event) {
        super.handleOpenOrgBoxEvent(event);
        int code = event.getResponseCode();
        String codeStr = event.getStrData1();
        if (code == 0) {
            // Stops the idle shake started by refreshBoxView so the counted three-round shake
            // replaces it.
            this.openButton.clearAnimation();
            this.openedProps = (Props) event.getData();
            this.openPending = true;
            playKeyAnimation(this.isGold, false);
            // Only an open that used a key lowers the local count; a paid open leaves the count
            // unchanged.
            if (!this.isGold) {
                if (this.useKey) {
                    this.silverKeyCount--;
                }
            } else if (this.useKey) {
                this.goldKeyCount--;
            }
        } else {
            switch (code) {
                case 823:
                    showCostPrompt(this.isGold);
                    break;
                case 824:
                    showCostPrompt(this.isGold);
                    break;
                case 825:
                    showRechargeDialog();
                    break;
                case 826:
                    showRechargeDialog();
                    break;
                case 827:
                    showErrorDialog(getString(2131627351));
                    break;
                case 10001:
                    if (TextUtils.isEmpty(codeStr)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624634));
                        return;
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(codeStr);
                        return;
                    }
                case 10002:
                    if (TextUtils.isEmpty(codeStr)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625158));
                        return;
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(codeStr);
                        return;
                    }
                case 10003:
                    if (TextUtils.isEmpty(codeStr)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131625076));
                        return;
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(codeStr);
                        return;
                    }
                case 10004:
                    if (TextUtils.isEmpty(codeStr)) {
                        MyToastUtil.getInstance().showToastOnCenter(getResources().getString(2131624299));
                        return;
                    } else {
                        MyToastUtil.getInstance().showToastOnCenter(codeStr);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * The "orgid" extra is the only organization value sent in requestBoxInfo. onCreate calls this
     * after setupView, and onStart runs after onCreate, so orgId is set before the first request
     * is sent.
     */
    protected void initLastIntentData() {
        super.initLastIntentData();
        this.orgId = getIntent().getStringExtra("orgid");
    }

    /**
     * Tells the server the box session has ended, then resets the flags so a later instance state
     * starts with both kinds pending and no keys. Unlike the constructor, this sets isGold to
     * true.
     */
    public void onActivityFinished() {
        super.onActivityFinished();
        sendExitRequest();
        this.isGold = true;
        this.goldInfoPending = true;
        this.silverInfoPending = true;
        this.useKey = true;
        this.openPending = false;
        this.silverKeyCount = 0;
        this.goldKeyCount = 0;
    }

    public void onClick(View v) {
        // The ids here are the views that bindViews registers with this listener.
        switch (v.getId()) {
            // Open button: with at least one key of the selected kind, the free prompt is shown
            // and it will use a key; otherwise the paid prompt is shown.
            case 2131296606:
                if (hasKeys(this.isGold)) {
                    showFreePrompt(this.isGold);
                    return;
                } else {
                    showCostPrompt(this.isGold);
                    return;
                }
            // Back button on the prompt: returns to the main layout without sending anything.
            case 2131296881:
                showView(this.mainLayout);
                goneView(this.costPromptLayout);
                goneView(this.propsDetailLayout);
                return;
            // This view is registered in bindViews by id; it finishes the activity, which leads to
            // onActivityFinished and the exit request.
            case 2131297076:
                finish();
                return;
            // Confirm button: sends the open request with the key choice made by whichever prompt
            // was shown last, then returns to the main layout while the reply is pending.
            case 2131297361:
                if (this.useKey) {
                    sendOpenRequest(this.isGold, true);
                } else {
                    sendOpenRequest(this.isGold, false);
                }
                showView(this.mainLayout);
                goneView(this.costPromptLayout);
                goneView(this.propsDetailLayout);
                return;
            // Gold tab: the first click only fetches, and the redraw happens when the reply
            // arrives; later clicks redraw from cached goldInfo.
            case 2131297882:
                this.isGold = true;
                if (this.goldInfoPending) {
                    this.goldInfoPending = false;
                    requestBoxInfo(true);
                    return;
                }
                refreshBoxView(true);
                return;
            // Detail close button: hides the won props and redraws the current tab, which also
            // restarts the idle shake.
            case 2131298284:
                goneView(this.propsDetailLayout);
                refreshBoxView(this.isGold);
                return;
            // Silver tab: the same flow as the gold tab. onStart normally clears silverInfoPending
            // already, so this usually just redraws.
            case 2131299194:
                this.isGold = false;
                if (this.silverInfoPending) {
                    this.silverInfoPending = false;
                    requestBoxInfo(false);
                    return;
                }
                refreshBoxView(false);
                return;
            default:
                return;
        }
    }

    /**
     * Image options are built before any view can load an image; setupView binds the views and
     * builds the pagers before initLastIntentData reads the org id.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildDisplayOptions();
        enableSldFinish(false);
        setupView(null);
        initLastIntentData();
    }

    /**
     * Only the first start fetches. Because isGold starts false, this is the silver fetch, and it
     * clears silverInfoPending so the silver tab does not fetch again.
     */
    protected void onStart() {
        super.onStart();
        if (this.silverInfoPending) {
            this.silverInfoPending = false;
            requestBoxInfo(this.isGold);
        }
    }

    protected void requestActivityData() {
        super.requestActivityData();
    }

    /**
     * setupPagers runs before buildGridViews so both adapters already hold the page lists; at this
     * point both page counts are 0, so the lists stay empty until a reply arrives.
     */
    protected void setupView(View v) {
        super.setupView(v);
        App.registerActivity(this, OrgBoxActivity.class.getSimpleName());
        setContentView(2131428051);
        bindViews();
        setupPagers();
        buildGridViews(true);
        buildGridViews(false);
    }

    /**
     * Redraws the main layout for one kind. It shows the main view, starts the endless idle shake,
     * sets the gold-selected tab styling (which the silver branch overwrites), refreshes both page
     * indicators, shows only the chosen pager, fills up to four summary slots from that kind's
     * props, and sets the box image, background and key count.
     */
    private void refreshBoxView(boolean isGold) {
        int boxRes;
        int backgroundRes;
        showView(this.mainLayout);
        showView(2131297076);
        playKeyAnimation(isGold, true);
        // Defaults to the gold count; the silver branch replaces it.
        String numKey = String.valueOf(this.goldKeyCount);
        this.silverLabel.setTextColor(Color.parseColor("#ffffff"));
        this.goldLabel.setTextColor(Color.parseColor("#b67535"));
        this.silverTabBackground.setBackgroundResource(2131231754);
        this.goldTabBackground.setBackgroundResource(2131231752);
        this.goldPageControl.showPropsPageControl(this.goldPager, this.goldPageCount, true);
        this.silverPageControl.showPropsPageControl(this.silverPager, this.silverPageCount, true);
        if (isGold) {
            showView(this.goldPager);
            showView(this.goldPageControl);
            goneView(this.silverPager);
            goneView(this.silverPageControl);
            // With null or empty props, the summary slots keep whatever they showed before.
            if (!(this.goldInfo.props == null || this.goldInfo.props.size() <= 0)) {
                int size = this.goldInfo.props.size();
                // Exactly one, two or three props show that many slots and hide the rest.
                if (size != 1) {
                    if (size != 2) {
                        if (size == 3) {
                            showView(this.itemSlot1);
                            showView(this.itemSlot2);
                            showView(this.itemSlot3);
                            goneView(this.itemSlot4);
                            this.itemName1.setText(((Props) this.goldInfo.props.get(0)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(0)).fileid), this.itemImage1);
                            this.itemName2.setText(((Props) this.goldInfo.props.get(1)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(1)).fileid), this.itemImage2);
                            this.itemName3.setText(((Props) this.goldInfo.props.get(2)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(2)).fileid), this.itemImage3);
                        } else {
                            showView(this.itemSlot1);
                            showView(this.itemSlot2);
                            showView(this.itemSlot3);
                            showView(this.itemSlot4);
                            this.itemName1.setText(((Props) this.goldInfo.props.get(0)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(0)).fileid), this.itemImage1);
                            this.itemName2.setText(((Props) this.goldInfo.props.get(1)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(1)).fileid), this.itemImage2);
                            this.itemName3.setText(((Props) this.goldInfo.props.get(2)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(2)).fileid), this.itemImage3);
                            this.itemName4.setText(((Props) this.goldInfo.props.get(3)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(3)).fileid), this.itemImage4);
                        }
                    } else {
                        showView(this.itemSlot1);
                        showView(this.itemSlot2);
                        goneView(this.itemSlot3);
                        goneView(this.itemSlot4);
                        this.itemName1.setText(((Props) this.goldInfo.props.get(0)).getPropsName());
                        loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(0)).fileid), this.itemImage1);
                        this.itemName2.setText(((Props) this.goldInfo.props.get(1)).getPropsName());
                        loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(1)).fileid), this.itemImage2);
                    }
                } else {
                    showView(this.itemSlot1);
                    goneView(this.itemSlot2);
                    goneView(this.itemSlot3);
                    goneView(this.itemSlot4);
                    this.itemName1.setText(((Props) this.goldInfo.props.get(0)).getPropsName());
                    loadPropsImage(App.getBareFileId(((Props) this.goldInfo.props.get(0)).fileid), this.itemImage1);
                }
            }
            boxRes = 2130772161;
            backgroundRes = 2131231741;
        } else {
            this.goldLabel.setTextColor(Color.parseColor("#ffffff"));
            this.silverLabel.setTextColor(Color.parseColor("#b67535"));
            this.silverTabBackground.setBackgroundResource(2131231755);
            this.goldTabBackground.setBackgroundResource(2131231751);
            boxRes = 2130772162;
            backgroundRes = 2131231742;
            numKey = String.valueOf(this.silverKeyCount);
            goneView(this.goldPager);
            goneView(this.goldPageControl);
            showView(this.silverPager);
            showView(this.silverPageControl);
            if (!(this.silverInfo.props == null || this.silverInfo.props.size() <= 0)) {
                int size = this.silverInfo.props.size();
                if (size != 1) {
                    if (size != 2) {
                        if (size == 3) {
                            showView(this.itemSlot1);
                            showView(this.itemSlot2);
                            showView(this.itemSlot3);
                            goneView(this.itemSlot4);
                            this.itemName1.setText(((Props) this.silverInfo.props.get(0)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(0)).fileid), this.itemImage1);
                            this.itemName2.setText(((Props) this.silverInfo.props.get(1)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(1)).fileid), this.itemImage2);
                            this.itemName3.setText(((Props) this.silverInfo.props.get(2)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(2)).fileid), this.itemImage3);
                        } else {
                            showView(this.itemSlot1);
                            showView(this.itemSlot2);
                            showView(this.itemSlot3);
                            showView(this.itemSlot4);
                            this.itemName1.setText(((Props) this.silverInfo.props.get(0)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(0)).fileid), this.itemImage1);
                            this.itemName2.setText(((Props) this.silverInfo.props.get(1)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(1)).fileid), this.itemImage2);
                            this.itemName3.setText(((Props) this.silverInfo.props.get(2)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(2)).fileid), this.itemImage3);
                            this.itemName4.setText(((Props) this.silverInfo.props.get(3)).getPropsName());
                            loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(3)).fileid), this.itemImage4);
                        }
                    } else {
                        showView(this.itemSlot1);
                        showView(this.itemSlot2);
                        goneView(this.itemSlot3);
                        goneView(this.itemSlot4);
                        this.itemName1.setText(((Props) this.silverInfo.props.get(0)).getPropsName());
                        loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(0)).fileid), this.itemImage1);
                        this.itemName2.setText(((Props) this.silverInfo.props.get(1)).getPropsName());
                        loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(1)).fileid), this.itemImage2);
                    }
                } else {
                    showView(this.itemSlot1);
                    goneView(this.itemSlot2);
                    goneView(this.itemSlot3);
                    goneView(this.itemSlot4);
                    this.itemName1.setText(((Props) this.silverInfo.props.get(0)).getPropsName());
                    loadPropsImage(App.getBareFileId(((Props) this.silverInfo.props.get(0)).fileid), this.itemImage1);
                }
            }
        }
        this.openButton.setBackgroundResource(boxRes);
        this.boxBackground.setBackgroundResource(backgroundRes);
        this.countText.setText(numKey);
    }

    /**
     * Switches to the prompt for a paid open and clears useKey, so the next confirm sends
     * key=notuse. The gold text is formatted with goldInfo.costgold and the silver text with
     * silverInfo.costjindou; both read whatever the last info reply stored.
     */
    private void showCostPrompt(boolean isGold) {
        String promptText;
        goneView(this.mainLayout);
        showView(this.costPromptLayout);
        goneView(this.propsDetailLayout);
        this.useKey = false;
        goneView(this.mainLayout);
        showView(this.costPromptLayout);
        showView(this.freePromptText);
        String promptGold = String.format(getString(2131627014), new Object[]{this.goldInfo.costgold});
        if (isGold) {
            promptText = promptGold;
        } else {
            promptText = String.format(getString(2131627020), new Object[]{this.silverInfo.costjindou});
        }
        this.costPromptText.setText(promptText);
    }

    /**
     * Runs the box's frame animation after the shake rounds; when it ends, the won props are shown
     * only if a successful open reply armed openPending.
     */
    private void playOpenAnimation() {
        AnimationImage openAnimImage = new AnimationImage(this.openButton);
        openAnimImage.start();
        openAnimImage.setAnimationImageListener(new AnimationImage.AnimationImageListener() {
            public void onAnimationEnd() {
                if (OrgBoxActivity.this.openPending) {
                    OrgBoxActivity.this.showProps(OrgBoxActivity.this.openedProps);
                }
            }

            public void onAnimationStart() {
            }
        });
    }

    /**
     * Builds one shake round. Type 2 is Animation.RELATIVE_TO_PARENT, so the box moves vertically
     * from -5% to +5% of the parent's height over 500 ms at linear speed, with no horizontal
     * movement. Because fillAfter is false, it returns to its place after each round.
     */
    private AnimationSet createShakeAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, -0.05f, 2, 0.05f);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillAfter(false);
        return animationSet;
    }

    /**
     * Looks up every view by id and registers this activity as the click listener of the tabs, the
     * open, confirm, back and close buttons, and one further view, which are the cases handled in
     * onClick.
     */
    private void bindViews() {
        this.mainLayout = (FrameLayout) findViewById(2131296605);
        this.openButton = (ImageView) findViewById(2131296606);
        this.boxBackground = (ImageView) findViewById(2131299210);
        this.countText = (TextView) findViewById(2131299211);
        this.itemSlot1 = (LinearLayout) findViewById(2131300914);
        this.itemSlot2 = (LinearLayout) findViewById(2131300917);
        this.itemSlot3 = (LinearLayout) findViewById(2131300920);
        this.itemSlot4 = (LinearLayout) findViewById(2131300923);
        this.itemImage1 = (NetworkedCacheableImageView) findViewById(2131300913);
        this.itemImage2 = (NetworkedCacheableImageView) findViewById(2131300916);
        this.itemImage3 = (NetworkedCacheableImageView) findViewById(2131300919);
        this.itemImage4 = (NetworkedCacheableImageView) findViewById(2131300922);
        this.itemName1 = (TextView) findViewById(2131300915);
        this.itemName2 = (TextView) findViewById(2131300918);
        this.itemName3 = (TextView) findViewById(2131300921);
        this.itemName4 = (TextView) findViewById(2131300924);
        this.silverTab = (LinearLayout) findViewById(2131299194);
        this.goldTab = (LinearLayout) findViewById(2131297882);
        this.goldLabel = (TextView) findViewById(2131299195);
        this.silverLabel = (TextView) findViewById(2131297883);
        this.silverTabBackground = (ImageView) findViewById(2131299191);
        this.goldTabBackground = (ImageView) findViewById(2131297876);
        this.silverTab.setOnClickListener(this);
        this.goldTab.setOnClickListener(this);
        this.openButton.setOnClickListener(this);
        findViewById(2131297076).setOnClickListener(this);
        this.goldPager = (GamePropsViewPager) findViewById(2131297877);
        this.silverPager = (GamePropsViewPager) findViewById(2131299192);
        this.goldPageControl = (GamePropsPageControlView) findViewById(2131297878);
        this.silverPageControl = (GamePropsPageControlView) findViewById(2131299193);
        this.costPromptLayout = (FrameLayout) findViewById(2131299758);
        this.costPromptText = (TextView) findViewById(2131299759);
        this.freePromptText = (TextView) findViewById(2131299760);
        this.confirmButton = (ImageView) findViewById(2131297361);
        this.backButton = (ImageView) findViewById(2131296881);
        this.confirmButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.propsDetailLayout = (FrameLayout) findViewById(2131297121);
        this.propsDetailName = (TextView) findViewById(2131298286);
        this.propsDetailClose = (ImageView) findViewById(2131298284);
        this.propsDetailClose.setOnClickListener(this);
        this.propsDetailImage = (NetworkedCacheableImageView) findViewById(2131298285);
    }

    /**
     * A refresh starts the endless idle shake; an open resets the round counter and starts the
     * three-round shake that leads to the open animation.
     */
    private void playKeyAnimation(boolean isGold, boolean isRefresh) {
        if (isRefresh) {
            playLoopAnimation(this.openButton, createShakeAnimation());
            return;
        }
        this.animationRepeatCount = 0;
        startOneTimesAnimation(this.openButton, createShakeAnimation());
    }

    /**
     * Re-registers the listener and restarts the same set at every end, so the shake repeats until
     * another animation or clearAnimation replaces it on the view.
     */
    private void playLoopAnimation(final View view, final AnimationSet animation) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                OrgBoxActivity.this.playLoopAnimation(view, animation);
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Switches to the prompt for a key-based open and sets useKey, so the next confirm sends
     * key=use; the extra prompt text is hidden here, while the paid prompt shows it.
     */
    private void showFreePrompt(boolean isGold) {
        goneView(this.mainLayout);
        showView(this.costPromptLayout);
        goneView(this.propsDetailLayout);
        this.useKey = true;
        goneView(this.mainLayout);
        showView(this.costPromptLayout);
        goneView(this.freePromptText);
        String promptGold = getString(2131626568);
        String promptText = isGold ? promptGold : getString(2131626569);
        this.costPromptText.setText(promptText);
    }

    /**
     * Builds the image URL from the download base plus the bare file id and loads it with the
     * shared display options; buildDisplayOptions must have run first.
     */
    private void loadPropsImage(String fileId, NetworkedCacheableImageView view) {
        App.displayImage(App.getPicDownloadUrl(true) + App.getBareFileId(fileId), view, this.displayOptions);
    }

    /**
     * Caches on disk but not in memory, fades images in over 200 ms, and decodes them as RGB_565,
     * which uses two bytes per pixel instead of four for ARGB_8888.
     */
    private void buildDisplayOptions() {
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(200, true, true, false)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Replaces the main layout and the prompt with the won-props overlay; closing it goes through
     * the detail close button in onClick.
     */
    private void showProps(Props props) {
        goneView(this.mainLayout);
        goneView(this.costPromptLayout);
        showView(this.propsDetailLayout);
        String info = String.format(getString(2131626490), new Object[]{props.getPropsName()});
        this.propsDetailName.setText(info);
        loadPropsImage(App.getBareFileId(props.fileid), this.propsDetailImage);
    }

    /**
     * Refills the page list shared with that kind's pager adapter, creating one centred,
     * non-clickable, four-column grid per page, each with its own adapter over its slice. Callers
     * must call notifyDataSetChanged afterwards for the pager to pick up the change.
     */
    private void buildGridViews(boolean isGold) {
        if (isGold) {
            this.goldPages.clear();
            for (int pageNum = 0; pageNum < this.goldPageCount; pageNum++) {
                GridView grid = new MyGridView(this);
                this.goldGridAdapter = new MyGridViewAdapter(this.goldInfo.props, pageNum, "OrgBoxActivity");
                grid.setAdapter(this.goldGridAdapter);
                // 17 is Gravity.CENTER, the combination of the horizontal and vertical centre
                // flags.
                grid.setGravity(17);
                grid.setClickable(false);
                grid.setFocusable(false);
                grid.setNumColumns(4);
                this.goldPages.add((MyGridView) grid);
            }
            return;
        }
        this.silverPages.clear();
        for (int pageNum = 0; pageNum < this.silverPageCount; pageNum++) {
            GridView grid = new MyGridView(this);
            this.silverGridAdapter = new MyGridViewAdapter(this.silverInfo.props, pageNum, "OrgBoxActivity");
            grid.setAdapter(this.silverGridAdapter);
            grid.setGravity(17);
            grid.setClickable(false);
            grid.setFocusable(false);
            grid.setNumColumns(4);
            this.silverPages.add((MyGridView) grid);
        }
    }

    /**
     * Non-cancelable-by-flag two-button dialog: the left button opens MyWallet, and the right
     * button returns to the main layout without retrying the open.
     */
    private void showRechargeDialog() {
        String titleStr = getResources().getString(2131625769);
        final AlertDialogCreator dialog = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        dialog.setMessage(titleStr);
        dialog.setTitle(getString(2131624660));
        dialog.setLeftKeyListener(new AlOnClickListener() {
            public void onClick() {
                dialog.dismissDialog();
                OrgBoxActivity.this.startMyActivity(new Intent(OrgBoxActivity.this, MyWallet.class));
            }
        });
        dialog.setRightKeyListener(new AlOnClickListener() {
            public void onClick() {
                dialog.dismissDialog();
                OrgBoxActivity.this.showView(OrgBoxActivity.this.mainLayout);
                OrgBoxActivity.this.goneView(OrgBoxActivity.this.costPromptLayout);
                OrgBoxActivity.this.goneView(OrgBoxActivity.this.propsDetailLayout);
            }
        });
        dialog.showDialog();
    }

    /**
     * Clears openPending so a late open result is not shown over the freshly fetched info, then
     * sends a get request with the box type and org id. When sending is disabled nothing is sent;
     * the caller has already cleared its pending flag, so later tab clicks redraw instead of
     * fetching.
     */
    private void requestBoxInfo(boolean isGold) {
        this.openPending = false;
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> extras = new ArrayList();
            AlXmlTag type = new AlXmlTag("type");
            if (isGold) {
                type.setText("gold");
            } else {
                type.setText("jindou");
            }
            extras.add(type);
            AlXmlTag orgIdTag = new AlXmlTag("orgid");
            orgIdTag.setText(this.orgId);
            extras.add(orgIdTag);
            ALXmlCreator.sendXmppRequest(ALXmlCreator.createGetIqXml(extras, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:moblove:orgbox:info"), "jabber:moblove:orgbox:info"));
        }
    }

    /**
     * Sends a set request with the box type and key=use or key=notuse; the reply arrives in
     * handleOpenOrgBoxEvent. No org id is included in this request.
     */
    private void sendOpenRequest(boolean isGold, boolean useKey) {
        if (App.isSendDataEnable()) {
            ArrayList<AlXmlTag> extras = new ArrayList();
            AlXmlTag type = new AlXmlTag("type");
            if (isGold) {
                type.setText("gold");
            } else {
                type.setText("jindou");
            }
            extras.add(type);
            AlXmlTag key = new AlXmlTag("key");
            if (useKey) {
                key.setText("use");
            } else {
                key.setText("notuse");
            }
            extras.add(key);
            ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(extras, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:moblove:orgbox:open"), "jabber:moblove:orgbox:open"));
        }
    }

    /**
     * Sends a set request with no extra tags, and unlike the other requests it is sent without
     * checking App.isSendDataEnable.
     */
    private void sendExitRequest() {
        ALXmlCreator.sendXmppRequest(ALXmlCreator.createSetIqXml(null, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:moblove:orgbox:exit"), "jabber:moblove:orgbox:exit"));
    }

    /**
     * Uses only the locally tracked counts, which come from the last info reply minus the
     * key-based opens since then.
     */
    private boolean hasKeys(boolean isGold) {
        if (isGold) {
            if (this.goldKeyCount > 0) {
                return true;
            }
            return false;
        } else if (this.silverKeyCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the main layout, the prompt, the detail overlay and the view that finishes the
     * activity, using the same ids bound in bindViews. The dialog cannot be cancelled, so its
     * button, which finishes the activity, is the only way out.
     */
    private void showErrorDialog(String msg) {
        goneView(2131296605);
        goneView(2131299758);
        goneView(2131297121);
        goneView(2131297076);
        AlertDialogCreator dialog = AlertDialogCreator.createOneButtonNormalDialog(this, false);
        dialog.setMessage(msg);
        dialog.setCenterKeyListener(new AlOnClickListener() {
            public void onClick() {
                OrgBoxActivity.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.showDialog();
    }

    /**
     * Creates each pager adapter once around its shared page list; repeated calls only notify the
     * adapters. Both pagers are reset to their first page each time.
     */
    private void setupPagers() {
        if (this.goldPagerAdapter == null) {
            this.goldPagerAdapter = new MyViewPagerAdapter(this.goldPages);
            this.goldPager.setAdapter(this.goldPagerAdapter);
        } else {
            this.goldPagerAdapter.notifyDataSetChanged();
        }
        this.goldPager.setCurrentItem(0);
        if (this.silverPagerAdapter == null) {
            this.silverPagerAdapter = new MyViewPagerAdapter(this.silverPages);
            this.silverPager.setAdapter(this.silverPagerAdapter);
        } else {
            this.silverPagerAdapter.notifyDataSetChanged();
        }
        this.silverPager.setCurrentItem(0);
    }
}
