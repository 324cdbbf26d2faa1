/*
 * Renders one row of up to three gift cells and routes taps on them. Callers fill the row with
 * setGift, setIndex and setList, then call showGifts. showGifts clears every cell with reset and
 * then binds each non-null gift's image, name, price or count, badge and currency icon. The
 * priceMode flag set at construction decides what is shown and what each image's tag holds: an
 * Integer position into giftList in price mode, otherwise the Gifts itself. The shared click
 * listener reads that tag back, and onGiftClicked then shows a toast, opens a detail screen or
 * gift pop-up, shows a buy dialog, or calls the send callback directly.
 */
package com.elvavan.cnmeach.common.view.gift;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.gift.ReceiveGiftDetailInfoActivity;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class NewGiftItem1 extends LinearLayout {
    private final String tag = "NewGiftItem";
    private BaseActivity activity;
    private TextView firstPriceView;
    private TextView secondPriceView;
    private TextView thirdPriceView;
    private View firstSlot;
    private View secondSlot;
    private View thirdSlot;
    private ImageView firstBadge;
    private ImageView secondBadge;
    private ImageView thirdBadge;
    private TextView firstDiscountView;
    private TextView secondDiscountView;
    private TextView thirdDiscountView;
    private Gifts gift0;
    private Gifts gift1;
    private Gifts gift2;
    private NetworkedCacheableImageView firstGiftImage;
    private NetworkedCacheableImageView secondGiftImage;
    private NetworkedCacheableImageView thirdGiftImage;
    private TextView firstNameView;
    private TextView secondNameView;
    private TextView thirdNameView;
    private GiftPopWindow.OnSendGiftButtonClickCallback sendGiftCallback;
    private ArrayList<Gifts> giftList;
    /**
     * Fixed at construction. True shows prices and tags images with list positions; false shows
     * counts and tags images with the Gifts object.
     */
    private boolean priceMode = true;
    private ALPopWindowUtils.NewPopWindowCallback popWindowCallback;
    /**
     * Read only when priceMode is false: true opens the detail screen for non-custom gifts, false
     * shows the gift pop-up and requests details for jid.
     */
    private boolean myGift = true;
    private int index0;
    private int index1;
    private int index2;

    private String jid;
    private String recycleTag = "";
    private boolean forLoveBall = false;
    /**
     * Set by setBitmapDrawable; showGifts checks it before binding.
     */
    private boolean bitmapDrawableReady = false;
    private Drawable jindouIcon;
    private Drawable yuanbaoIcon;
    /**
     * When true, a price-mode tap skips the buy dialog even for gifts marked for purchase.
     */
    private boolean direct;
    private boolean sendFromReceive = false;

    private OnBuyGiftToPackageCallback buyGiftCallback;

    public interface OnBuyGiftToPackageCallback {
        void onBuyGiftToPackageCallBack(Gifts gift, ArrayList<Gifts> list,
                                        int index);
    }

    /**
     * Shared by all three images. The cast must match what bindSlot put in the tag: an Integer in
     * price mode, a Gifts otherwise. entity stays null in price mode and index stays -1 otherwise;
     * onGiftClicked reads only the one its mode uses.
     */
    private OnClickListener clickListener = (view) -> {
            Gifts entity = null;
            int index = -1;

            if (priceMode) {
                index = (Integer) view.getTag();
            } else {
                entity = (Gifts) view.getTag();
            }

            onGiftClicked(entity, index);
    };

    public void setMyGift(boolean myGift) {
        this.myGift = myGift;
    }

    public NewGiftItem1(BaseActivity activity, boolean priceMode, GiftPopWindow.OnSendGiftButtonClickCallback callback,
                        ALPopWindowUtils.NewPopWindowCallback popWindowCallback, String recycleTag) {
        super(activity);
        this.activity = activity;
        this.priceMode = priceMode;
        // The icons get their intrinsic bounds here because setCompoundDrawables draws with the
        // drawable's existing bounds; without setBounds they would have zero size.
        jindouIcon = activity.getResources().getDrawable(R.drawable.icon_jindou);
        yuanbaoIcon = activity.getResources().getDrawable(R.drawable.icon_yuanbao);
        jindouIcon.setBounds(0, 0, jindouIcon.getIntrinsicWidth(), jindouIcon.getIntrinsicHeight());
        yuanbaoIcon.setBounds(0, 0, yuanbaoIcon.getIntrinsicWidth(), yuanbaoIcon.getIntrinsicHeight());
        // Inflates into this layout, so initViews can find the cell views right after.
        App.layoutinflater.inflate(R.layout.par_gift_item, this);
        this.popWindowCallback = popWindowCallback;
        initViews();
        this.sendGiftCallback = callback;
        this.recycleTag = recycleTag;
    }

    public void setForCustom(boolean bool) {

    }

    public void setBuyGiftCallback(OnBuyGiftToPackageCallback callback) {
        this.buyGiftCallback = callback;
    }

    public void setSendFromReceive(boolean sendFromReceive) {
        this.sendFromReceive = sendFromReceive;
    }

    /**
     * Returns early on a null gift. Yuanbao gifts use the yb message variant and all others the
     * default; both are formatted with price, then name. The right (ensure) button only closes the
     * dialog. The left button closes it and forwards gift, list and index to the buy callback.
     */
    private void showBuyDialog(Gifts gift, ArrayList<Gifts> list, int index) {
        if (gift == null) {
            return;
        }

        boolean yuanbao = Gifts.MONEY_TYPE_YUANBAO.equals(gift.getMoneyType());

        String text = activity.getString(R.string.im_receive_gift_buy_info_text, gift.getPrice(), gift.getName());

        if (yuanbao) {
            text = activity.getString(R.string.im_receive_gift_buy_info_yb_text, gift.getPrice(), gift.getName());
        }

        AlertDialogUtil dialog = new AlertDialogUtil(activity, false, false, activity.getString(R.string.gift_title), text, null);

        dialog.setTitle(activity.getString(R.string.title_gift));
        dialog.setRightButtonName(activity.getString(R.string.BUTTON_ENSURE));
        dialog.setRightKeySelector(R.drawable.shape_thin_dialog_button);

        dialog.setRightKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });

        // Dismisses first, so the buy callback runs with the dialog already closed.
        dialog.setLeftKeyListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();

                callBuyGiftCallback(gift, list, index);
            }
        });

        dialog.showDialog();
    }

    private void initViews() {
        firstPriceView = (TextView) findViewById(R.id.first_price_view);
        secondPriceView = (TextView) findViewById(R.id.second_price_view);
        thirdPriceView = (TextView) findViewById(R.id.third_price_view);

        firstSlot = findViewById(R.id.first_slot);
        secondSlot = findViewById(R.id.second_slot);
        thirdSlot = findViewById(R.id.third_slot);

        firstBadge = (ImageView) findViewById(R.id.first_gift_item_badge);
        secondBadge = (ImageView) findViewById(R.id.second_gift_item_badge);
        thirdBadge = (ImageView) findViewById(R.id.third_gift_item_badge);

        firstDiscountView = (TextView) findViewById(R.id.first_gift_item_discount);
        secondDiscountView = (TextView) findViewById(R.id.second_gift_item_discount);
        thirdDiscountView = (TextView) findViewById(R.id.third_gift_item_discount);

        firstGiftImage = (NetworkedCacheableImageView) findViewById(R.id.first_gift_image);
        secondGiftImage = (NetworkedCacheableImageView) findViewById(R.id.second_gift_image);
        thirdGiftImage = (NetworkedCacheableImageView) findViewById(R.id.third_gift_image);

        firstNameView = (TextView) findViewById(R.id.first_name_view);
        secondNameView = (TextView) findViewById(R.id.second_name_view);
        thirdNameView = (TextView) findViewById(R.id.third_name_view);
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setForLoveBall(boolean forLoveBall) {
        this.forLoveBall = forLoveBall;
    }

    public boolean isForLoveBall() {
        return forLoveBall;
    }

    /**
     * Returns all three cells to blank: empty texts; hidden badges, discount labels and images;
     * and no click listener. A cell whose gift is now null therefore shows no stale data and
     * ignores taps.
     */
    public void reset() {
        firstPriceView.setText("");
        secondPriceView.setText("");
        thirdPriceView.setText("");

        firstNameView.setText("");
        secondNameView.setText("");
        thirdNameView.setText("");

        firstBadge.setVisibility(View.GONE);
        secondBadge.setVisibility(View.GONE);
        thirdBadge.setVisibility(View.GONE);

        firstDiscountView.setVisibility(View.GONE);
        secondDiscountView.setVisibility(View.GONE);
        thirdDiscountView.setVisibility(View.GONE);

        hideView(firstGiftImage);
        hideView(secondGiftImage);
        hideView(thirdGiftImage);

        setClickListener(firstGiftImage, null);
        setClickListener(secondGiftImage, null);
        setClickListener(thirdGiftImage, null);
    }

    public void setBitmapDrawable() {
        bitmapDrawableReady = true;
    }

    public void setCallback(GiftPopWindow.OnSendGiftButtonClickCallback callback) {
        sendGiftCallback = callback;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    /**
     * Positions other than 0, 1 and 2 are ignored. A null gift leaves that cell blank and its slot
     * invisible on the next showGifts.
     */
    public void setGift(int index, Gifts gift) {
        switch (index) {
            case 0: {
                gift0 = gift;
                break;
            }
            case 1: {
                gift1 = gift;
                break;
            }
            case 2: {
                gift2 = gift;
                break;
            }
        }
    }

    /**
     * which picks the cell (0 to 2; other values are ignored). In price mode, index becomes the
     * cell's tag and is looked up in the list from setList when tapped.
     */
    public void setIndex(int which, int index) {
        switch (which) {
            case 0: {
                index0 = index;
                break;
            }
            case 1: {
                index1 = index;
                break;
            }
            case 2: {
                index2 = index;
                break;
            }
        }
    }

    public void setList(ArrayList<Gifts> list) {
        this.giftList = list;
    }

    public void setRecycleTag(String recycleTag) {
        this.recycleTag = recycleTag;
    }

    public void showGifts(boolean damping, boolean visible) {
        if (!bitmapDrawableReady) {
            new Throwable("你没有初始化bitmapdrawable");
        }
        // bindSlot writes only to cells whose gift is non-null, so clearing first keeps an earlier
        // binding from lingering in cells that are now empty.
        reset();
        bindGifts(visible);
    }

    private void bindGifts(boolean visible) {
        bindSlot(gift0, firstGiftImage, firstPriceView, firstNameView, firstBadge, firstDiscountView, visible, index0);
        bindSlot(gift1, secondGiftImage, secondPriceView, secondNameView, secondBadge, secondDiscountView, visible, index1);
        bindSlot(gift2, thirdGiftImage, thirdPriceView, thirdNameView, thirdBadge, thirdDiscountView, visible, index2);
    }

    /**
     * Binds one cell when item is non-null. Example in price mode: with index 4 the image tag is
     * 4, so a tap resolves to giftList.get(4). Outside price mode the tag is item and the text
     * shows its sum count instead of its price.
     */
    private void bindSlot(Gifts item, NetworkedCacheableImageView image, TextView price, TextView name, ImageView badge,
                          TextView discount, boolean visible, int index) {
        if (item != null) {
            image.setTag(priceMode ? index : item);
            // Runs on the gift before its discount flag is checked below.
            GiftPopWindow.updateDiscountState(item);
            setGiftClickListener(image);
            setGiftName(name, item);
            loadGiftImage(image, item.getFileId(), visible);
            if (priceMode) {
                price.setText(item.getPrice());
            } else {
                price.setText(item.getSumCount());
            }

            // Badge priority: discount beats limit, and limit beats hot. The discount label
            // replaces the badge; in the limit and hot cases the discount view stays hidden from
            // reset.
            if (item.isDiscount()) {
                badge.setVisibility(View.GONE);
                discount.setVisibility(View.VISIBLE);
                discount.setText(StringUtil.discount2str(item.getDiscountScale()));
            } else if (item.isLimit()) {
                badge.setVisibility(View.VISIBLE);
                badge.setBackgroundResource(R.drawable.icon_gift_limit);
            } else if (item.isHot()) {
                badge.setVisibility(View.VISIBLE);
                badge.setBackgroundResource(R.drawable.icon_gift_hot);
            } else {
                badge.setVisibility(View.GONE);
            }

            // Only the exact string jindou gets the jindou icon; any other or null money type gets
            // the yuanbao icon.
            if ("jindou".equals(item.getMoneyType())) {
                price.setCompoundDrawables(jindouIcon, null, null, null);
            } else {
                price.setCompoundDrawables(yuanbaoIcon, null, null, null);
            }
        }

        // Slot visibility follows the gift0 to gift2 fields, not item, so each bindSlot call
        // rechecks all three slots. INVISIBLE keeps an empty slot's layout space, unlike GONE.
        if (gift0 == null) {
            firstSlot.setVisibility(INVISIBLE);
        } else {
            firstSlot.setVisibility(View.VISIBLE);
        }

        if (gift1 == null) {
            secondSlot.setVisibility(INVISIBLE);
        } else {
            secondSlot.setVisibility(View.VISIBLE);
        }

        if (gift2 == null) {
            thirdSlot.setVisibility(INVISIBLE);
        } else {
            thirdSlot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the file id as given, then shows the view.
     */
    private void loadGiftImage(NetworkedCacheableImageView view, String fileId) {
        view.loadImage(fileId, false, 0, recycleTag, false, true);
        showView(view);
    }

    /**
     * Both branches leave the image visible. True shows it first and loads the id from
     * App.getBareFileId; false delegates to the overload above with the unchanged id.
     */
    private void loadGiftImage(NetworkedCacheableImageView view, String fileId, boolean visible) {
        if (visible) {
            showView(view);
            view.loadImage(App.getBareFileId(fileId), false, 0, recycleTag, false, true);
        } else {
            loadGiftImage(view, fileId);
        }
    }

    private void setGiftName(TextView view, Gifts gift) {
        view.setText(gift.getName());
    }

    private void setGiftClickListener(ImageView image) {
        image.setOnClickListener(clickListener);
    }

    private void setClickListener(ImageView image, OnClickListener listener) {
        image.setOnClickListener(listener);
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * gift is non-null only outside price mode and index meaningful only inside it, matching what
     * the click listener read from the tag.
     */
    private void onGiftClicked(Gifts gift, int index) {
        if (!priceMode) {
            // receiver
            if (gift.isMingren()
                    && App.myVcard.getFamouslevel() <= 0) {
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.homepage_mingrenonly));
            } else {
                Intent intent = null;

                if (myGift) {
                    // Custom gifts open nothing on this path.
                    if (!gift.isCustomGift()) {
                        intent = new Intent(ActivityManager
                                .getActivityManager()
                                .getCurrentActivity(),
                                ReceiveGiftDetailInfoActivity.class);
                        intent.putExtra("gift", gift);
                        ActivityManager.getActivityManager().getCurrentActivity()
                                .startMyActivity(intent);
                    }

                } else {
                    // show gift in pop widow, send gift btn send to jid
                    if (sendFromReceive) {
                        // With sendFromReceive set, this overload also passes the send callback
                        // and the give-button label.
                        ShowGiftPopWindowsUtil.getInstance()
                                .showGift(App.ctx,
                                        this,
                                        gift,
                                        recycleTag,
                                        popWindowCallback, false, sendGiftCallback, App.ctx.getString(R.string.im_give_gift_give_them_buttontext));
                    } else {
                        ShowGiftPopWindowsUtil.getInstance()
                                .showGift(App.ctx,
                                        this,
                                        gift,
                                        recycleTag,
                                        popWindowCallback, false);
                    }

                    // Runs after either pop-up overload, broadcasting a detail request with the
                    // gift id and the jid set through setJid.
                    intent = new Intent(
                            Events.ACTION_REQUEST_GET_RECEIVE_GIFT_DETAIL_INFO);
                    intent.putExtra("giftid", gift.getId());
                    intent.putExtra("jid", jid);
                    App.ctx.sendBroadcast(intent);
                }
            }
        } else {
            // index comes from setIndex through the image tag, so giftList must be set and hold
            // that position or get throws.
            Gifts item = giftList.get(index);

            if (item.isMingren()
                    && App.myVcard.getFamouslevel() <= 0) {
                MyToastUtil.getInstance().showToastOnCenter(activity.getString(R.string.homepage_mingrenonly));
            } else {
                // Love-ball mode skips both the buy dialog and the pop-up and hands the gift
                // straight to the send callback, if one is set.
                if (forLoveBall) {
                    if (sendGiftCallback != null) {
                        sendGiftCallback.onSendGiftButtonClickCallback(item, false, false);
                    }
                } else {

                    // Unless direct is set, gifts whose getIs_buy value is gift get a purchase
                    // confirmation first. All others open the send pop-up with the whole list and
                    // the tapped position.
                    if (!direct && item != null && "gift".equals(item.getIs_buy())) {
                        showBuyDialog(item, giftList, index);
                    } else {
                        ShowGiftPopWindowsUtil.getInstance()
                                .sendGift(App.ctx,
                                        this,
                                        giftList,
                                        index,
                                        sendGiftCallback,
                                        recycleTag,
                                        popWindowCallback, false, false);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no buy callback has been registered.
     */
    private void callBuyGiftCallback(Gifts gift, ArrayList<Gifts> list, int index) {
        if (buyGiftCallback != null) {
            buyGiftCallback.onBuyGiftToPackageCallBack(gift, list, index);
        }
    }
}
