/*
 * Builds and shows the popups for gifts, medals, organisation honours, gift lists and purchases,
 * each anchored to a caller's view through ALPopWindowUtils. Most entry points follow the same
 * order. They return early on empty input, build a GiftPopWindow (or BuyLuckPopWindow or
 * GiftListPopWindow) with a recycle tag, and attach a BasePopWindowConfig whose close callback
 * recycles the window before forwarding to the caller's callback. Some then pick a label from the
 * locally cached gift record, and every path ends by showing the popup. The Gifts-based showGift
 * and sendGift overloads first load the cached record through App.dbUtil.loadCurGiftById and only
 * continue when its desc2 is non-empty, copying id, file id and name into a new PlazaGift. All
 * callers share the one instance handed out by getInstance.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.common.util.popwindow.BasePopWindowConfig;
import com.elvavan.cnmeach.common.view.gift.BuyLuckPopWindow;
import com.elvavan.cnmeach.common.view.gift.GiftListPopWindow;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow.OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.module.gift.GifeListAdapter;
import com.elvavan.cnmeach.module.personalinfo.GiftRankAdapter;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.PlazaGift;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.Fellow;
import net.dalrira.Gifts;
import net.dalrira.MarryInfo;
import net.dalrira.MarrySendGiftInfo;
import net.dalrira.OrgHonor;

public class ShowGiftPopWindowsUtil {

	/**
	 * Created on the first getInstance call and reused afterwards; the class keeps no other
	 * fields, so this object carries no per-popup state.
	 */
	private static ShowGiftPopWindowsUtil instance;

	public static ShowGiftPopWindowsUtil getInstance() {
		if (instance == null) {
			instance = new ShowGiftPopWindowsUtil();
		}
		return instance;
	}

	/**
	 * Shows the gift-list popup with no background dimming and returns it to the caller; closing
	 * it recycles the whole list window.
	 */
	public GiftListPopWindow showGiftListView(Context con,View v,String recycleTag,User user1,User user2,ArrayList<MarryInfo> marryInfos,GiftRankAdapter marryRankAdapter,GifeListAdapter giftAdapter) {
		final GiftListPopWindow listPop = buildGiftListWindow(con, recycleTag, user1, user2, marryInfos, marryRankAdapter, giftAdapter);
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				listPop.doRecycle();
			}
		});
		config.setShowBackground(false);
		// Content is filled before showing, so the popup appears with the two users and the marry
		// infos already in place.
		listPop.showContent(user1, user2, marryInfos);
		ALPopWindowUtils.showPopWindow(v, listPop, config);
		return listPop;
	}

	/**
	 * Only constructs the list window from the recycle tag and the two adapters; filling the
	 * content is left to the caller.
	 */
	private GiftListPopWindow buildGiftListWindow(Context con,
			String recycleTag, User user1, User user2,
			ArrayList<MarryInfo> marryInfos, GiftRankAdapter marryRankAdapter,
			GifeListAdapter giftAdapter) {
		GiftListPopWindow request = new GiftListPopWindow(con, recycleTag, giftAdapter, marryRankAdapter);
		return request;
	}

	/**
	 * Returns null without showing anything when the gift list is null or empty; otherwise returns
	 * the popup that is already on screen.
	 */
	public PopupWindow sendMarryGift(Context con, View v, ArrayList<Gifts> g, int index, OnSendGiftButtonClickCallback ocb,
			String recycleTag, NewPopWindowCallback nwc, boolean recycleAll, ArrayList<MarrySendGiftInfo> marrySendGiftInfos, String tag) {
		return showMarryGiftWindow(con, v, g, index, ocb, recycleTag, nwc, recycleAll, marrySendGiftInfos, tag);
	}

	/**
	 * Shared body for marry gifts; the window's flag argument is false here, where the sworn
	 * variant passes true.
	 */
	private PopupWindow showMarryGiftWindow(Context con, View v, ArrayList<Gifts> g, int index, OnSendGiftButtonClickCallback ocb, 
			String recycleTag, NewPopWindowCallback nwc, boolean recycleAll, ArrayList<MarrySendGiftInfo> marrySendGiftInfos, String tag) {

		PopupWindow giftPop = null;
		// A null or empty gift list ends the call before any window is built, so the caller
		// receives null.
		if (g == null || g.size() <= 0) {
			return giftPop;
		} else {
			final GiftPopWindow giftWindow = new GiftPopWindow(con, ocb,false);
			giftWindow.setRecycleTag(recycleTag);
			// Copied into final locals so the anonymous close callback can capture them.
			final NewPopWindowCallback callback = nwc;
			final boolean recycleAllTag = recycleAll;
			BasePopWindowConfig config = new BasePopWindowConfig(con);
			// On close the window recycles either everything or only the selected items, depending
			// on recycleAll; the caller's callback runs afterwards and only when it is non-null.
			config.setCallback(new NewPopWindowCallback() {

				@Override
				public void onPopWindowClosed() {
					if (recycleAllTag) {
						giftWindow.doRecycle();
					} else {
						giftWindow.doRecycleSelected();
					}

					if (callback != null) {
						callback.onPopWindowClosed();
					}
				}
			});
			config.setShowBackground(false);
			// The PopupWindow is created before the content is filled because sendMarryGifts needs
			// it as an argument; showing it is the last step.
			giftPop = ALPopWindowUtils
					.getPopWindow(giftWindow, config);
			giftWindow.sendMarryGifts(g, index, giftPop, marrySendGiftInfos, tag);
			ALPopWindowUtils.showPopWindow(v, giftPop);
			return giftPop;
		}
	}

	public void sendSwornGift(Context con, View v, ArrayList<Gifts> g,
			int index, OnSendGiftButtonClickCallback ocb, String recycleTag,
			NewPopWindowCallback nwc, boolean recycleAll, ArrayList<Fellow> users, String tag) {
		showSwornGiftWindow(con, v, g, index, ocb, recycleTag, nwc, recycleAll, users, tag);
	}

	/**
	 * Same flow as showMarryGiftWindow, but the window is built with the flag set to true, the
	 * fellows list is passed, and nothing is returned.
	 */
	private void showSwornGiftWindow(Context con, View v, ArrayList<Gifts> g,
			int index, OnSendGiftButtonClickCallback ocb, String recycleTag,
			NewPopWindowCallback nwc, boolean recycleAll, ArrayList<Fellow> users, String tag) {

		if (g == null || g.size() <= 0) {
			return;
		} else {
			final GiftPopWindow giftWindow = new GiftPopWindow(con, ocb,true);
			giftWindow.setRecycleTag(recycleTag);
			final NewPopWindowCallback callback = nwc;
			final boolean recycleAllTag = recycleAll;
			BasePopWindowConfig config = new BasePopWindowConfig(con);
			config.setCallback(new NewPopWindowCallback() {

				@Override
				public void onPopWindowClosed() {
					if (recycleAllTag) {
						giftWindow.doRecycle();
					} else {
						giftWindow.doRecycleSelected();
					}

					if (callback != null) {
						callback.onPopWindowClosed();
					}
				}
			});
			config.setShowBackground(false);
			PopupWindow giftPop = ALPopWindowUtils
					.getPopWindow(giftWindow, config);
			giftWindow.sendSwornGifts(g, index, giftPop, users, tag);
			ALPopWindowUtils.showPopWindow(v, giftPop);
		}
	}

	/**
	 * Unlike most entry points, this one never calls setShowBackground(false), so the config's
	 * default background setting applies. The popup is created through the three-argument
	 * getPopWindow with true.
	 */
	public void showSendGiftViewInOtherGiftList(Context con, View v, Gifts g,
			OnSendGiftButtonClickCallback ocb, String recycleTag,
			NewPopWindowCallback nwc, boolean recycleAll, boolean gotoBenifit) {

		// Only a null gift is rejected here; the id is not checked.
		if (g == null) {
			return;
		}
		final GiftPopWindow giftWindow = new GiftPopWindow(con, ocb);
		giftWindow.setRecycleTag(recycleTag);
		final NewPopWindowCallback callback = nwc;
		final boolean recycleAllTag = recycleAll;
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(() -> {
			if (recycleAllTag) {
				giftWindow.doRecycle();
			} else {
				giftWindow.doRecycleSelected();
			}

			if (callback != null) {
				callback.onPopWindowClosed();
			}
		});
		PopupWindow giftPop = ALPopWindowUtils
				.getPopWindow(giftWindow, config, true);
		// The final argument is always false from this entry point, while gotoBenifit comes from
		// the caller.
		giftWindow.sendGifts(g, giftPop, gotoBenifit, false);

		ALPopWindowUtils.showPopWindow(v, giftPop);
	}

	/**
	 * Shows a single plaza gift with a send button whose text and click callback come from the
	 * caller. Unavailable gifts are ignored.
	 */
	public void showGiftView(Context con, View v, PlazaGift g, String recycleTag,
			NewPopWindowCallback nwc, boolean recycleAll, OnSendGiftButtonClickCallback ocb, String buttonText) {

		if (g == null || !g.isAvaliable()) {
			return;
		}

		final GiftPopWindow giftWindow = buildGiftWindow(con, g, recycleTag);
		giftWindow.setSendGiftButtonClickCallback(ocb);
		// The send layout is made visible directly, so the button is shown whatever the window's
		// default layout is.
		giftWindow.send_gift_layout.setVisibility(View.VISIBLE);
		giftWindow.getButtonText().setText(buttonText);
		final NewPopWindowCallback callback = nwc;
		final boolean recycleAllTag = recycleAll;
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				if (recycleAllTag) {
					giftWindow.doRecycle();
				} else {
					giftWindow.doRecycleSelected();
				}

				if (callback != null) {
					callback.onPopWindowClosed();
				}
			}
		});
		config.setShowBackground(false);
		// The label comes from the cached record for the same id. Flags are tested in the order
		// discount, limit, custom, mingren, hot, and the first true one wins. For example, a gift
		// that is both discounted and hot gets only the discount label. When no record exists, no
		// label is shown.
		Gifts targetGift = App.dbUtil.loadCurGiftById(g.getId());
		if (targetGift != null) {
			if (targetGift.isDiscount()) {
				giftWindow.showLable(2131232649);
			} else if (targetGift.isLimit()) {
				giftWindow.showLable(2131232657);
			} else if (targetGift.isCustomGift()) {
				giftWindow.showLable(2131232648);
			} else if (targetGift.isMingren()) {
				giftWindow.showLable(2131232646);
			} else if (targetGift.isHot()) {
				giftWindow.showLable(2131232654);
			}
		}
		PopupWindow giftPop = ALPopWindowUtils
				.getPopWindow(giftWindow, config, true);
		giftWindow.sendGifts(g, giftPop);
		ALPopWindowUtils.showPopWindow(v, giftPop);
	}

	/**
	 * Converts a Gifts into a PlazaGift with only id, file id and name, then shows it with the
	 * button variant. It does nothing when the id is empty, when no cached record exists, or when
	 * the record's desc2 is empty.
	 */
	public void showGift(Context con, View v, Gifts g, String recycleTag,
			NewPopWindowCallback nwc, boolean recycleAll, OnSendGiftButtonClickCallback ocb, String buttonText) {

		if (g == null || TextUtils.isEmpty(g.getId())) {
			return;
		}
		Gifts giftInfo = App.dbUtil.loadCurGiftById(g.getId());

		if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getDesc2())) {
			PlazaGift pg = new PlazaGift();
			pg.setId(giftInfo.getId());
			pg.setFileid(giftInfo.getFileId());
			pg.setName(giftInfo.getName());
			showGiftView(con, v, pg, recycleTag, nwc, recycleAll, ocb, buttonText);
		}
	}

	/**
	 * Same lookup and conversion as showGift, but the result goes to sendPlazaGiftPopup instead of
	 * the view-only popup.
	 */
	public void sendGift(Context con, View v, Gifts g,
			OnSendGiftButtonClickCallback ocb, String recycleTag,
			NewPopWindowCallback nwc, boolean recycleAll) {

		if (g == null || TextUtils.isEmpty(g.getId())) {
			return;
		}
		Gifts giftInfo = App.dbUtil.loadCurGiftById(g.getId());

		if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getDesc2())) {
			PlazaGift pg = new PlazaGift();
			pg.setId(giftInfo.getId());
			pg.setFileid(giftInfo.getFileId());
			pg.setName(giftInfo.getName());
			sendPlazaGiftPopup(con, v, pg, ocb, recycleTag, nwc, recycleAll);
		} else {
			return;
		}
	}

	/**
	 * Shows a plaza gift in the plaza layout, and closing it always recycles the whole window.
	 * Before building, the gift's file id is replaced by the cached record's file id when that is
	 * non-empty.
	 */
	public void showPlazaGiftView(Context con, View v, PlazaGift g, String recycleTag,
			NewPopWindowCallback nwc) {

		if (g == null || !g.isAvaliable()) {
			return;
		}

		Gifts targetGift = App.dbUtil.loadCurGiftById(g.getId());
		if (targetGift != null && !TextUtils.isEmpty(targetGift.getFileId())) {
			g.setFileid(targetGift.getFileId());
		}

		final GiftPopWindow giftWindow = buildPlazaGiftWindow(con, g, recycleTag);
		final NewPopWindowCallback callback = nwc;
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				giftWindow.doRecycle();
				if (callback != null) {
					callback.onPopWindowClosed();
				}
			}
		});
		config.setShowBackground(false);
		// This variant tests discount, limit, hot and mingren in that order; there is no
		// custom-gift label.
		if (targetGift != null) {
			if (targetGift.isDiscount()) {
				giftWindow.showLable(2131232649);
			} else if (targetGift.isLimit()) {
				giftWindow.showLable(2131232657);
			} else if (targetGift.isHot()) {
				giftWindow.showLable(2131232654);
			} else if (targetGift.isMingren()) {
				giftWindow.showLable(2131232646);
			}
			if (!TextUtils.isEmpty(targetGift.getFileId())) {
				g.setFileid(targetGift.getFileId());
			}
		}
		PopupWindow giftPop = ALPopWindowUtils
				.getPopWindow(giftWindow, config, true);
		// The cached record, not the passed PlazaGift, is handed to sendGifts, along with two true
		// flags.
		giftWindow.sendGifts(targetGift, giftPop, true, true);
		ALPopWindowUtils.showPopWindow(v, giftPop);
	}

	/**
	 * Builds the flower-sending popup and shows it with a default config; no close callback is
	 * attached. The shown popup is returned.
	 */
	public PopupWindow showPlazaSendFlowerView(Context con, View v, String recycleTag,
			BaseAdapter adapter, String giftId) {
		BuyLuckPopWindow pop = buildPlazaFlowerWindow(con, recycleTag, adapter,
				giftId);
		PopupWindow giftPop = ALPopWindowUtils.showPopWindow(v, pop,
				new BasePopWindowConfig(con));
		return giftPop;
	}

	/**
	 * 通过giftId显示礼物popupwindow
	 *
	 * @param con
	 * @param vv
	 * @param giftId
	 * @param recycleTag
	 * @param nwc
	 */
	public void showGift(Context con, View vv, String giftId, String recycleTag, NewPopWindowCallback nwc) {
		// The id is wrapped in a Gifts so it can go through the same empty-id check and cache
		// lookup as the Gifts overloads.
		Gifts g = new Gifts();
		g.setId(giftId);
		if (TextUtils.isEmpty(g.getId())) {
			return;
		}
		Gifts giftInfo = App.dbUtil.loadCurGiftById(g.getId());

		if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getDesc2())) {
			PlazaGift pg = new PlazaGift();
			pg.setId(giftInfo.getId());
			pg.setFileid(giftInfo.getFileId());
			pg.setName(giftInfo.getName());
			// Goes to the five-argument showGiftView, which always recycles the whole window on
			// close.
			showGiftView(con, vv, pg, recycleTag, nwc);
		} else {
			return;
		}
	}

	/**
	 * 通过gift显示popupwindow
	 *
	 * @param con
	 * @param vv
	 * @param g
	 * @param recycleTag
	 * @param nwc
	 */
	public void showGift(Context con, View vv, Gifts g, String recycleTag, NewPopWindowCallback nwc) {

		// Rejects a null gift or an empty id before touching the cache.
		if (g == null || TextUtils.isEmpty(g.getId())) {
			return;
		}

		Gifts giftInfo = App.dbUtil.loadCurGiftById(g.getId());

		if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getDesc2())) {
			PlazaGift pg = new PlazaGift();
			pg.setId(giftInfo.getId());
			pg.setFileid(giftInfo.getFileId());
			pg.setName(giftInfo.getName());
			// As with the id overload, a missing record or an empty desc2 means no popup at all.
			showGiftView(con, vv, pg, recycleTag, nwc);
		} else {
			return;
		}
	}

	/**
	 * Shows a gift without a send button. The window and config are passed straight to
	 * showPopWindow instead of building a PopupWindow first.
	 */
	public void showGiftView(Context con, View v, PlazaGift g, String recycleTag,
			NewPopWindowCallback nwc) {

		if (g == null || !g.isAvaliable()) {
			return;
		}

		final GiftPopWindow giftWindow = buildGiftWindow(con, g, recycleTag);
		final NewPopWindowCallback callback = nwc;
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				giftWindow.doRecycle();
				if (callback != null) {
					callback.onPopWindowClosed();
				}
			}
		});
		config.setShowBackground(false);
		Gifts targetGift = App.dbUtil.loadCurGiftById(g.getId());
		// Label order here is discount, limit, hot, mingren, so a gift that is both hot and
		// mingren gets the hot label.
		if (targetGift != null) {
			if (targetGift.isDiscount()) {
				giftWindow.showLable(2131232649);
			} else if (targetGift.isLimit()) {
				giftWindow.showLable(2131232657);
			} else if (targetGift.isHot()) {
				giftWindow.showLable(2131232654);
			} else if (targetGift.isMingren()) {
				giftWindow.showLable(2131232646);
			}
		}
		ALPopWindowUtils.showPopWindow(v, giftWindow, config);
	}

	/**
	 * Shows a medal; a null medal is ignored. Closing recycles the whole window before calling
	 * closeCallback.
	 */
	public void showMedal(Context con, View v, ALMedal medal,
			String recycleTag, final NewPopWindowCallback closeCallback) {
		if (medal == null) {
			return;
		}

		final GiftPopWindow giftWindow = buildMedalWindow(con, medal, recycleTag);
		giftWindow.setRecycleTag(recycleTag);
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				giftWindow.doRecycle();
				if (closeCallback != null) {
					closeCallback.onPopWindowClosed();
				}
			}
		});
		config.setShowBackground(false);
		// Built with getPopWindow and then shown, with no content call in between, because
		// buildMedalWindow already filled the medal.
		PopupWindow giftPop = ALPopWindowUtils
				.getPopWindow(giftWindow, config, true);
		ALPopWindowUtils.showPopWindow(v, giftPop);
	}

	private GiftPopWindow buildMedalWindow(Context con, ALMedal g, String recycleTag) {
		GiftPopWindow giftWindow = new GiftPopWindow(con, recycleTag);
		giftWindow.setRecycleTag(recycleTag);
		giftWindow.showMedalHonor(g);
		return giftWindow;
	}

	/**
	 * Shows an organisation honour. Unlike showMedal, closing recycles only the selected items.
	 */
	public void showOrgHonor(Context con, View v, OrgHonor honor,
			String recycleTag, final NewPopWindowCallback closeCallback) {
		if (honor == null) {
			return;
		}

		final GiftPopWindow giftWindow = buildOrgHonorWindow(con, honor, recycleTag);
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				giftWindow.doRecycleSelected();
				if (closeCallback != null) {
					closeCallback.onPopWindowClosed();
				}
			}
		});
		config.setShowBackground(false);
		// Shown from the window and config directly rather than through getPopWindow.
		ALPopWindowUtils.showPopWindow(v, giftWindow, config);
	}

	/**
	 * The recycle tag is given both to the constructor and to the setter before the honour is
	 * filled in.
	 */
	private GiftPopWindow buildOrgHonorWindow(Context con, OrgHonor g, String recycleTag) {
		GiftPopWindow giftWindow = new GiftPopWindow(con, recycleTag);
		giftWindow.setRecycleTag(recycleTag);
		giftWindow.showOrgHonor(g);
		return giftWindow;
	}

	/**
	 * Builds the plaza-gift layout used by showPlazaGiftView; the tag is set before showPlazaGifts
	 * fills it.
	 */
	private GiftPopWindow buildPlazaGiftWindow(Context con, PlazaGift g, String recycleTag) {
		GiftPopWindow giftWindow = new GiftPopWindow(con, recycleTag);
		giftWindow.setRecycleTag(recycleTag);
		giftWindow.showPlazaGifts(g);
		return giftWindow;
	}

	/**
	 * Constructs the flower window from the context alone; the tag, adapter and gift id are passed
	 * when its content is filled.
	 */
	private BuyLuckPopWindow buildPlazaFlowerWindow(Context con, String recycleTag,
			BaseAdapter adapter, String giftId) {
		BuyLuckPopWindow buyLuckPopWindow = new BuyLuckPopWindow(con);
		buyLuckPopWindow.showPlazaSendFlower(recycleTag, adapter, giftId);
		return buyLuckPopWindow;
	}

	/**
	 * Shows the lucky-heart purchase popup with a default config and returns it.
	 */
	public PopupWindow showBuyLuckHeartView(Context con, View v,
			String recycleTag, BaseAdapter adapter) {
		BuyLuckPopWindow pop = buildBuyLuckHeartWindow(con, recycleTag, adapter);
		PopupWindow giftPop = ALPopWindowUtils.showPopWindow(v, pop,
				new BasePopWindowConfig(con));
		// The shown PopupWindow is stored on the banner view. This can only happen after
		// showPopWindow has returned it.
		pop.moneyBannerView.window = giftPop;
		return giftPop;
	}

	/**
	 * Fills the purchase window with the tag and adapter before it is shown.
	 */
	private BuyLuckPopWindow buildBuyLuckHeartWindow(Context con,
			String recycleTag, BaseAdapter adapter) {
		BuyLuckPopWindow buyLuckPopWindow = new BuyLuckPopWindow(con);
		buyLuckPopWindow.showBuyLuckHeart(recycleTag, adapter);
		return buyLuckPopWindow;
	}

	/**
	 * Sends a single plaza gift. Unavailable gifts are ignored, and setShowBackground is not
	 * called, so the default config background applies.
	 */
	private void sendPlazaGiftPopup(final Context con, View v, PlazaGift g, OnSendGiftButtonClickCallback ocb, String recycleTag, NewPopWindowCallback nwc, boolean recycleAll) {
		if (g == null || !g.isAvaliable()) {
			return;
		}
		final GiftPopWindow giftWindow = new GiftPopWindow(con, ocb);
		giftWindow.setRecycleTag(recycleTag);
		final NewPopWindowCallback callback = nwc;
		final boolean recycleAllTag = recycleAll;
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {
			@Override
			public void onPopWindowClosed() {
				if (recycleAllTag) {
					giftWindow.doRecycle();
				} else {
					giftWindow.doRecycleSelected();
				}

				if (callback != null) {
					callback.onPopWindowClosed();
				}
			}
		});
		PopupWindow giftPop = ALPopWindowUtils.getPopWindow(giftWindow, config, true);
		// Content is filled with the already created popup, and showing comes last, matching the
		// other send paths.
		giftWindow.sendGifts(g, giftPop);
		ALPopWindowUtils.showPopWindow(v, giftPop);
	}

	/**
	 * Sends from a list starting at index. A null or empty list shows nothing. benifitsOnly is
	 * passed straight through to the window.
	 */
	private void sendGiftList(final Context con, View v, ArrayList<Gifts> g, int index, OnSendGiftButtonClickCallback ocb, String recycleTag, NewPopWindowCallback nwc, boolean recycleAll, boolean benifitsOnly) {
		if (g == null || g.size() <= 0) {
			return;
		} else {
			final GiftPopWindow giftWindow = new GiftPopWindow(con, ocb);
			giftWindow.setRecycleTag(recycleTag);
			final NewPopWindowCallback callback = nwc;
			final boolean recycleAllTag = recycleAll;
			BasePopWindowConfig config = new BasePopWindowConfig(con);
			config.setCallback(new NewPopWindowCallback() {

				@Override
				public void onPopWindowClosed() {
					if (recycleAllTag) {
						giftWindow.doRecycle();
					} else {
						giftWindow.doRecycleSelected();
					}

					if (callback != null) {
						callback.onPopWindowClosed();
					}
				}
			});
			config.setShowBackground(false);
			PopupWindow giftPop = ALPopWindowUtils.getPopWindow(giftWindow, config, true);
			giftWindow.sendGifts(g, index, giftPop, benifitsOnly);
			ALPopWindowUtils.showPopWindow(v, giftPop);

		}
	}

	/**
	 * Public entry for list sending; adios becomes the benifitsOnly argument of sendGiftList.
	 */
	public void sendGift(Context con, View v, ArrayList<Gifts> g, int index, OnSendGiftButtonClickCallback ocb, String recycleTag, NewPopWindowCallback nwc, boolean recycleAll, boolean adios) {
		sendGiftList(con, v, g, index, ocb, recycleTag, nwc, recycleAll, adios);
	}

	/**
	 * The recycle tag goes to the constructor, to the setter and to showGifts. Several show
	 * methods rely on this helper producing an already filled gift view.
	 */
	private GiftPopWindow buildGiftWindow(Context con, PlazaGift g, String recycleTag) {
		GiftPopWindow giftWindow = new GiftPopWindow(con, recycleTag);
		giftWindow.setRecycleTag(recycleTag);
		giftWindow.showGifts(g, recycleTag);
		return giftWindow;
	}

	/**
	 * Same lookup and desc2 requirement as the other Gifts overloads. It then uses the
	 * showGiftView variant whose close behaviour follows recycleAll.
	 */
	public void showGift(Context con, View v, Gifts g, String recycleTag, final NewPopWindowCallback closeCallback, boolean recycleAll) {

		if (g == null || TextUtils.isEmpty(g.getId())) {
			return;
		}
		Gifts giftInfo = App.dbUtil.loadCurGiftById(g.getId());

		if (giftInfo != null && !TextUtils.isEmpty(giftInfo.getDesc2())) {
			PlazaGift pg = new PlazaGift();
			pg.setId(giftInfo.getId());
			pg.setFileid(giftInfo.getFileId());
			pg.setName(giftInfo.getName());
			showGiftView(con, v, pg, recycleTag, closeCallback, recycleAll);
		} else {
			return;
		}
	}

	/**
	 * Like the five-argument showGiftView, except that closing recycles all or only the selected
	 * items according to recycleAll.
	 */
	public void showGiftView(Context con, View v, PlazaGift g, String recycleTag, final NewPopWindowCallback closeCallback, boolean recycleAll) {
		if (g == null || !g.isAvaliable()) {
			return;
		}
		final GiftPopWindow giftWindow = buildGiftWindow(con, g, recycleTag);
		final boolean recycleAllTag = recycleAll;
		final NewPopWindowCallback callback = closeCallback;
		BasePopWindowConfig config = new BasePopWindowConfig(con);
		config.setCallback(new NewPopWindowCallback() {

			@Override
			public void onPopWindowClosed() {
				if (recycleAllTag) {
					giftWindow.doRecycle();
				} else {
					giftWindow.doRecycleSelected();
				}

				if (callback != null) {
					callback.onPopWindowClosed();
				}
			}
		});

		config.setShowBackground(false);
		Gifts targetGift = App.dbUtil.loadCurGiftById(g.getId());
		// Same label precedence as the button variant: discount, limit, custom, mingren, hot, with
		// the first true flag winning.
		if (targetGift != null) {
			if (targetGift.isDiscount()) {
				giftWindow.showLable(2131232649);
			} else if (targetGift.isLimit()) {
				giftWindow.showLable(2131232657);
			} else if (targetGift.isCustomGift()) {
				giftWindow.showLable(2131232648);
			} else if (targetGift.isMingren()) {
				giftWindow.showLable(2131232646);
			} else if (targetGift.isHot()) {
				giftWindow.showLable(2131232654);
			}
		}
		ALPopWindowUtils.showPopWindow(v, giftWindow, config);
	}
}
