/*
 * Loads an organization's honors and shows them in a grid, with a tip view in their place when
 * there are none. onCreate reads the "orgid" extra and broadcasts a request for the honors. The
 * result comes back through onResponse, which stores it in honors and calls showHonors to bind the
 * grid. showPopup builds a popup for one card. createPopupView fills the package-visible fields
 * (the popup views, items and organization) for that card. The page and arrow listeners are built
 * with this activity.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltenor.view.library.OnPageChangeListener;
import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.HonorAdapter;
import com.elvavan.cnmeach.newpack.util.popup.HonorDataListener;
import com.elvavan.cnmeach.newpack.util.popup.HonorPopupHelper;
import com.elvavan.cnmeach.newpack.util.popup.PopupFactory;
import com.elvavan.cnmeach.util.DrawableUtil;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.OrgCard;
import net.dalrira.HonorInfo;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class OrganizationHonorsActivity extends BaseActivity implements View.OnClickListener, HonorDataListener {

    private ImageButton backButton;
    private TextView titleView;
    private GridView honorGrid;
    private TextView emptyView;
    /**
     * Raw list taken from the last response; it stays null until a response arrives, and
     * showHonors treats null the same as empty.
     */
    ArrayList honors;
    private HonorAdapter adapter;
    private String orgId;
    private BitmapDrawable background;
    TextView nameView;
    TextView levelView;
    private TextView rankView;
    TextView descView;
    Button prevButton;
    Button nextButton;
    private Button actionButton;
    PagedView pagerView;
    int pageIndex;
    private PopupWindow popupWindow;
    /**
     * The card whose popup is open, replaced on each createPopupView call.
     */
    OrgCard organization;
    /**
     * One key used for three things: the adapter's tag, the App registration and both
     * activity-tracker updates.
     */
    private final String tag = "OrganizationHonorsActivity";
    IntentFilter filter = new IntentFilter();
    /**
     * The pages of the open popup, after the level-1 page has been put in front when it was
     * missing.
     */
    ArrayList items = null;

    /**
     * Has to run after setContentLayout, because each findViewById here reads the inflated layout.
     * The back button is both passed to the base class and given this activity as its click
     * listener.
     */
    private void initViews() {
        registerBackButton(findViewById(R.id.titlebar_back_button));
        backButton = (ImageButton) findViewById(R.id.titlebar_back_button);
        titleView = (TextView) findViewById(R.id.titlebar_title_textview);
        honorGrid = (GridView) findViewById(R.id.honor_gridview);
        emptyView = (TextView) findViewById(R.id.tip_name_textview);
        adapter = new HonorAdapter(OrganizationHonorsActivity.this);
        honorGrid.setAdapter(adapter);
        adapter.setTag(tag );
        backButton.setOnClickListener(this);
    }

    /**
     * A non-empty list goes to the adapter and the grid gets a fresh item listener each time data
     * arrives. A null or empty list hides the grid and shows the tip view.
     */
    private  void showHonors(){
        dismissLoadingProgress();
        if(honors != null && honors.size() >0) {
            emptyView.setVisibility(View.GONE);
            honorGrid.setVisibility(View.VISIBLE);
            adapter.setData(honors);
            honorGrid.setOnItemClickListener(new HonorItemClickListener(this));
        }else{
            emptyView.setVisibility(View.VISIBLE);
            honorGrid.setVisibility(View.GONE);
        }
    }

    private void close(){
        finish();
    }

    private void showHonorPopup(OrgCard honor){
        showPopup(honor);
    }

    /**
     * When there is no connection nothing is sent and no progress is shown, so the screen stays as
     * initViews left it.
     */
    private void requestHonors(String organizationId){
        if (App.isConnected()) {
            showLoadingProgress();
            Intent intent = new Intent(BroadcastActions.ACTION_GET_ORG_HONORS);
            intent.putExtra("orgid", organizationId);
            sendBroadcast(intent);
        }
    }

    /**
     * Java evaluates arguments left to right, so the close-button frame is inflated before
     * createPopupView fills the fields for this card.
     */
    public void showPopup(OrgCard honor) {
        HonorPopupHelper helper = new HonorPopupHelper(this);
        helper.setListener(this);
        popupWindow = PopupFactory.createPopup(
                ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_with_close_button, null),
                createPopupView(honor), helper);
    }

    /**
     * Binds one card to a freshly inflated dialog and stores its views in fields. A blank level on
     * the card is overwritten with "1" before it is displayed or used to pick the first page.
     */
    public View createPopupView(OrgCard honor) {

        this.organization = honor;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.org_honor_dialog, null);

        if(background == null){
            background = DrawableUtil.getBitmapDrawable(R.drawable.bg_honor);
        }

        view.findViewById(R.id.dialog_layer).setBackgroundDrawable(background);

        nameView = (TextView) view.findViewById(R.id.honor_name_textview);
        levelView = (TextView) view.findViewById(R.id.honor_level_textview);
        descView = (TextView) view.findViewById(R.id.honor_description_textview);
        rankView = (TextView) view.findViewById(R.id.honor_ranks_textview);

        prevButton = (Button) view.findViewById(R.id.honor_prev_buttton);
        prevButton.setOnClickListener(prevListener);
        nextButton = (Button) view.findViewById(R.id.honor_next_button);
        nextButton.setOnClickListener(nextListener);
        actionButton = (Button) view.findViewById(R.id.honor_use_button);
        prepareView(actionButton);
        prepareView(rankView);

        pagerView = (PagedView) view.findViewById(R.id.honor_pager_view);

        if (StringUtils.isBlank(honor.getLevel())) {
            honor.setLevel("1");
        }

        nameView.setText(honor.getName());
        levelView.setText("(LV." + honor.getLevel() + ")");
        descView.setText(honor.getDescription());

        items = honor.getHonorLevels();
        // Counted before the level-1 entry is added: an empty list, or a lone level-1 entry, hides the arrows.
        if(items.size() == 0 || (items.size() == 1 && "1".equals(((HonorInfo) items.get(0)).getLevel()))){
            markSingleLevel(levelView);
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }else{
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            markMultiLevel(levelView);
        }

        // the first page always shows level 1
        HonorInfo instance = new HonorInfo();
        // The synthetic level-1 page copies its icon, title and detail from the card itself.
        instance.setIcon(honor.getIcon());
        instance.setTitle(honor.getTitle());
        instance.setDetail(honor.getDetail());
        instance.setLevel("1");
        // An empty list becomes a single level-1 page with the alternate arrow drawables. A list
        // whose first entry is not level "1" gets the page inserted at index 0; for example levels
        // [3, 4] become [1, 3, 4].
        if (items.size() == 0) {
            items.add(0, instance);
            nextButton.setBackgroundResource(R.drawable.arrow_ref1);
            prevButton.setBackgroundResource(R.drawable.arrow_ref2);
        } else{
            String lvl = ((HonorInfo) items.get(0)).getLevel();
            if (!lvl.equals("1")) {
                items.add(0, instance);
            }
        }

        pagerView.setAdapter(new HonorPagerAdapter(this, items));
        pagerView.setOnPageChangeListener(pageListener);
        // Shows page level - 1, capped at the last index. For example, level "5" with 3 pages
        // gives min(4, 2) = 2.
        pagerView.setCurrentPage(Math.min(Integer.parseInt(honor.getLevel()) - 1, items.size() - 1));

        return view;

    }

    /**
     * Field initializers run before onCreate, so these listeners hold the activity from the moment
     * it is constructed.
     */
    OnPageChangeListener pageListener = new OrgPageChangeListener(this);

    View.OnClickListener prevListener = new PrevClickListener2(this);

    View.OnClickListener nextListener = new NextClickListener2(this);

    /**
     * Each response replaces the whole list and redraws the grid through showHonors.
     */
    @Override
    public void onResponse(NetResponse response) {
        super.onResponse(response);
        dismissLoadingProgress();
        honors = (ArrayList) response.getData();
        showHonors();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_button:
                close();
                break;
            default:
                break;
        }
    }


    /**
     * The layout is set before initViews, and the views exist before the request goes out, so a
     * response always finds a grid to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this,tag);
        setContentLayout(R.layout.activity_honor);
        orgId = getIntent().getStringExtra("orgid");
        initViews();
        requestHonors( orgId );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The back button is registered again on every resume, before the base class resumes.
        registerBackButton(findViewById(R.id.titlebar_back_button));
        super.onResume();
    }

    @Override
    protected void onStop(){
        // The tracker gets false under tag when the activity stops and true when it is destroyed.
        App.getInstance(this).getActivityTracker().updateActivityState(false,tag);
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Nulling after release makes a repeated onDestroy skip the release.
        if(adapter!= null){
            adapter.release();
            adapter = null;
        }
        App.getInstance(this).getActivityTracker().updateActivityState(true,tag);
    }

}
