/*
 * Shows the upgrade offers for one user's protection level and lets the user pick one to buy.
 * onCreate reads the "jid" and "level" extras and, when both are set, broadcasts a query. Results
 * come back as broadcasts to protectReceiver, which listens for the query and buy result actions.
 * renderProtectList turns protectList into tappable rows, fills the privilege texts and picks the
 * level artwork. Tapping a row opens a confirm dialog whose buy and cancel listeners get the
 * chosen ProtectInfo.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.util.BlogLauncher;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import net.dalrira.BroadcastActions;
import net.dalrira.ProtectInfo;

import java.util.ArrayList;

public class UpGreadeProtectActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageButton backButton, helpButton;
    private TextView titleView;
    private LinearLayout protectContainer;

    private RelativeLayout levelBackground;
    private ImageView levelIconLeft;
    private ImageView levelIconRight;

    /**
     * Target user taken from the "jid" extra; it must be non-empty for onCreate to send the query.
     */
    String jid;
    /**
     * Taken from the "level" extra, defaulting to 0. Values 1 to 3 pick the label in
     * showUpgradeDialog and the artwork in renderProtectList; 0 stops onCreate from querying.
     */
    private int level;
    /**
     * Holds the six privilege views, and the add order below sets their index. fillLevelTexts puts
     * entry i of a privilege list into view i.
     */
    private ArrayList<TextView> levelTextViews=new ArrayList<TextView>();
    private void initViews() {
        jid = getIntent().getStringExtra("jid");
        level = getIntent().getIntExtra("level", 0);
        backButton = (ImageButton) findViewById(R.id.title_bar_back);
        helpButton = (ImageButton) findViewById(R.id.button_right);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        setTitleText(titleView, getString(R.string.upgrade_protect_title));
        showRightButton(helpButton);
        helpButton.setImageResource(R.drawable.help_btn);
        protectContainer = (LinearLayout) findViewById(R.id.protect_container);

        levelBackground = (RelativeLayout) findViewById(R.id.img_top_bg);
        levelIconLeft = (ImageView) findViewById(R.id.level_icon_left);
        levelIconRight = (ImageView) findViewById(R.id.level_icon_right);

        TextView protect_item1 = (TextView) findViewById(R.id.protect_item1);
        TextView protect_item2 = (TextView) findViewById(R.id.protect_item2);
        TextView protect_item3 = (TextView) findViewById(R.id.protect_item3);
        TextView protect_item4 = (TextView) findViewById(R.id.protect_item4);
        TextView protect_item5 = (TextView) findViewById(R.id.protect_item5);
        TextView protect_item6 = (TextView) findViewById(R.id.protect_item6);

        levelTextViews.add(protect_item1);
        levelTextViews.add(protect_item2);
        levelTextViews.add(protect_item3);
        levelTextViews.add(protect_item4);
        levelTextViews.add(protect_item5);
        levelTextViews.add(protect_item6);

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    /**
     * Shows the loading state and broadcasts a query for the given level, but only while logged
     * in; nothing is sent otherwise.
     */
    private void sendUpgradeRequest(final int level) {
        if (App.isLoggedIn()) {
            showLoading();
            Intent upgradeProtect = new Intent(
                    BroadcastActions.ACTION_QUERY_PROTECT);
            upgradeProtect.putExtra("level", level);
            sendBroadcast(upgradeProtect);
        }
    }
    /**
     * Copies each CharSequence of sourceList into the view at the same index and makes that view
     * visible. Views past the end of sourceList keep their layout visibility.
     */
    private void fillLevelTexts(ArrayList sourceList,ArrayList normalTextViewsList) {
    	// A list longer than the views leaves every view unchanged, so none of it is shown. For
    	// example, 7 privileges with 6 views gives no update at all.
    	if(sourceList.size()>normalTextViewsList.size()){
    		return;
    	}
    	
    	for (int i = 0; i < sourceList.size(); i++) {
    		TextView textView = (TextView) normalTextViewsList.get(i);
    		CharSequence text=(CharSequence) sourceList.get(i);
		    		textView.setText(text);
					textView.setVisibility(View.VISIBLE);
			
		}
    	
	}

    private void showUpgradeDialog(ProtectInfo protect) {
        // Dismisses any dialog still open, so only one upgrade dialog exists at a time.
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        selectedProtect = protect;

        long months = 0;
        if (selectedProtect.getDuration() != 0) {
            months = selectedProtect.getDuration()
                    / monthSeconds;
        }
        String title = getString(R.string.pay_string);
        final View realView = App.inflater.inflate(
                R.layout.protect_upgrade_dialog, null);
        NetworkedCacheableImageView avatar = (NetworkedCacheableImageView) realView
                .findViewById(R.id.avatar);

        TextView price = (TextView) realView
                .findViewById(R.id.protect_upgrade_price_text);

        CheckBox ischeck = (CheckBox) realView.findViewById(R.id.is_check);

        LinearLayout layout = (LinearLayout) realView
                .findViewById(R.id.view_layout);

        if (protect != null) {
            if (!StringUtils.isEmpty(protect.getIcon())) {

                avatar.loadImage(
                        App.getFullUrl(protect.getIcon()),
                        false, 0.0F, "UpGreadeProtectActivity", false, true);

            }

        }

        String levelStr = "";
        String typeStr = "";
        String durationStr = "";

        // Switches on the activity's level field, not on the tapped offer. Any value other than 1,
        // 2 or 3 leaves levelStr empty.
        switch (level) {
            case 1:
                levelStr = this.getString(R.string.level_super_protect);
                break;
            case 2:
                levelStr = this.getString(R.string.level_middle_protect);
                break;
            case 3:
                levelStr = this.getString(R.string.level_high_protect);
                break;
        }

        // Pay type 0 adds the month label and 1 the year label; any other value adds nothing.
        switch (protect.getPayType()) {
            case 0:
                typeStr = this.getString(R.string.pay_type_mon);
                break;
            case 1:
                typeStr = this.getString(R.string.str_year);
                break;
        }

        months = protect.getDuration() / monthSeconds;

        // Integer division truncates, so 45 days (3888000 s) gives 1 month or 6 weeks.
        long weeks = protect.getDuration() / weekSeconds;

        // Months win once the duration reaches one monthSeconds, and weeks once it reaches one
        // weekSeconds. For example, 7776000 s gives "/3" plus the month unit, and 1209600 s gives
        // "/2" plus the week unit. Anything shorter than a week leaves durationStr empty.
        if (protect.getDuration() >= 2592000L) {
            durationStr = "/" + months + getString(R.string.str_mons);
        } else if (protect.getDuration() >= 604800L) {
            durationStr = "/" + weeks + getString(R.string.str_weeks);
        }

        // The same string fills the price view inside the custom layout and serves as the dialog
        // message.
        String message = title + levelStr + durationStr + getString(R.string.rmb_string) + selectedProtect.getCost() + typeStr;
        price.setText(message);
        upgradeDialog = new ConfirmDialog(UpGreadeProtectActivity.this,
                false, true, levelStr, message, realView);

        upgradeDialog.setMessage(message);
        upgradeDialog.setPositiveText(this.getString(R.string.str_buy));
        upgradeDialog.setNegativeText(getString(R.string.dialog_cancel_button));
        upgradeDialog.setIcon(R.drawable.magic_icon);

        // The buy and cancel listeners receive this activity, and the buy listener also gets the
        // offer that was tapped.
        upgradeDialog.setPositiveListener(new ProtectBuyListener(this, protect));
        upgradeDialog.setNegativeListener(new ProtectCancelListener(this));
        upgradeDialog.show();
    }

    /**
     * Adds one row per offer to protectContainer, in list order. A null or empty list hides the
     * container instead.
     */
    final void renderProtectList() {
        if (protectList != null && protectList.size() > 0) {
            int count = 0;
            for (ProtectInfo protect : protectList) {
                count++;
                View protectItemView = App.inflater.inflate(
                        R.layout.protect_item, null);
                TextView title = (TextView) protectItemView
                        .findViewById(R.id.title);
                TextView price = (TextView) protectItemView
                        .findViewById(R.id.protect_price);
                TextView pay = (TextView) protectItemView
                        .findViewById(R.id.pay_btn);
                // the first offer is highlighted
                if (count == 1) {
                    title.setBackgroundResource(R.drawable.btn_pay_protect);
                    title.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    title.setBackgroundResource(R.drawable.small_cirular_pink_corner);
                    title.setTextColor(Color.parseColor("#8a8a8a"));
                }
                if (protect != null) {
                    title.setText(buildTitleText(protect));
                    pay.setText(buildCountText(protect));
                    price.setText(buildDetailText(protect));
                }

                // The row carries its ProtectInfo as its tag, which itemClickListener reads back
                // to open the dialog.
                protectItemView.setTag(protect);
                protectItemView.setOnClickListener(itemClickListener);
                protectContainer.setVisibility(View.VISIBLE);
                protectContainer.addView(protectItemView);

                // Every offer writes into the same six views, so the privileges of the last offer
                // are the ones left showing.
                fillLevelTexts(protect.getPrivileges(),levelTextViews);
            }

            // The level artwork is applied once after the rows are added. A level outside 1 to 3
            // keeps the layout's default images.
            switch (level) {
                case 1:

                    levelBackground
                            .setBackgroundResource(R.drawable.super_protect_level);
                    levelIconLeft
                            .setImageResource(R.drawable.super_protect_level_img_left);
                    levelIconRight
                            .setImageResource(R.drawable.super_protect_level_img_right);
                    break;
                case 2:
                    levelBackground
                            .setBackgroundResource(R.drawable.middle_protect_level);
                    levelIconLeft
                            .setImageResource(R.drawable.middle_protect_level_img_left);
                    levelIconRight
                            .setImageResource(R.drawable.middle_protect_level_img_right);
                    break;
                case 3:
                    levelBackground
                            .setBackgroundResource(R.drawable.advance_protect_level);
                    levelIconLeft
                            .setImageResource(R.drawable.advance_protect_level_img);
                    levelIconRight
                            .setImageResource(R.drawable.advance_protect_level_img_right);
                    break;
            }

        } else {
            protectContainer.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver protectReceiver = new ProtectReceiver(this);
    ArrayList<ProtectInfo> protectList = new ArrayList<ProtectInfo>();

    /**
     * One filter covers both query and buy results, so one receiver handles the whole flow.
     */
    private void registerReceivers() {
        IntentFilter protectFilter = new IntentFilter();
        protectFilter.addAction(BroadcastActions.ACTION_QUERY_PROTECT_RESULT);
        protectFilter.addAction(BroadcastActions.ACTION_BUY_PROTECT_RESULT);
        UpGreadeProtectActivity.this.registerReceiver(protectReceiver,
                protectFilter);
    }
    private void unregisterReceivers() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets both finish and onDestroy call this without failing on the
        // second call.
        try {
            unregisterReceiver(protectReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts a buy request carrying the user jid and offer id, with the loading state shown,
     * only while logged in.
     */
    private void sendProtectRequest(String jid, String id) {
        if (App.isLoggedIn()) {
            showLoading();
            Intent buyProtect = new Intent(
                    BroadcastActions.ACTION_BUY_PROTECT);
            buyProtect.putExtra("jid", jid);
            buyProtect.putExtra("id", id);
            sendBroadcast(buyProtect);
        }
    }

    /**
     * 30 days and 7 days in seconds (30 × 86400 and 7 × 86400), used to turn an offer duration
     * into months or weeks.
     */
    private long monthSeconds = 2592000L;
    private long weekSeconds = 604800L;

    /**
     * Pay type 0 gives the prefix, the period and the month unit; any other pay type gives the
     * year unit.
     */
    private String buildTitleText(ProtectInfo protect) {
        return protect.getPayType() == 0 ? getString(R.string.protect_prefix)
                + protect.getPeriod() + getString(R.string.protect_unit_month)
                : getString(R.string.protect_prefix) + protect.getPeriod()
                + getString(R.string.protect_unit_year);
    }

    /**
     * Formats the price into the rmb_unit_str pattern and appends the currency unit text.
     */
    private String buildCountText(ProtectInfo protect) {
        return String.format(
                getString(R.string.rmb_unit_str),
                new Object[]{
                        protect.getPrice()}) + getString(R.string.rmb_unit_type);
    }

    /**
     * Gives the cost, the pay-type label, then the duration in whole months. For example, cost 30,
     * pay type 0 and 7776000 s give "30" + month label + "/3" + month unit.
     */
    private String buildDetailText(ProtectInfo protect) {
        long months = protect.getDuration() / monthSeconds;
        return protect.getPayType() == 0 ? protect.getCost()
                + getString(R.string.pay_type_mon) + "/" + months
                + this.getString(R.string.str_mons)
                : protect.getCost() + getString(R.string.str_year) + "/" + months
                + this.getString(R.string.str_mons);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is set in renderProtectList and may be null when the list held a null entry.
            final ProtectInfo protect = (ProtectInfo) v.getTag();

            showUpgradeDialog(protect);

        }
    };
    /**
     * The dialog currently on screen, if any, and the offer it is showing; showUpgradeDialog
     * replaces both.
     */
    ConfirmDialog upgradeDialog = null;
    ProtectInfo selectedProtect = null;

    /**
     * Receiver and App registration are released here, before the activity finishes. onDestroy
     * also releases the receiver for when the activity is destroyed without finish.
     */
    @Override
    public void finish() {
        unregisterReceivers();
        App.unregisterActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen through finish, which also releases the receiver; the right-hand
        // button shows the help text.
        switch (v.getId()) {

            case R.id.title_bar_back:
                finish();
                break;
            case R.id.button_right:
                showTip(this.getString(R.string.protect_help));
                break;
            default:
                break;

        }
    }

    /**
     * Shows the message through the shared BlogLauncher instance.
     */
    private void showTip(String message) {
    	BlogLauncher.getInstance().show(this, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "UpGreadeProtectActivity");
        setContentLayout(R.layout.vip_upgrade);

        initViews();
        bindListeners();
        // The query is sent only with a user and a non-zero level; otherwise the screen opens with
        // no offers.
        if (!StringUtils.isEmpty(this.jid) && level != 0) {
            this.sendUpgradeRequest(level);
        }
        registerReceivers();
    }

}
