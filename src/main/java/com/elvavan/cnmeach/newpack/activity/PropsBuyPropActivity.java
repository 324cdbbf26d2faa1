/*
 * Shows one purchasable prop, passed in the "prop" intent extra, along with its price options, the
 * prop the user currently holds, related props and the purchase dialogs. onCreate looks the prop
 * up in App.propsManager, binds the views, registers a receiver for the price, purchase and
 * owned-prop result broadcasts, and only then broadcasts the requests. The package-visible
 * refreshOptions and refreshList render whatever priceOptions, currentProp, remainingDays and
 * relatedProps hold when they are called. Listener, receiver and handler objects are built with
 * this activity, and the open dialogs live in fields so dismissDialogs can close them all.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.adapter.PropListAdapter;
import com.elvavan.cnmeach.branch.view.MoneyBannerView;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.lib.log.core.debug.Logger;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import com.elvavan.cnmeach.newpack.util.effect.EffectUtil;
import com.elvavan.cnmeach.newpack.util.effect.ThemeType;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.PromptDialog;
import com.elvavan.cnmeach.share.ShareContent;
import com.elvavan.cnmeach.share.ShareMenus;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.MyListView;
import net.dalrira.BroadcastActions;
import net.dalrira.ProfileHelper;
import net.dalrira.PropInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class PropsBuyPropActivity extends TitleBarActivity {
   private TextView propNameText;
   private LinearLayout priceOptionLayout;
   private TextView propDescText;
   private LinearLayout actionLayout;
   private LinearLayout relatedLayout;
   private MyListView propListView;
   private RelativeLayout subscribeLayout;
   private TextView statusText;
   private RelativeLayout linkLayout;
   private ImageView usingMarkImage;
   private TextView previewText;
   MoneyBannerView moneyBanner;
   TextView tipText;
   private NetworkedCacheableImageView propImage;
   private final String TAG = "PropsBuyPropActivity";
   private IntentFilter intentFilter = new IntentFilter();
   private LayoutInflater inflater = null;
   /**
    * One row is built per entry in refreshOptions, and the first entry's row is drawn highlighted
    * with its mark shown.
    */
   ArrayList<PropInfo> priceOptions = new ArrayList<>();
   private PropInfo prop = null;
   /**
    * currentProp is the prop the user already holds, compared by code with the displayed prop;
    * selectedPrice is the option most recently handed to the buy or exchange dialog.
    */
   PropInfo currentProp = null;
   PropInfo selectedPrice = null;
   /**
    * Catalog entry for the displayed prop's code, looked up once in onCreate; its type selects
    * subscription wording and the font flags.
    */
   private PropInfo propConfig = null;
   int remainingDays = 0;
   /**
    * Refreshed from the profile's balance string each time the purchase or convert dialog is
    * built.
    */
   int userBalance = 0;
   ArrayList relatedProps = new ArrayList<>();
   private PropListAdapter adapter = null;
   /**
    * Durations are in seconds: a day is 24*60*60 = 86400, and a month is taken as 30 days =
    * 2592000, so a duration of 7776000 reads as 3 months.
    */
   private long secondsPerDay = 86400L;
   long secondsPerMonth = 2592000L;
   private final int WHAT_111 = 111;
   private final int WHAT_222 = 222;
   private final int WHAT_333 = 333;
   private final int WHAT_444 = 444;
   private final int WHAT_555 = 555;
   private final int WHAT_666 = 666;
   private final int WHAT_777 = 777;
   /**
    * Each dialog is kept so it can be dismissed before a replacement is shown and by
    * dismissDialogs.
    */
   ConfirmDialog successDialog = null;
   ConfirmDialog balanceDialog = null;
   ConfirmDialog buyDialog = null;
   ConfirmDialog switchDialog = null;
   /**
    * Set in finish and cleared in onResume; showVipDialog does not show its dialog while this is
    * true.
    */
   private boolean closed = false;
   /**
    * Toggled by applyHomepageTheme and cleared by resetTheme, so a second tap on the preview stops
    * the effect instead of starting another.
    */
   private boolean effectPlaying = false;
   /**
    * Set in onCreate when the catalog type is ZITI; isNvshenFont is additionally set only for the
    * ZITI_NVSHEN code.
    */
   boolean isFontProp = false;
   private final String FONT_TYPE = "ZITI";
   private final String FONT_NVSHEN = "ZITI_NVSHEN";
   private final String FONT_DASHEN = "ZITI_DASHEN";
   boolean isNvshenFont = false;
   /**
    * Set in refreshOptions when the held prop is found in the catalog.
    */
   boolean hasCurrentProp = false;
   private final int CODE_609 = 609;
   private final int CODE_641 = 641;
   private final int CODE_642 = 642;
   private final int CODE_822 = 822;
   private final int CODE_804 = 804;
   /**
    * When false, the status shows only the remaining days and the price rows are hidden regardless
    * of priceOptions.
    */
   boolean showPriceOptions = true;
   /**
    * These collaborators are created at field initialisation with this activity, before onCreate
    * runs.
    */
   private BroadcastReceiver propReceiver = new PropsBuyReceiver(this);
   private View.OnClickListener clickListener = new PropsBuyClickListener(this);
   private AdapterView.OnItemClickListener itemClickListener = new PropsBuyItemClickListener(this);
   Handler handler = new PropsBuyHandler(this);

   /**
    * Dismisses each open dialog and nulls its field so the show methods start fresh. It runs from
    * finish and on every key press.
    */
   final void dismissDialogs() {
      if(this.buyDialog != null) {
         this.buyDialog.dismiss();
         this.buyDialog = null;
      }

      if(this.balanceDialog != null) {
         this.balanceDialog.dismiss();
         this.balanceDialog = null;
      }

      if(this.switchDialog != null) {
         this.switchDialog.dismiss();
         this.switchDialog = null;
      }

      if(this.successDialog != null) {
         this.successDialog.dismiss();
         this.successDialog = null;
      }

   }

   /**
    * Must run after the layout is inflated in onCreate, because every findViewById here depends on
    * it. The title falls back to a fixed string when the prop or its name is null, and the preview
    * link is visible only for homepage-effect props.
    */
   private void applyConfig() {
      this.setLeftImageMode(false);
      this.setAttachment(TitleBarMode.NON);
      this.setLeftHidden(true);
      String defaultTitle = this.getString(2131297451);
      this.setTitleLabel(this.prop != null && this.prop.getName() != null?this.prop.getName():defaultTitle);
      this.inflater = LayoutInflater.from(this);
      this.moneyBanner = (MoneyBannerView)this.findViewById(2131166032);
      this.propImage = (NetworkedCacheableImageView)this.findViewById(2131169357);
      this.propNameText = (TextView)this.findViewById(2131169358);
      this.statusText = (TextView)this.findViewById(2131169361);
      this.priceOptionLayout = (LinearLayout)this.findViewById(2131165599);
      this.propDescText = (TextView)this.findViewById(2131169364);
      this.actionLayout = (LinearLayout)this.findViewById(2131169370);
      this.relatedLayout = (LinearLayout)this.findViewById(2131169366);
      this.subscribeLayout = (RelativeLayout)this.findViewById(2131169365);
      this.linkLayout = (RelativeLayout)this.findViewById(2131165589);
      this.usingMarkImage = (ImageView)this.findViewById(2131169362);
      this.propListView = (MyListView)this.findViewById(2131169369);
      this.previewText = (TextView)this.findViewById(2131169359);
      this.propListView.setOnItemClickListener(this.itemClickListener);
      this.actionLayout.setOnClickListener(this.clickListener);
      this.previewText.setOnClickListener(this.clickListener);
      this.linkLayout.setOnClickListener(this.clickListener);
      if(this.isHomepageEffect()) {
         this.previewText.setVisibility(0);
      } else {
         this.previewText.setVisibility(8);
      }

      this.tipText = (TextView)this.findViewById(2131169360);
   }

   private void registerActions() {
      // The adapter wraps the relatedProps list itself, so refreshList only needs
      // notifyDataSetChanged to show changes made to that same list. It relies on propListView
      // already bound by applyConfig.
      this.adapter = new PropListAdapter(this, this.relatedProps);
      this.adapter.setPageName("PropsBuyPropActivity");
      this.propListView.setAdapter(this.adapter);
   }

   /**
    * Does nothing without a prop; the icon and name are each set only when non-empty, so the
    * layout defaults stay otherwise.
    */
   private void showPropInfo() {
      if(this.prop != null) {
         if(!StringUtils.isEmpty(this.prop.getIconUrl())) {
            Logger.debug("" + this.prop.getIconUrl());
            this.propImage.loadImage(this.prop.getIconUrl(), false, 0.0F, "PropsBuyPropActivity", false, true);
         }

         if(!StringUtils.isEmpty(this.prop.getName())) {
            this.propNameText.setText(this.prop.getName());
         }

         this.showPropDescription();
      }

   }

   /**
    * Rebuilds the status line and every price row from scratch on each call. Status format: when
    * showPriceOptions is false, a days-only template; when the held prop is in the catalog, its
    * catalog name plus days; otherwise the displayed prop's name, empty when prop is null, plus
    * days. For example, remainingDays 12 is substituted into whichever template is chosen.
    */
   final void refreshOptions() {
      this.dismissLoading();
      this.priceOptionLayout.removeAllViews();
      String status;
      String format;
      if(this.currentProp != null) {
         PropInfo currentConfig = App.propsManager.findProp(this.currentProp.getCode());
         if(currentConfig != null) {
            format = this.getString(2131297494);
            if(!this.showPriceOptions) {
               status = String.format(this.getString(2131299689), Integer.valueOf(this.remainingDays));
            } else {
               status = String.format(format, currentConfig.getName(), Integer.valueOf(this.remainingDays));
            }

            // Recorded only in this branch, where the held prop has a catalog entry.
            this.hasCurrentProp = true;
         } else {
            String propName = "";
            if(this.prop != null) {
               propName = this.prop.getName();
            }

            format = this.getString(2131297493);
            if(!this.showPriceOptions) {
               status = String.format(this.getString(2131299689), Integer.valueOf(this.remainingDays));
            } else {
               status = String.format(format, propName, Integer.valueOf(this.remainingDays));
            }
         }

         // The "in use" mark appears only when the held prop's code equals the displayed prop's
         // code.
         if(this.currentProp != null && this.currentProp.getCode() != null && this.currentProp.getCode().equals(this.prop.getCode())) {
            this.usingMarkImage.setVisibility(0);
         } else {
            this.usingMarkImage.setVisibility(8);
         }
      } else {
         String propName = "";
         if(this.prop != null) {
            propName = this.prop.getName();
         }

         format = this.getString(2131297493);
         if(!this.showPriceOptions) {
            status = String.format(this.getString(2131299689), Integer.valueOf(this.remainingDays));
         } else {
            status = String.format(format, propName, Integer.valueOf(this.remainingDays));
         }
      }

      this.statusText.setText(status);
      if(this.priceOptions != null && this.priceOptions.size() > 0) {
         this.priceOptionLayout.setVisibility(0);
         // position counts rows from 1 so the first row and the last row, where position equals
         // the list size, can be singled out.
         int position = 0;
         Iterator<PropInfo> iterator = this.priceOptions.iterator();

         while(iterator.hasNext()) {
            PropInfo option = iterator.next();
            ++position;
            View itemView = this.inflater.inflate(2130903522, null);
            TextView priceText = (TextView)itemView.findViewById(2131169353);
            TextView markText = (TextView)itemView.findViewById(2131169354);
            TextView detailText = (TextView)itemView.findViewById(2131169355);
            // Detail text starts hidden on every row.
            detailText.setVisibility(8);
            // Only the first row gets the highlighted background and its mark; all later rows use
            // the plain background with the mark hidden.
            if(position == 1) {
               priceText.setBackgroundResource(2130841997);
               priceText.setTextColor(Color.parseColor(""));
               markText.setVisibility(0);
            } else {
               priceText.setBackgroundResource(2130838518);
               priceText.setTextColor(Color.parseColor(""));
               markText.setVisibility(8);
            }

            // A null option still produces a row and a click listener, only with its texts left
            // unset.
            if(option != null) {
               priceText.setText(this.describePrice(option));
               detailText.setText(this.describePrice(option));
            }

            // On the last row the mark is hidden in both branches, and in the non-subscription
            // branch the detail text is hidden too.
            if(position == this.priceOptions.size()) {
               if(this.propConfig != null && this.propConfig.getType().equals("SUBSCRIBE")) {
                  markText.setVisibility(8);
               } else {
                  markText.setVisibility(8);
                  detailText.setVisibility(8);
               }
            }

            // Each row's listener captures its own option, so a tap acts on that price only.
            itemView.setOnClickListener(new PriceOptionClickListener(this, option));
            this.priceOptionLayout.addView(itemView);
         }
      } else {
         this.priceOptionLayout.setVisibility(8);
      }

      // This overrides the visibility chosen above, hiding the rows even when options exist.
      if(!this.showPriceOptions) {
         this.priceOptionLayout.setVisibility(8);
      }

   }

   /**
    * The description is rendered as HTML from the catalog entry. The subscribe section is shown
    * only when the catalog entry's code is SUBSCRIBE, and nothing changes when the prop or its
    * catalog entry is missing.
    */
   private void showPropDescription() {
      if(this.prop != null && this.prop.getCode() != null) {
         PropInfo config = App.propsManager.findProp(this.prop.getCode());
         if(config != null) {
            if(!StringUtils.isEmpty(config.getDescription())) {
               this.propDescText.setText(Html.fromHtml(config.getDescription()));
            }

            if(config.getCode().equals("SUBSCRIBE")) {
               this.subscribeLayout.setVisibility(0);
            } else {
               this.subscribeLayout.setVisibility(8);
            }
         }
      }

   }

   /**
    * Shows the related section only when relatedProps has entries, then has the adapter redraw
    * from the shared list.
    */
   final void refreshList() {
      this.dismissLoading();
      if(this.relatedProps != null && this.relatedProps.size() > 0) {
         this.relatedLayout.setVisibility(0);
      } else {
         this.relatedLayout.setVisibility(8);
      }

      if(this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

   }

   /**
    * Listens for the three result actions that answer the requests sent from broadcastProps and
    * initViews.
    */
   private void registerPropReceiver() {
      this.intentFilter.addAction(BroadcastActions.ACTION_PROP_PRICES_RESULT);
      this.intentFilter.addAction(BroadcastActions.ACTION_BUY_PROP_RESULT);
      this.intentFilter.addAction(BroadcastActions.ACTION_MY_PROPS_RESULT);
      this.registerReceiver(this.propReceiver, this.intentFilter);
   }

   /**
    * Only logged-in users trigger a request. The prop's code goes in the "props" extra of the
    * price request, and its reply is one of the actions registered in registerPropReceiver.
    */
   private void broadcastProps() {
      if(App.isLoggedIn()) {
         this.showLoading();
         if(this.prop != null) {
            Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_PROP_PRICES);
            intent.putExtra("props", this.prop.getCode());
            this.sendBroadcast(intent);
         }
      }

   }

   // Starts the homepage effect preview, or stops it when it is already playing.
   final void applyHomepageTheme() {
      if(!this.effectPlaying) {
         // Maps the prop code to an effect type; a code that matches no branch leaves TYPE_NULL,
         // so nothing plays and effectPlaying stays false.
         if(this.prop.getCode() != null) {
            ThemeType type = ThemeType.TYPE_NULL;
            if(this.prop.getCode().equals("HOMEPAGE_FLOWER")) {
               type = ThemeType.TYPE_SAKURA;
            } else if(this.prop.getCode().equals("HOMEPAGE_DEFOLIATION")) {
               type = ThemeType.TYPE_MAPLE;
            } else if(this.prop.getCode().equals("HOMEPAGE_SNOW")) {
               type = ThemeType.TYPE_SNOW;
            } else if(this.prop.getCode().equals("HOMEPAGE_ROSE")) {
               type = ThemeType.TYPE_ROSE;
            } else if(this.prop.getCode().equals("")) {
               type = ThemeType.TYPE_FIREFLY;
            } else if(this.prop.getCode().equals("HOMEPAGE_QIPAO")) {
               type = ThemeType.TYPE_BUBBLE;
            } else if(this.prop.getCode().equals("HOMEPAGE_PUGONGYING")) {
               type = ThemeType.TYPE_PUGONGYING;
            } else if(this.prop.getCode().equals("HOMEPAGE_TIANSHI")) {
               type = ThemeType.TYPE_TIANSHI;
            } else if(this.prop.getCode().equals("")) {
               type = ThemeType.TYPE_LANSEYAOJI;
            } else if(this.prop.getCode().equals("HOMEPAGE_LIGHTING")) {
               type = ThemeType.TYPE_FLASH;
            } else if(this.prop.getCode().equals("HOMEPAGE_BIANFU")) {
               type = ThemeType.TYPE_BAT;
            } else if(this.prop.getCode().equals("")) {
               type = ThemeType.TYPE_METEOR;
            } else if(this.prop.getCode().equals("HOMEPAGE_XINGGUANG")) {
               type = ThemeType.TYPE_STAR;
            } else if(this.prop.getCode().equals("HOMEPAGE_HUDIEPIANPIAN")) {
               type = ThemeType.TYPE_BUTTERFLY;
            }

            if(type != ThemeType.TYPE_NULL) {
               EffectUtil.playEffect(this, type);
               this.effectPlaying = true;
            }
         }
      } else {
         this.resetTheme();
      }

   }

   /**
    * The flag is cleared before stopping, so the next applyHomepageTheme call starts a new effect.
    * It runs on pause and resume, so no preview survives leaving the screen.
    */
   private void resetTheme() {
      this.effectPlaying = false;
      EffectUtil.stopEffect();
   }

   /**
    * Decides in applyConfig whether the preview link is shown; a null prop or code counts as no
    * effect.
    */
   private boolean isHomepageEffect() {
      return this.prop != null && this.prop.getCode() != null && (this.prop.getCode().equals("HOMEPAGE_FLOWER") || this.prop.getCode().equals("HOMEPAGE_DEFOLIATION") || this.prop.getCode().equals("HOMEPAGE_SNOW") || this.prop.getCode().equals("HOMEPAGE_ROSE") || this.prop.getCode().equals("HOMEPAGE_HUDIEPIANPIAN") || this.prop.getCode().equals("HOMEPAGE_XINGGUANG") || this.prop.getCode().equals("") || this.prop.getCode().equals("HOMEPAGE_BIANFU") || this.prop.getCode().equals("HOMEPAGE_LIGHTING") || this.prop.getCode().equals("") || this.prop.getCode().equals(""));
   }

   /**
    * Single-button alert built from fixed string resources with no listener attached.
    */
   final void showConfirmDialog() {
      PromptDialog dialog = PromptDialog.createAlert(this, false);
      dialog.setTitle(this.getString(2131297462));
      dialog.setMessage(this.getString(2131300156));
      dialog.setButtonText(this.getString(2131300157));
      dialog.show();
   }

   /**
    * Packs a share content record carrying the user id from the profile, plus the menu list from
    * ShareMenus, into the show-share-menu broadcast.
    */
   final void sendMenuBroadcast() {
      ShareContent content = new ShareContent();
      content.type = 6;
      content.userId = App.myProfile.getUserId();
      ArrayList menus = ShareMenus.getMenus(this);
      Intent intent = new Intent(BroadcastActions.ACTION_SHOW_SHARE_MENU);
      intent.putExtra("menus", menus);
      intent.putExtra("content", content);
      this.sendBroadcast(intent);
   }

   /**
    * Requests details by the option's detail id under the "props" category; the callback keeps the
    * option so it can act on that same price when the reply arrives.
    */
   private void fetchPropDetail(PropInfo option) {
      PropDetailCallback callback = new PropDetailCallback(this, option);
      App.requestDetail(option.getDetailId(), "props", callback);
   }

   /**
    * Replaces any open buy dialog and records the option as selectedPrice. Months come from
    * truncating integer division, so a duration of 5184000 gives 2 and 3000000 gives 1; a zero
    * duration gives 0.
    */
   private void showBuyDialog(PropInfo price) {
      if(this.buyDialog != null) {
         this.buyDialog.dismiss();
         this.buyDialog = null;
      }

      this.selectedPrice = price;
      int months = 0;
      if(this.selectedPrice.getDuration() != 0L) {
         months = (int)(this.selectedPrice.getDuration() / this.secondsPerMonth);
      }

      String prefix = this.getString(2131296741);
      String message;
      // Subscriptions name the billing period before the prop name; other props name the prop,
      // then the month count and a month unit.
      if(this.propConfig != null && this.propConfig.getType().equals("SUBSCRIBE")) {
         String period = String.format(this.getString(2131296376), this.selectedPrice.getPeriod());
         message = new StringBuilder(String.valueOf(prefix)).append(period).append(this.selectedPrice.getName()).toString();
      } else {
         message = new StringBuilder(String.valueOf(prefix)).append(this.selectedPrice.getName()).append(" ").append(months).append(this.getString(2131297477)).toString();
      }

      message = new StringBuilder(String.valueOf(message)).append(this.getString(2131296941)).toString();
      message = new StringBuilder(String.valueOf(message)).append(this.selectedPrice.getPrice()).toString();
      String content = new StringBuilder(String.valueOf(message)).append(this.getString(2131298222)).toString();
      // When the price is non-empty and not "0", a second sentence repeating the price and
      // currency unit is appended.
      if(this.selectedPrice.getPrice() != null && this.selectedPrice.getPrice().length() > 0 && !this.selectedPrice.getPrice().equals("0")) {
         content = new StringBuilder(String.valueOf(content)).append(this.getString(2131297460)).toString();
         content = new StringBuilder(String.valueOf(content)).append(this.getString(2131296425)).toString();
         content = new StringBuilder(String.valueOf(content)).append(this.selectedPrice.getPrice()).toString();
         content = new StringBuilder(String.valueOf(content)).append(this.getString(2131298222)).toString();
         content = new StringBuilder(String.valueOf(content)).append(this.getString(2131297461)).toString();
      }

      View dialogView = this.inflater.inflate(2130903150, null);
      NetworkedCacheableImageView iconView = (NetworkedCacheableImageView)dialogView.findViewById(2131165282);
      TextView contentText = (TextView)dialogView.findViewById(2131165990);
      CheckBox checkBox = (CheckBox)dialogView.findViewById(2131165992);
      LinearLayout checkLayout = (LinearLayout)dialogView.findViewById(2131165991);
      // The dialog icon comes from the catalog entry of the selected option's code and is loaded
      // only when its URL is non-empty.
      PropInfo config = App.propsManager.findProp(this.selectedPrice.getCode());
      if(config != null && !StringUtils.isEmpty(config.getIconUrl())) {
         iconView.loadImage(config.getIconUrl(), false, 0.0F, "PropsBuyPropActivity", false, true);
      }

      contentText.setText(content);
      // The text goes both into the custom view and into the dialog's own content.
      this.buyDialog = new ConfirmDialog(this, false, true, this.selectedPrice.getName(), content, dialogView);
      this.buyDialog.setContent(content);
      this.buyDialog.setPositiveText(this.getString(2131296439));
      this.buyDialog.setNegativeText(this.getString(2131296441));
      this.buyDialog.setPositiveBackground(2130838511);
      this.buyDialog.setPositiveListener(new BuyDialogConfirmListener(this));
      this.buyDialog.setNegativeListener(new BuyDialogCancelListener(this));
      this.buyDialog.show();
   }

   /**
    * Stores the option as selectedPrice, then shows a confirm dialog quoting the gold price with
    * the gold unit when the currency is "gold", and otherwise the regular price with the other
    * unit. The constant-first comparison sends a null currency to the else branch.
    */
   private void showExchangeDialog(PropInfo price) {
      this.selectedPrice = price;
      PromptDialog dialog = PromptDialog.createConfirm(this, false);
      dialog.setTitle(this.getString(2131297522));
      if("gold".equals(price.getCurrency())) {
         dialog.setMessage(this.getString(2131300155, new StringBuilder(String.valueOf(this.selectedPrice.getGoldPrice())).append(this.getString(2131296335)).toString()));
      } else {
         dialog.setMessage(this.getString(2131300155, new StringBuilder(String.valueOf(this.selectedPrice.getPrice())).append(this.getString(2131298222)).toString()));
      }

      dialog.setConfirmListener(new ExchangeDialogListener(this, dialog));
      dialog.show();
   }

   /**
    * Replaces any previous success dialog. For a catalog type of VIP, it sets the profile's VIP
    * flag and level in memory and offers two buttons; any other type gets a single confirm button.
    */
   private void showVipDialog(PropInfo option) {
      if(this.successDialog != null) {
         this.successDialog.dismiss();
         this.successDialog = null;
      }

      String title = this.getString(2131297462);
      String message = new StringBuilder(String.valueOf(option.getName())).append(this.getString(2131297464)).toString();
      this.successDialog = new ConfirmDialog(this, false, false, title, message);
      PropInfo config = App.propsManager.findProp(option.getCode());
      if(config != null && config.getType().equals("VIP")) {
         App.myProfile.setVip(true);
         App.myProfile.setVipLevel(config.getLevel());
         this.successDialog.setPositiveText(this.getString(2131296440));
         this.successDialog.setPositiveListener(new VipDialogConfirmListener(this));
         this.successDialog.setNegativeText(this.getString(2131296439));
         this.successDialog.setNegativeListener(new VipDialogCancelListener(this));
      } else {
         this.successDialog.setPositiveText(this.getString(2131296439));
         this.successDialog.setPositiveListener(new SuccessDialogListener(this));
      }

      // Not shown once finish has set closed, so a late reply does not open a dialog on a closing
      // screen.
      if(this.successDialog != null && !this.closed) {
         this.successDialog.show();
      }

   }

   /**
    * Builds the balance dialog for the given option. The amount shown defaults to 1 when the
    * option has no price. Otherwise the price is passed through BetValidator.convert when its rate
    * is positive, or used as-is, so price "30" with rate 0 shows 30.
    */
   private void showPurchaseDialog(PropInfo option) {
      if(this.balanceDialog != null) {
         this.balanceDialog.dismiss();
         this.balanceDialog = null;
      }

      if(App.myProfile.getBalance() != null && App.myProfile.getBalance().length() > 0) {
         this.userBalance = Integer.parseInt(App.myProfile.getBalance());
      }

      String format = this.getResources().getString(2131298224);
      long amount = 1L;
      if(option.getPrice() != null && option.getPrice().length() > 0) {
         int price = Integer.parseInt(option.getPrice());
         if(BetValidator.getRate() > 0L) {
            amount = BetValidator.convert(price);
         } else {
            amount = (long)price;
         }
      }

      String message = String.format(format, Long.valueOf(amount));
      this.balanceDialog = new ConfirmDialog(this, false, false, this.getString(2131296535), message, null);
      this.balanceDialog.setNegativeText(this.getString(2131296441));
      this.balanceDialog.setPositiveBackground(2130838511);
      this.balanceDialog.setNegativeListener(new PurchaseDialogCancelListener(this));
      this.balanceDialog.setPositiveListener(new PurchaseDialogConfirmListener(this));
      this.balanceDialog.show();
   }

   /**
    * Scans from the last character toward the first and returns false at the first
    * non-ASCII-digit: "12a" fails on 'a'. An empty string returns true because the loop body never
    * runs.
    */
   private boolean isNumeric(String text) {
      int index = text.length();

      while(--index >= 0) {
         char ch = text.charAt(index);
         if(ch < '0' || ch > '9') {
            return false;
         }
      }

      return true;
   }

   /**
    * Same amount rule as showPurchaseDialog, with a different message format and positive button
    * text. It reuses the balanceDialog field, so only one of the two can be open.
    */
   private void showConvertDialog(PropInfo option) {
      if(this.balanceDialog != null) {
         this.balanceDialog.dismiss();
         this.balanceDialog = null;
      }

      if(App.myProfile.getBalance() != null && App.myProfile.getBalance().length() > 0) {
         this.userBalance = Integer.parseInt(App.myProfile.getBalance());
      }

      String format = this.getResources().getString(2131300158);
      long amount = 1L;
      if(option.getPrice() != null && option.getPrice().length() > 0) {
         int price = Integer.parseInt(option.getPrice());
         if(BetValidator.getRate() > 0L) {
            amount = BetValidator.convert(price);
         } else {
            amount = (long)price;
         }
      }

      String message = String.format(format, Long.valueOf(amount));
      this.balanceDialog = new ConfirmDialog(this, false, false, this.getString(2131296535), message, null);
      this.balanceDialog.setNegativeText(this.getString(2131296441));
      this.balanceDialog.setPositiveText(this.getString(2131296498));
      this.balanceDialog.setPositiveBackground(2130838511);
      this.balanceDialog.setNegativeListener(new ConvertDialogCancelListener(this));
      this.balanceDialog.setPositiveListener(new ConvertDialogConfirmListener(this));
      this.balanceDialog.show();
   }

   /**
    * With no catalog entry for the held prop, it goes straight to the buy dialog. With the same
    * level and the same code it is a renewal, which also goes to the buy dialog. Any other choice
    * first shows a switch warning.
    */
   private void showSwitchDialog(PropInfo option) {
      if(this.switchDialog != null) {
         this.switchDialog.dismiss();
         this.switchDialog = null;
      }

      String title = option.getName();
      PropInfo currentConfig = App.propsManager.findProp(this.currentProp.getCode());
      if(currentConfig != null) {
         if(currentConfig.getLevel() == this.prop.getLevel() && this.currentProp.getCode().equals(option.getCode())) {
            this.showBuyDialog(option);
         } else {
            String format = this.getString(2131297742);
            long remaining;
            int days;
            // days left on the prop currently in use
            if(this.currentProp.getEndTime() != 0L && this.currentProp.getStartTime() != 0L && (remaining = this.currentProp.getEndTime() - System.currentTimeMillis() / 1000L) != 0L) {
               days = (int)(remaining / this.secondsPerDay);
            } else {
               days = 0;
            }

            // Format arguments in order: current prop name, days as text, new option name, current
            // name twice, new option name.
            String message = String.format(format, currentConfig.getName(), days + "", option.getName(), currentConfig.getName(), currentConfig.getName(), option.getName());
            String content = "" + message;
            this.switchDialog = new ConfirmDialog(this, false, false, title, content);
            this.switchDialog.setNegativeText(this.getString(2131296956));
            this.switchDialog.setPositiveBackground(2130838511);
            this.switchDialog.setNegativeListener(new SwitchDialogCancelListener(this));
            this.switchDialog.setPositiveText(this.getString(2131296499));
            // The confirm listener carries the option so that accepting the switch proceeds with
            // this price.
            this.switchDialog.setPositiveListener(new SwitchDialogConfirmListener(this, option));
            this.switchDialog.show();
         }
      } else {
         this.showBuyDialog(option);
      }

   }

   /**
    * Persists purchase effects by catalog type. VIP sets the profile's VIP flag and level;
    * HOMEPAGE converts the code to a theme through NewMessageHint and stores it as the homepage
    * effect. Both branches then save the profile. Other types, or a code not in the catalog, leave
    * the profile untouched.
    */
   private void applyPurchasedProp(PropInfo option) {
      PropInfo config = App.propsManager.findProp(option.getCode());
      if(config != null) {
         if(config.getType().equals("VIP")) {
            App.myProfile.setVip(true);
            App.myProfile.setVipLevel(config.getLevel());
            ProfileHelper.saveProfile(App.myProfile);
         } else if(config.getType().equals("HOMEPAGE")) {
            ThemeType type = NewMessageHint.toThemeType(option.getCode());
            App.myProfile.setHomepageEffect(type);
            ProfileHelper.saveProfile(App.myProfile);
         }
      }

   }

   /**
    * After the base refresh, the money banner redraws when applyConfig has already bound it.
    */
   @Override
   public void onPropsRefresh() {
      super.onPropsRefresh();
      if(this.moneyBanner != null) {
         this.moneyBanner.refresh();
      }

   }

   /**
    * Builds a price label by concatenation: price, currency unit (gold or regular), a separator,
    * then a tail. Price starts at 0 and is read from the gold or regular price string according to
    * currency. Months truncate duration by 30-day months. Subscriptions end with the period and a
    * period unit. The listed codes end with a fixed string instead of a month count, and all
    * others end with months and a month unit, e.g. 7776000 seconds gives 3.
    */
   public String describePrice(PropInfo option) {
      int price = 0;
      PropInfo config = App.propsManager.findProp(option.getCode());
      int months;
      if(option != null) {
         if(option.getDuration() != 0L) {
            months = (int)(option.getDuration() / this.secondsPerMonth);
         } else {
            months = 0;
         }

         if("gold".equals(option.getCurrency())) {
            if(option.getGoldPrice() != null && option.getGoldPrice().length() > 0 && option.getGoldPrice().matches("")) {
               price = Integer.parseInt(option.getGoldPrice());
            }
         } else if(option.getPrice() != null && option.getPrice().length() > 0 && option.getPrice().matches("")) {
            price = Integer.parseInt(option.getPrice());
         }
      } else {
         months = 0;
      }

      String result;
      if(config.getType().equals("SUBSCRIBE")) {
         if("gold".equals(option.getCurrency())) {
            result = new StringBuilder(String.valueOf(price)).append(this.getString(2131296335)).append(this.getString(2131297475)).append(option.getPeriod()).append(this.getString(2131296373)).toString();
         } else {
            result = new StringBuilder(String.valueOf(price)).append(this.getString(2131298222)).append(this.getString(2131297475)).append(option.getPeriod()).append(this.getString(2131296373)).toString();
         }
      } else if(!"".equals(option.getCode()) && !"".equals(option.getCode()) && !"xiali".equals(option.getCode()) && !"".equals(option.getCode()) && !"benben".equals(option.getCode()) && !"".equals(option.getCode()) && !"kone".equals(option.getCode()) && !"".equals(option.getCode()) && !"".equals(option.getCode()) && !"weihang".equals(option.getCode()) && !"regal_gs".equals(option.getCode()) && !"cc".equals(option.getCode()) && !"camry".equals(option.getCode()) && !"mondeo".equals(option.getCode()) && !"malibu".equals(option.getCode())) {
         if("gold".equals(option.getCurrency())) {
            result = new StringBuilder(String.valueOf(price)).append(this.getString(2131296335)).append(this.getString(2131297475)).append(months).append(this.getString(2131297477)).toString();
         } else {
            result = new StringBuilder(String.valueOf(price)).append(this.getString(2131298222)).append(this.getString(2131297475)).append(months).append(this.getString(2131297477)).toString();
         }
      } else if("gold".equals(option.getCurrency())) {
         result = new StringBuilder(String.valueOf(price)).append(this.getString(2131296335)).append(this.getString(2131297475)).append(this.getString(2131300253)).toString();
      } else {
         result = new StringBuilder(String.valueOf(price)).append(this.getString(2131298222)).append(this.getString(2131297475)).append(this.getString(2131300253)).toString();
      }

      return result;
   }

   /**
    * Asks for the user's owned props only when logged in; the answer arrives on
    * ACTION_MY_PROPS_RESULT, which onCreate registers before this runs.
    */
   public void initViews() {
      if(App.isLoggedIn()) {
         this.showLoading();
         this.sendBroadcast(new Intent(BroadcastActions.ACTION_REQUEST_MY_PROPS));
      }

   }

   /**
    * Closes dialogs, unregisters the receiver and sets closed before the activity finishes, so a
    * late success dialog is suppressed. Any exception is caught so super.finish is always reached.
    */
   @Override
   public void finish() {
      try {
         this.dismissDialogs();
         this.registerPropReceiver();
         this.unregisterReceiver(this.propReceiver);
         this.closed = true;
         this.dismissLoading();
      } catch (Exception e) {
         e.printStackTrace();
      }

      super.finish();
   }

   /**
    * The order matters: the layout is inflated before applyConfig looks up views, and the receiver
    * is registered before broadcastProps and initViews send requests, so replies are not missed.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      App.addActivity(this, "PropsBuyPropActivity");
      this.inflateCustomView(2130903523);
      // prop stays null when the extra is absent; the view setup below tolerates that, but
      // propConfig then stays null.
      this.prop = (PropInfo)this.getIntent().getSerializableExtra("prop");
      if(this.prop != null && this.prop.getCode() != null) {
         this.propConfig = App.propsManager.findProp(this.prop.getCode());
         // Font props set the font flags, and the two named font codes each log their own
         // analytics click event.
         if(this.propConfig != null && "ZITI".equals(this.propConfig.getType())) {
            this.isFontProp = true;
            if("ZITI_NVSHEN".equals(this.propConfig.getCode())) {
               Analytics.onEvent(this, "CLICK_NVSHEN_FONT", null, null);
               this.isNvshenFont = true;
            } else if("ZITI_DASHEN".equals(this.propConfig.getCode())) {
               Analytics.onEvent(this, "CLICK_DASHEN_FONT", null, null);
            }
         }
      }

      this.applyConfig();
      this.registerPropReceiver();
      this.registerActions();
      this.showPropInfo();
      this.broadcastProps();
      this.initViews();
   }

   /**
    * Records the page tracker with true, frees the prop image, and unregisters the receiver inside
    * a catch so teardown continues on failure.
    */
   @Override
   protected void onDestroy() {
      App.getInstance((Context)this).getPageTracker().trackPage(true, "PropsBuyPropActivity");
      this.releaseImage(this.propImage);

      try {
         this.registerPropReceiver();
         this.unregisterReceiver(this.propReceiver);
         this.dismissLoading();
      } catch (Exception e) {
         e.printStackTrace();
      }

      super.onDestroy();
   }

   /**
    * Any key press closes every dialog before the default key handling runs.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      this.dismissDialogs();
      return super.onKeyDown(keyCode, event);
   }

   /**
    * Stops any effect preview when the screen leaves the foreground.
    */
   @Override
   protected void onPause() {
      super.onPause();
      this.resetTheme();
   }

   /**
    * Clears closed so success dialogs can show again, and resets the theme so the preview starts
    * from a stopped state.
    */
   @Override
   protected void onResume() {
      if(this.propConfig != null) {
         this.propConfig.getType().equals("SUBSCRIBE");
      }

      this.closed = false;
      this.resetTheme();
      super.onResume();
   }

   /**
    * Pairs with the tracking call in onDestroy, passing false here.
    */
   @Override
   protected void onStop() {
      super.onStop();
      App.getInstance((Context)this).getPageTracker().trackPage(false, "PropsBuyPropActivity");
   }
}
