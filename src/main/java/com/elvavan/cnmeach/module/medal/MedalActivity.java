/*
 * Shows a user's medal wall: a grid of medals under a header that tracks progress toward the next
 * celebrity tier, plus a paged popup of one medal's levels from which the owner can activate a
 * level. requestActivityData broadcasts a list request, and handleGetMedalList refills medalList
 * in place. MedalAdapter holds that same list and binds each entry into a recycled MedalView cell.
 * Tapping an own medal builds levelList and the pager in loadCheckCodePopView. Each page change
 * runs setValues, which sets canLight/canAdvance for actionClickListener; activation results
 * return through handleActiveMedalResult or resultReceiver, and header updates arrive as
 * MedalHourseLevelBean events.
 */
package com.elvavan.cnmeach.module.medal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.Constraints;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.view.library.PagedAdapter;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.AppUtils;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.common.view.HeaderGridView;
import com.elvavan.cnmeach.common.view.MedalItem;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.halloffame.HallOfFameActivity;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.bun.miitmdid.R;
import com.daimajia.androidanimations.library.DisplayMetricsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ALMedal;
import net.dalrira.MedalLevel;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

@SuppressWarnings("FieldCanBeLocal")
public class MedalActivity extends TitleBarActivity implements BaseActivity.TimeOutListener,
        ALPopWindowUtils.NewPopWindowCallback {

    /**
     * Used as the recycle tag for bitmap cache trims, for App.registerActivity, and as the tag
     * passed to the read-only medal popup.
     */
    private final String tag = "MedalActivity";

    /**
     * Values written to medalTypeIndex for the normal titles; 0 to 3 line up with the indices of
     * normalLevelBeans.
     */
    private int commonType = 0;
    private int famousType = 1;
    private int superFamousType = 2;
    private int honoredType = 3;

    /**
     * Royal values start at 1 because index 0 of royalTitles is the shared common title, so royal
     * and normal tiers of the same rank share one index.
     */
    private int royalType = 1;
    private int royalSuperType = 2;
    private int royalHonoredType = 3;

    /**
     * MedalAdapter keeps this exact reference, so handleGetMedalList clears and refills it in
     * place instead of assigning a new list; assigning a new list would leave the grid showing the
     * old data.
     */
    private ArrayList<ALMedal> medalList = new ArrayList<ALMedal>();

    /**
     * Read from the intent in initLastIntentData; requestActivityData and updateTitle dereference
     * it, so it must be set before setupView runs.
     */
    private User user;
    /**
     * True only when the intent's user equals App.myVcard; it decides which popup a tap opens,
     * whether the action button shows, and whether light animations and progress bars are bound.
     */
    private boolean isSelf;

    private HeaderGridView medalGrid;
    private MedalAdapter medalAdapter;
    /**
     * Set once a list has arrived while the adapter exists, so onStart re-notifies the adapter
     * when the screen comes back.
     */
    private boolean needsRefresh;

    /**
     * The cell most recently handed out by MedalAdapter.getView; startLightAnimation reads it, so
     * the animation starts on whichever cell is being bound at that moment.
     */
    private MedalView currentMedalView;
    /**
     * Set only on a tap in the user's own wall; actionClickListener resets this cell's light
     * background before acting.
     */
    private MedalView clickedMedalView;

    private Unbinder unbinder;


    /**
     * 普通名人各等级名称
     */
    private String[] normalTitles = {"普通名人", "对面名人", "超级名人", "至尊名人"};
    /**
     * 皇家名人各等级名称
     */
    private String[] royalTitles = {"普通名人", "皇家名人", "皇家超级名人", "皇家至尊名人"};

    /**
     * Parallel to normalTitles: initLevelBeans pairs entry i of both arrays into one bean, so the
     * lengths must match or it throws.
     */
    private int[] normalIconIds = {2131236143, 2131236144, 2131236145, 2131236146};
    /**
     * Parallel to royalTitles in the same way; its first entry matches normalIconIds because both
     * lists begin with the shared common tier.
     */
    private int[] royalIconIds = {2131236143, 2131236147, 2131236148, 2131236149};

    /**
     * Filled once by initLevelBeans; updateLevelBeans takes adjacent entries from it as the
     * current and next tier.
     */
    private List<MedalHourseLevelBean> normalLevelBeans = new ArrayList<>();
    private List<MedalHourseLevelBean> royalLevelBeans = new ArrayList<>();


    /**
     * Handles activation results delivered as broadcasts, with the same success and failure
     * handling as handleActiveMedalResult but without the celebrity prompt.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Progress is cleared before the action check, so the spinner also goes away when the
            // intent has no action.
            dismissLoadingProgress();
            dismissProgress();

            if (!TextUtils.isEmpty(action)) {


                // A missing "code" extra defaults to 0 and is therefore treated as success; any
                // non-zero code shows the failure toast.
                int code = intent.getIntExtra("code", 0);
                String id = intent.getStringExtra("id");
                String level = intent.getStringExtra("level");
                MedalLevel nextLevel = (MedalLevel) intent
                        .getSerializableExtra("nextLevel");

                if (code != 0) {
                    MyToastUtil.getInstance().showToastOnCenter(
                            getString(2131625222));
                } else {
                    showActivatedToast(id);

                    if (medalPopWindow != null) {
                        medalPopWindow.dismiss();
                    }
                }
            }

        }
    };
    /**
     * 动态改变图标和状态值
     */
    private int medalTypeIndex;
    /**
     * Header views assigned in createHeaderView; updateHourseLevel writes to them, so header
     * events must not arrive before setupGrid has run.
     */
    TextView hallTipText;
    ImageView playButton;
    NetworkedCacheableImageView leftMedalIcon;
    ProgressBar progressBar;
    NetworkedCacheableImageView rightMedalIcon;
    /**
     * Chosen by updateLevelBeans and read right after by updateHourseLevel; they stay null until
     * an event carries a non-empty tier name.
     */
    private MedalHourseLevelBean currentLevelBean;
    private MedalHourseLevelBean nextLevelBean;

    /**
     * showMedalLevel
     */
    private BitmapDrawable popupBackground;
    /**
     * Kept so that a successful activation can dismiss the level popup.
     */
    private PopupWindow medalPopWindow;
    private TextView nameText;
    private TextView levelText;
    private TextView conditionText;
    private TextView expText;
    private Button prevButton;
    private Button nextButton;
    private Button actionButton;
    private PagedView levelPager;
    /**
     * Position 0 is the header and is ignored; other positions map to medalList by subtracting 3,
     * so position 3 is medal 0 and position 7 is medal 4. The upper guard stops padding cells (see
     * getCount) from indexing past the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (position != 0) {

                // Drops rapid repeat taps so that two popups are not opened at once.
                if (AppUtils.checkIsQuickClick()) {
                    return;
                }

                if (position < medalList.size() + 3) {

                    ALMedal pojo = medalList.get(position - 3);
                    // Own medals open the interactive level pager; other users' medals get a
                    // read-only popup.
                    if (isSelf) {
                        MedalActivity.this.clickedMedalView = (MedalView) view;
                        showMedalLevel(pojo);
                    } else {
                        // Copies only the display fields into a fresh ALMedal; the image is the
                        // current file id when the medal is activated, and avatar2 otherwise.
                        ALMedal medal = new ALMedal();
                        medal.setCondition(pojo.getCondition());
                        medal.setExp(pojo.getExp());
                        medal.setGlmour(pojo.getGlmour());
                        medal.setName(pojo.getName());

                        if (pojo.isActived()) {
                            medal.setAvatar(pojo.getCurfileid());
                        } else {
                            medal.setAvatar(pojo.getAvatar2());
                        }

                        ShowGiftPopWindowsUtil.getInstance().showMedal(
                                MedalActivity.this, medalGrid, medal, tag,
                                MedalActivity.this);
                    }
                }
            }

        }
    };

    /**
     * Set per page by setValues (canLight also by loadCheckCodePopView) and read by
     * actionClickListener; isMaxLevel is reset when the popup closes.
     */
    boolean canLight = false;
    boolean canAdvance = false;
    boolean isMaxLevel = false;
    /**
     * The pager's data for the open popup; index i is shown on page i, and loadCheckCodePopView
     * makes page 0 hold level 1.
     */
    ArrayList<MedalLevel> levelList = null;

    PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {

        @Override
        public void onStopTracking(PagedView pagedView) {
        }

        @Override
        public void onStartTracking(PagedView pagedView) {
        }

        // Refreshes the texts for the new page, records it for the arrow and action listeners,
        // then picks arrow backgrounds for the first, last or middle page. With a single level,
        // page 0 is also the last page, so the next arrow gets the end-state background. With 3
        // levels, newPage 2 takes the last-page branch.
        @Override
        public void onPageChanged(PagedView pagedView, int oldPage, int newPage) {
            setValues(newPage);
            currentPage = newPage;

            if (newPage == 0) {
                prevButton.setBackgroundResource(2131233868);
                if (levelList.size() == 1) {
                    nextButton
                            .setBackgroundResource(2131233870);
                } else {
                    nextButton.setBackgroundResource(2131233869);
                }
            } else if (newPage == levelList.size() - 1) {
                nextButton.setBackgroundResource(2131233870);
                prevButton.setBackgroundResource(2131233867);
            } else {
                prevButton.setBackgroundResource(2131233867);
                nextButton.setBackgroundResource(2131233869);
            }

            // Trims the bitmap cache without forcing after every page change, so images from pages
            // scrolled away can be released.
            App.getApplication(MedalActivity.this).getBitmapCache()
                    .trimMemory(false, tag);

        }

    };

    /**
     * Does nothing on the first page, so currentPage - 1 never goes below 0.
     */
    View.OnClickListener prevClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (currentPage != 0) {
                levelPager.smoothScrollToPage(currentPage - 1);
            }
        }
    };


    /**
     * Does nothing on the last page, so the pager is never asked to go past levelList.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (currentPage != (levelList.size() - 1)) {
                levelPager.smoothScrollToPage(currentPage + 1);
            }
        }
    };

    ALMedal selectedMedal;
    private int currentLevel;
    private int currentPage;

    /**
     * Resets the tapped cell's light background first, then either requests activation of the
     * level on the current page (canLight) or scrolls to the next level (canAdvance). setValues
     * never sets both flags for the same page.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            clickedMedalView.lightView.setBackgroundResource(2131233883);

            if (canLight) {
                requestActivateMedal(selectedMedal.getId(), levelList.get(currentPage).getLv());
            }
            if (canAdvance) {
                if (currentPage != (levelList.size() - 1)) {
                    levelPager.smoothScrollToPage(currentPage + 1);
                }
            }

        }
    };


    /**
     * Only assigns medalList; the platform creates activities through the no-argument constructor,
     * which keeps the default empty list.
     */
    public MedalActivity(ArrayList<ALMedal> medals) {
        medalList = medals;
    }

    public MedalActivity() {
    }


    /**
     * 跳转到勋章页面
     *
     * @param user 用户
     */
    public static void showMedals(BaseActivity activity, User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(activity, MedalActivity.class);
        intent.putExtra("user", user);
        activity.startMyActivity(intent);
    }

    /**
     * Recycles the page drawable created in loadBitmapDrawable and the popup background that
     * loadCheckCodePopView creates once.
     */
    @Override
    public void destroyBitmapDrawable() {
        super.destroyBitmapDrawable();
        RecycleBitmapUtils.recycleBitmap(mDrawable);
        RecycleBitmapUtils.recycleBitmap(popupBackground);
    }

    /**
     * Tells listeners to show the pager again, cancels any pending timeout and unregisters
     * resultReceiver; the unregister swallows exceptions, so calling it when not registered does
     * not crash.
     */
    @Override
    public void finish() {
        super.finish();

        ALXmppEvent event = new ALXmppEvent();
        event.setType(ALXmppEventType.SHOW_NEI_PAGER);
        EventBus.getDefault().post(event);

        cancelTimeoutEvent();
        unRegisterBroadcaset();

    }

    /**
     * Handles an activation result: failure shows a toast; success shows the activated toast,
     * closes the popup and, for medals of type 1, may offer a jump to the hall of fame.
     */
    @Override
    public void handleActiveMedalResult(ALXmppEvent event) {
        super.handleActiveMedalResult(event);

        dismissLoadingProgress();

        int code = event.getResponseCode();
        String id = event.getStrData1();
        String level = event.getStrData2();
        MedalLevel nextLevel = (MedalLevel) event.getData();

        if (code != 0) {
            MyToastUtil.getInstance().showToastOnCenter(
                    getString(2131625222));
        } else {
            showActivatedToast(id);

            if (medalPopWindow != null) {
                medalPopWindow.dismiss();
            }

            // The dialog appears only if no type-1 medal in the current medalList is already
            // marked active; a single active type-1 entry suppresses it.
            if (selectedMedal.medalType == 1) {

                boolean show = true;
                for (ALMedal medal : medalList) {
                    if (medal.medalType == 1) {
                        if (medal.isActived()) {
                            show = false;
                            break;
                        }
                    }
                }

                if (show) {
                    // "以后再说" only closes the dialog; "体验名人" opens HallOfFameActivity and then
                    // closes it.
                    final AlertDialogUtil dialog = new AlertDialogUtil(MedalActivity.this, false, false, "", "恭喜点亮了名人勋章的其中一个勋章，\n点亮所有的名人勋章可以成为无比荣耀\n的对面名人。");

                    dialog.setLeftButtonName("以后再说");
                    dialog.setLeftKeyListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismissDialog();
                        }
                    });
                    dialog.setRightButtonName("体验名人");
                    dialog.setRightKeyListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MedalActivity.this, HallOfFameActivity.class);
                            startMyActivity(intent);
                            dialog.dismissDialog();
                        }
                    });
                    dialog.showDialog();
                }
            }
        }
    }

    /**
     * A null or empty result leaves the previous list in place; the adapter is only notified if
     * the grid has been built.
     */
    @Override
    public void handleGetMedalList(ALXmppEvent event) {
        super.handleGetMedalList(event);

        dismissLoadingProgress();

        ArrayList<ALMedal> pojoList = (ArrayList<ALMedal>) event.getData();

        if (pojoList != null && pojoList.size() > 0) {
            medalList.clear();
            medalList.addAll(pojoList);
        }

        if (medalAdapter != null) {
            medalAdapter.notifyDataSetChanged();
            needsRefresh = true;
        }
    }

    /**
     * isSelf stays false for a null user or for anyone not equal to App.myVcard, so a missing
     * extra shows the read-only view.
     */
    @Override
    protected void initLastIntentData() {
        super.initLastIntentData();

        user = (User) getIntent().getSerializableExtra("user");

        if (user != null && user.equals(App.myVcard)) {
            isSelf = true;
        }
    }

    /**
     * Creates mDrawable here; destroyBitmapDrawable recycles it.
     */
    @Override
    public void loadBitmapDrawable() {
        super.loadBitmapDrawable();
        mDrawable = BitmapUtil.createBitmapDrawable(2131233866);
    }

    /**
     * Builds the level popup for one medal and stores its views in fields that setValues later
     * updates, so this must run before any page change. It also sets selectedMedal, whose id
     * actionClickListener sends.
     */
    public View loadCheckCodePopView(ALMedal medal) {
        selectedMedal = medal;
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View checkcodelayout = inflate.inflate(
                2131427996, null);

        // The popup background is decoded once and reused for later popups until
        // destroyBitmapDrawable recycles it.
        if (popupBackground == null) {
            popupBackground = BitmapUtil
                    .createBitmapDrawable(2131232601);
        }
        checkcodelayout.findViewById(R.id.body)
                .setBackgroundDrawable(popupBackground);
        nameText = (TextView) checkcodelayout.findViewById(2131299932);
        levelText = (TextView) checkcodelayout.findViewById(2131299929);
        conditionText = (TextView) checkcodelayout.findViewById(R.id.condition);
        expText = (TextView) checkcodelayout.findViewById(R.id.exp);
        prevButton = (Button) checkcodelayout.findViewById(R.id.prev_button);
        prevButton.setOnClickListener(prevClickListener);
        nextButton = (Button) checkcodelayout.findViewById(R.id.next_button);
        nextButton.setOnClickListener(nextClickListener);
        actionButton = (Button) checkcodelayout.findViewById(R.id.action);
        actionButton.setOnClickListener(actionClickListener);
        levelPager = (PagedView) checkcodelayout
                .findViewById(R.id.level_pager);

        // Both format strings take the exp and glamour values; level 1 uses the glamour wording
        // and higher levels use the exp wording, the same rule setValues applies per page.
        String expString = getString(2131626758);
        String glmourString = getString(2131626759);

        if (isSelf) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }


        // An empty current level is written back onto the medal as "1", so the parseInt calls
        // below get a number.
        if (StringUtil.isEmpty(medal.getCurlevel())) {
            medal.setCurlevel("1");
        }


        if (Integer.parseInt(medal.getCurlevel()) == 1) {
            glmourString = String.format(glmourString, medal.getExp(),
                    medal.getGlmour());
            expText.setText(glmourString);
        } else {
            expString = String.format(expString, medal.getExp(),
                    medal.getGlmour());
            expText.setText(expString);
        }

        nameText.setText(medal.getName());
        levelText.setText("(LV." + medal.getCurlevel() + ")");
        conditionText.setText(medal.getCondition());

        // If the medal is both active and can light, the canLight block runs second and its text
        // and background win.
        if (medal.isActived()) {
            canLight = false;
            actionButton.setText(getString(2131626755));
        }
        if (medal.isCanLight()) {
            canLight = true;
            actionButton.setText(getString(2131625221));
            actionButton.setBackgroundResource(2131231260);
        }

        // The medal's own fields form a level-1 entry that is inserted at the front whenever level
        // 1 is missing, so page index equals level minus 1. For example, levels 2 and 3 become 1,
        // 2, 3, and a current level of 2 sits on page 1.
        levelList = medal.getLevelList();
        MedalLevel dummyLevel = new MedalLevel();
        dummyLevel.setCanlight(medal.isConditionMet());
        dummyLevel.setDesc(medal.getCondition());
        dummyLevel.setExp(medal.getExp());
        dummyLevel.setFileid(medal.getAvatar());
        dummyLevel.setGlamour(medal.getGlmour());
        dummyLevel.setLighten(medal.isActived());
        dummyLevel.setLv("1");
        if (levelList.size() != 0) {
            if (!levelList.get(0).getLv().equals("1")) {
                levelList.add(0, dummyLevel);
            }
        } else {
            // When the list was empty only the inserted page exists, so both arrows get their
            // end-state backgrounds right away.
            levelList.add(0, dummyLevel);
            nextButton.setBackgroundResource(2131233870);
            prevButton.setBackgroundResource(2131233868);
        }

        levelPager.setAdapter(new MedalViewPageAdapter(levelList));
        levelPager.setOnPageChangeListener(pageChangeListener);

        // 自己的勋章可升级时直接翻到下一等级页，否则停在当前等级页
        if (isSelf) {
            // With the page index equal to level minus 1, a current level of 2 scrolls to page 2,
            // which holds level 3.
            if (medal.isUpdate()) {
                levelPager.smoothScrollToPage(Integer.parseInt(medal
                        .getCurlevel()));
            } else {
                levelPager.smoothScrollToPage(Integer.parseInt(medal
                        .getCurlevel()) - 1);
            }
        } else {
            levelPager.smoothScrollToPage(Integer.parseInt(medal.getCurlevel()) - 1);
        }

        return checkcodelayout;
    }

    /**
     * The intent is read before setupView because updateTitle and registration depend on user and
     * isSelf, and the grid exists before requestActivityData so the reply has an adapter to
     * notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSligConfig(SligConfig.NON);

        initLastIntentData();

        loadBitmapDrawable();
        setupView(null);
        requestActivityData();

        // Clears the global new-honor flag once the medal wall has been opened.
        App.newHonorLight = false;

        enableSlidFinish(true);
    }

    /**
     * Bitmaps are recycled before super.onDestroy, then the view bindings are released and the
     * cache is trimmed with force set to true.
     */
    @Override
    protected void onDestroy() {

        destroyBitmapDrawable();
        super.onDestroy();
        unbinder.unbind();
        App.getApplication(this).getBitmapCache()
                .trimMemory(true, tag);

    }

    /**
     * In this EventBus, methods named onEventMainThread receive events on the main thread, which
     * lets updateHourseLevel touch views directly.
     */
    public void onEventMainThread(MedalHourseLevelBean event) {
        updateHourseLevel(event);
    }


    /**
     * Called when the level popup closes; it clears the last-page flag and trims bitmaps loaded
     * for its pages.
     */
    @Override
    public void onPopWindowClosed() {
        isMaxLevel = false;
        App.getApplication(MedalActivity.this).getBitmapCache()
                .trimMemory(false, tag);
    }


    /**
     * Re-notifies only after a list has arrived, so the first start does not bind an empty grid
     * twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (medalAdapter != null && needsRefresh) {
            medalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getApplication(MedalActivity.this).getBitmapCache()
                .trimMemory(false, tag);
    }

    @Override
    public void onTimeout() {
        dismissProgress();
    }

    /**
     * Registers resultReceiver; unRegisterBroadcaset, called from finish, removes it.
     */
    @Override
    protected void registerBroadcaset() {
        super.registerBroadcaset();
        IntentFilter filter = new IntentFilter();

        registerReceiver(resultReceiver, filter);
    }

    /**
     * Sends the list request only when sending is enabled; the reply arrives later in
     * handleGetMedalList. The jid comes from user, which must be non-null here.
     */
    @Override
    protected void requestActivityData() {
        super.requestActivityData();

        if (App.isSendDataEnable()) {
            showLoadingProgress();

            Intent intent = new Intent(Events.ACTION_REQUEST_GET_MEDAL_LIST);
            intent.putExtra("jid", user.getJid());
            sendBroadcast(intent);

            showLoading();
        }
    }

    /**
     * Shows the level at the given page and sets canLight, canAdvance and isMaxLevel along with
     * the action button's text and look. The lv string must parse as an integer, and currentLevel
     * stays set for showActivatedToast to read.
     */
    public void setValues(int index) {
        final MedalLevel medalLevel = levelList.get(index);

        String expString = getString(2131626758);
        String glmourString = getString(2131626759);

        levelText.setText("(LV." + medalLevel.getLv() + ")");
        conditionText.setText(medalLevel.getDesc());

        currentLevel = Integer.parseInt(medalLevel.getLv());

        if (isSelf) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        if (currentLevel == 1) {
            glmourString = String.format(glmourString, medalLevel.getExp(),
                    medalLevel.getGlamour());
            expText.setText(glmourString);
        } else {
            expString = String.format(expString, medalLevel.getExp(),
                    medalLevel.getGlamour());
            expText.setText(expString);
        }

        // With one level there is nothing to page through, so the level label and both arrows are
        // hidden but keep their space.
        if (levelList.size() > 1) {
            levelText.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            levelText.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

        // This is the last page, assuming levels are numbered 1..n without gaps. The flag is
        // recomputed for every page shown.
        isMaxLevel = currentLevel == levelList.size();

        // A lit level can never be lit again; with more levels it can advance unless it is the
        // last page, for example page 2 of 3 gets canAdvance, while page 3 of 3 shows a finished
        // text.
        if (medalLevel.isLighten()) {
            canLight = false;

            if (levelList.size() == 1) {
                canAdvance = false;
                actionButton.setBackgroundResource(2131231162);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setText(getString(2131626755));
            } else {
                canLight = false;
                if (isMaxLevel) {
                    canAdvance = false;

                    if (currentLevel != 1) {
                        actionButton
                                .setBackgroundResource(2131231162);
                        actionButton.setTextColor(Color.WHITE);
                        actionButton
                                .setText(getString(2131626761));
                    } else {
                        actionButton
                                .setBackgroundResource(2131231162);
                        actionButton.setTextColor(Color.WHITE);
                        actionButton
                                .setText(getString(2131626755));
                    }
                } else {
                    canAdvance = true;

                    actionButton
                            .setBackgroundResource(2131231951);
                    if (currentLevel != 1) {
                        actionButton
                                .setText(getString(2131626762));
                    } else {
                        actionButton.setText(getString(2131626756));
                    }
                }
            }
        } else {
            // An unlit level is either ready to light, which sets canLight, or still locked; both
            // texts depend on whether it is level 1.
            if (medalLevel.isCanlight()) {
                canLight = true;
                canAdvance = false;

                actionButton.setBackgroundResource(2131236157);
                actionButton.setTextColor(Color.WHITE);
                if (currentLevel != 1) {
                    actionButton
                            .setText(getString(2131628307));
                } else {
                    actionButton.setText(getString(2131625221));
                }
            } else {
                canLight = false;
                canAdvance = false;

                actionButton.setBackgroundResource(2131231162);
                actionButton.setTextColor(Color.WHITE);
                if (currentLevel != 1) {
                    actionButton.setText(getString(2131628299));
                } else {
                    actionButton
                            .setText(getString(2131628300));
                }
            }
        }
    }

    /**
     * Order matters here: the content view is set before ButterKnife binds it, the level beans
     * exist before any header event, and setupGrid runs last because it looks up the grid in that
     * content view.
     */
    @Override
    protected void setupView(View view) {
        super.setupView(view);

        App.registerActivity(this, tag);

        setTitleBarActivityContentView(2131427927);
        unbinder = ButterKnife.bind(this);

        leftUseImageButton(false);
        initLevelBeans();

        hideRightButton(true);

        updateTitle();
        registerBroadcaset();

        setupGrid();
    }

    /**
     * Wraps the content from loadCheckCodePopView in a popup whose callback is this activity, so
     * closing it calls onPopWindowClosed.
     */
    public void showMedalLevel(ALMedal medal) {
        BasePopWindowConfig config = new BasePopWindowConfig(this);
        config.setCallback(this);
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        medalPopWindow = ALPopWindowUtils.showPopWindow(inflate.inflate(2131428095, null),
                loadCheckCodePopView(medal), config);
    }

    /**
     * Any exception from unregistering, such as the receiver not being registered, is printed and
     * ignored.
     */
    @Override
    protected void unRegisterBroadcaset() {
        super.unRegisterBroadcaset();

        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds medals into a three-column grid, padding the count up to a full last row of empty
     * cells.
     */
    private class MedalAdapter extends ViewAdapter {

        private ArrayList<ALMedal> medals;
        private BaseActivity activity;
        private boolean isSmallScreen = false;

        public MedalAdapter(BaseActivity activity, ArrayList<ALMedal> medals) {
            super();
            this.medals = medals;
            this.activity = activity;
            // Below 480 pixels of screen width, new cells get a fixed 100 dp icon instead of the
            // layout default.
            if (App.screen_width < 480) {
                isSmallScreen = true;
            }
        }

        /**
         * Every visibility is reset first because cells are recycled and the branches below only
         * hide or show some views; positions at or past the list size are padding cells and get
         * blanked.
         */
        private MedalView bindMedalView(MedalView medalView, int position) {
            if (position < medals.size()) {
                ALMedal medal = medals.get(position);

                String fileid = medal.getCurfileid();
                final boolean hasActived = medal.isActived();
                boolean isCanLight = medal.isCanLight();
                boolean hasUpdated = medal.isUpdate();

                medalView.iconView.setVisibility(View.VISIBLE);
                medalView.firstBadge.setVisibility(View.INVISIBLE);
                medalView.secondBadge.setVisibility(View.INVISIBLE);
                medalView.infoLayout.setVisibility(View.VISIBLE);
                medalView.progressView.setVisibility(View.VISIBLE);
                medalView.typeBadge.setVisibility(View.VISIBLE);
                medalView.lightView.setVisibility(View.VISIBLE);
                medalView.iconView.setImageBitmap(null);

                String actualFileId = App.getBareFileId(fileid);

                // An active medal hides its progress bar and shows its current image; in the
                // user's own wall, an upgradable one gets the animated light background and the
                // rest the static one.
                if (hasActived) {

                    goneView(medalView.progressView);

                    if (!TextUtils.isEmpty(actualFileId)) {
                        medalView.iconView.loadImage(
                                actualFileId, 0.0F, false, App.commonImageDisplayOpt);
                    }


                    if (isSelf) {
                        if (hasUpdated) {
                            medalView.lightView
                                    .setBackgroundResource(2130772150);
                            startLightAnimation();
                        } else {
                            medalView.lightView
                                    .setBackgroundResource(2131233883);
                        }
                    }

                } else {

                    if (!TextUtils.isEmpty(medal.getAvatar2())) {
                        String availableValidFileUrl = medal.getAvatar2();
                        medalView.iconView.loadImage(
                                availableValidFileUrl, 0.0F, false,
                                App.commonImageDisplayOpt);
                    }

                    if (isSelf) {

                        if (isCanLight) {

                            goneView(medalView.progressView);

                            medalView.lightView
                                    .setBackgroundResource(2130772150);
                            startLightAnimation();

                        } else {

                            medalView.lightView
                                    .setBackgroundResource(2131233883);

                            showView(medalView.progressView);

                            int progress = medal.medalProcess;

                            medalView.progressView.setProgress(progress);
                        }
                    }
                }


                medalView.levelLabel.setText(String.format(
                        getString(2131626635), medal.getCurlevel()));

                medalView.nameLabel.setText(medal.getName());

                int type = medal.medalType;

                // The type badge is hidden by default and shown only for type 1 or 2, each with
                // its own image.
                goneView(medalView.typeBadge);
                switch (type) {
                    case 1:
                        showView(medalView.typeBadge);
                        medalView.typeBadge
                                .setImageResource(2131233881);
                        break;
                    case 2:
                        showView(medalView.typeBadge);
                        medalView.typeBadge
                                .setImageResource(2131233879);
                        break;
                }

            } else {
                // Padding cells hide every part, and this is the only place statusBadge is
                // changed.
                medalView.iconView.setVisibility(View.GONE);
                medalView.firstBadge.setVisibility(View.INVISIBLE);
                medalView.secondBadge.setVisibility(View.INVISIBLE);
                medalView.infoLayout.setVisibility(View.INVISIBLE);
                medalView.progressView.setVisibility(View.INVISIBLE);
                medalView.typeBadge.setVisibility(View.INVISIBLE);
                medalView.statusBadge.setVisibility(View.INVISIBLE);
                medalView.lightView.setVisibility(View.INVISIBLE);
            }

            return medalView;
        }

        /**
         * Rounds up to a multiple of 3: 7 medals give 7 + 3 - 1 = 9 cells, 6 give 6, and 0 give 0.
         */
        @Override
        public int getCount() {
            if (medals.size() % 3 == 0) {
                return medals.size();
            } else {
                int m = medals.size() % 3;
                return medals.size() + 3 - m;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * currentMedalView is set before bindMedalView runs, so a light animation started during
         * binding targets this cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentMedalView = null;
            if (convertView == null) {
                currentMedalView = new MedalView(activity);
                if (isSmallScreen) {
                    currentMedalView.iconView
                            .setLayoutParams(new FrameLayout.LayoutParams(
                                    App.dip2px(activity, 100.0F), App.dip2px(
                                    activity, 100.0F), Gravity.CENTER));
                }
            } else {
                currentMedalView = (MedalView) convertView;
            }

            bindMedalView(currentMedalView, position);

            return currentMedalView;
        }

    }

    /**
     * Gives the level pager one MedalItem per MedalLevel, showing that level's image; the list is
     * the levelList passed in, not a copy.
     */
    private class MedalViewPageAdapter extends PagedAdapter {
        private String recycleTag;

        private ArrayList<MedalLevel> levels = new ArrayList<MedalLevel>();

        public MedalViewPageAdapter(ArrayList<MedalLevel> _levels) {
            levels = _levels;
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
            return levels.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedalLevel level = levels.get(position);

            MedalItem medalItem = null;

            if (convertView == null) {
                medalItem = new MedalItem(MedalActivity.this);

            } else {
                medalItem = (MedalItem) convertView;
            }

            // Uses the activity's tag, so these images are released by the activity's cache trims.
            medalItem.setRecycleTag(tag);
            medalItem.showGiftImg(level.getFileid());

            return medalItem;
        }

        public void setRecycleTag(String _recycleTag) {
            this.recycleTag = _recycleTag;
        }

    }

    /**
     * One grid cell; it inflates its layout into itself and keeps references to the parts that
     * bindMedalView toggles.
     */
    private class MedalView extends LinearLayout {
        private NetworkedCacheableImageView iconView;
        private ImageView firstBadge;
        private ImageView secondBadge;
        private LinearLayout infoLayout;
        private TextView levelLabel;
        private TextView nameLabel;
        private ProgressBar progressView;
        private ImageView typeBadge;
        private ImageView statusBadge;
        private ImageView lightView;
        private View parentView;

        public MedalView(Context context) {
            super(context);
            App.layoutinflater.inflate(2131427926, this);
            iconView = (NetworkedCacheableImageView) findViewById(R.id.icon);
            firstBadge = (ImageView) findViewById(R.id.first_badge);
            secondBadge = (ImageView) findViewById(R.id.second_badge);
            parentView = findViewById(android.support.constraint.R.id.parent);
            infoLayout = (LinearLayout) findViewById(R.id.info);
            levelLabel = (TextView) findViewById(2131299931);
            nameLabel = (TextView) findViewById(2131299933);
            progressView = (ProgressBar) findViewById(R.id.progress);
            typeBadge = (ImageView) findViewById(R.id.type);
            statusBadge = (ImageView) findViewById(R.id.status);
            lightView = (ImageView) findViewById(R.id.light);
        }
    }


    /**
     * Builds the grid header at a fixed 141 dp height and stores its views in fields for
     * updateHourseLevel; the play button opens the web page selected by the fixed argument.
     */
    private View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(2131427887,
                null);
        ViewGroup.MarginLayoutParams layoutParams = new Constraints.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DisplayMetricsUtil.dp2px(this, 141.0F);
        header.setLayoutParams(layoutParams);
        hallTipText = (TextView) header.findViewById(R.id.hall_tip);
        playButton = (ImageView) header.findViewById(R.id.play_btn);
        leftMedalIcon = (NetworkedCacheableImageView) header.findViewById(R.id.left_medal_icon);
        progressBar = (ProgressBar) header.findViewById(R.id.progressbar);
        rightMedalIcon = (NetworkedCacheableImageView) header.findViewById(R.id.right_medal_icon);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewManager.getInstance().gotoPlayMeachActivity("11");
            }
        });
        return header;
    }

    /**
     * 设置该用户的勋章墙展示
     */
    private void setupGrid() {

        medalGrid = (HeaderGridView) findViewById(R.id.gridview);
        medalGrid.addHeaderView(createHeaderView());
        medalAdapter = new MedalAdapter(MedalActivity.this, medalList);
        medalAdapter.setRecyleTag(tag);
        medalGrid.setAdapter(medalAdapter);
        medalGrid.setOnItemClickListener(itemClickListener);
        setAbsListViewOnScrollListener2(medalGrid);

    }

    /**
     * 初始化所有的名人等级信息
     */
    private void initLevelBeans() {
        MedalHourseLevelBean levelBean;
        for (int i = 0; i < normalTitles.length; i++) {
            levelBean = new MedalHourseLevelBean();
            levelBean.setName(normalTitles[i]);
            levelBean.setIconId(normalIconIds[i]);
            normalLevelBeans.add(levelBean);
        }

        for (int i = 0; i < royalTitles.length; i++) {
            levelBean = new MedalHourseLevelBean();
            levelBean.setName(royalTitles[i]);
            levelBean.setIconId(royalIconIds[i]);
            royalLevelBeans.add(levelBean);
        }

    }


    /**
     * 显示勋章激活成功的提示
     */
    private void showActivatedToast(String returnMedalId) {
        if (TextUtils.isEmpty(returnMedalId)) {
            return;
        }

        String alreadyForTitle;
        if (currentLevel == 1) {
            alreadyForTitle = getString(2131625223);
        } else {
            alreadyForTitle = getString(2131628301);
        }
        ALMedal activated = new ALMedal();
        activated.setId(returnMedalId);
        if (medalList.contains(activated)) {
            int index = medalList.indexOf(activated);
            ALMedal medal = medalList.get(index);
            if (medal != null) {
                requestActivityData();
                alreadyForTitle = String.format(alreadyForTitle, medal.getName());
                MyToastUtil.getInstance().showCustomToastOnCenter(alreadyForTitle);

            }
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle() {

        String title = getString(2131626763);

        if (isSelf) {
            title = String.format(title,
                    getString(2131626744));
            // 如果当前页面显示其他人的，显示名字加XXX的勋章
        } else {
            title = String.format(title,
                    user.getNick());
        }
        setCenterTextViewMessage(title);
    }

    /**
     * 请求激活某个勋章
     */
    private void requestActivateMedal(String medalId, String level) {

        if (App.isSendDataEnable()) {

            showLoadingProgress();

            Intent intent = new Intent(Events.ACTION_REQUEST_ACTIVE_MEDAL);

            intent.putExtra("id", medalId);
            intent.putExtra("level", level);

            sendBroadcast(intent);

            showLoading();
        }
    }

    /**
     * 移除所有的progress
     */
    private void dismissProgress() {
        dismissLoadingProgress();
    }

    /**
     * 更新进度条
     */
    private void updateProgressBar(int total, int progress) {
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    /**
     * 更新等级配置
     *
     * @param event 更新等级事件
     */
    private void updateHourseLevel(MedalHourseLevelBean event) {
        String currentMedalName = event.getName();
        int currentMedalCount = event.getCurMedalCount();
        int nextLevelNeedMedalCount = event.getNextLvNeedMedalCount();


        updateLevelBeans(currentMedalName, currentMedalCount, nextLevelNeedMedalCount);
        updateDifferenceText(nextLevelBean.getName(), currentLevelBean.getDifferenceCount());
        updateLevelIcons(currentLevelBean.getIconId(), nextLevelBean.getIconId());
        updateProgressBar(currentLevelBean.getNextLvNeedMedalCount(), currentLevelBean.getCurMedalCount());
    }

    /**
     * For the top normal or royal tier with nothing left to collect, a fixed message is shown.
     * Otherwise the formatted text is colored from the character after "差" up to "枚", which covers
     * the missing count.
     */
    private void updateDifferenceText(String nextMedalName, int differenceMedalCount) {
        if ((TextUtils.equals("至尊名人", nextMedalName) || TextUtils.equals("皇家至尊名人", nextMedalName)) && differenceMedalCount <= 0) {
            String text = "你已点亮所有的名人勋章";
            hallTipText.setText(text);
        } else {
            String text = getString(2131624844, nextMedalName, differenceMedalCount + "");
            SpannableString spString = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, 2131099815));
            spString.setSpan(foregroundColorSpan, text.indexOf("差") + 1, text.indexOf("枚"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hallTipText.setText(spString);
        }
    }

    /**
     * 更新两边的图标
     */
    private void updateLevelIcons(int currentMedalId, int backgorundId) {
        leftMedalIcon.setImageResource(currentMedalId);
        rightMedalIcon.setImageResource(backgorundId);
    }

    /**
     * 更新等级配置
     *
     * @param currentMedalName     当前的勋章称号
     * @param currentMedalCount    个人当前拥有的勋章数量
     * @param nextLvNeedMedalCount 下一级勋章称号所需要的勋章数量
     */
    private void updateLevelBeans(String currentMedalName, int currentMedalCount, int nextLvNeedMedalCount) {

        selectMedalType(currentMedalName);

        if (!TextUtils.isEmpty(currentMedalName)) {
            // An index of 0 (the common level) is treated as 1, the lowest usable pair.
            int typeIndex = Math.max(medalTypeIndex, 1);
            if (currentMedalName.contains("皇家")) {
                currentLevelBean = royalLevelBeans.get(typeIndex - 1);
                nextLevelBean = royalLevelBeans.get(typeIndex);
            } else {
                currentLevelBean = normalLevelBeans.get(typeIndex - 1);
                nextLevelBean = normalLevelBeans.get(typeIndex);
            }

            currentLevelBean.setCurMedalCount(currentMedalCount);
            currentLevelBean.setNextLvNeedMedalCount(nextLvNeedMedalCount);
            currentLevelBean.setDifferenceCount(nextLvNeedMedalCount - currentMedalCount);
        }

    }

    /**
     * 勋章类型
     */
    private int selectMedalType(String medalName) {
        switch (medalName) {
            case "普通用户":
                medalTypeIndex = commonType;
                break;
            case "对面名人":
                medalTypeIndex = famousType;
                break;
            case "超级名人":
                medalTypeIndex = superFamousType;
                break;
            case "至尊名人":
                medalTypeIndex = honoredType;
                break;
            case "皇家名人":
                medalTypeIndex = royalType;
                break;
            case "皇家超级名人":
                medalTypeIndex = royalSuperType;
                break;
            case "皇家至尊名人":
                medalTypeIndex = royalHonoredType;
                break;
        }
        return medalTypeIndex;
    }

    private void showLoading() {
        showLoadingProgress();
    }

    /**
     * The light view's background must already be an AnimationDrawable, as set just before each
     * call, or the cast fails; an animation already running is left alone.
     */
    private void startLightAnimation() {
        AnimationDrawable ad = (AnimationDrawable) currentMedalView.lightView
                .getBackground();
        if (!ad.isRunning()) {
            ad.start();
        }
    }


}
