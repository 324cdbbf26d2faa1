/*
 * Renders one tab of a bottom bar: an icon, a caption, a numeric badge and a dot notice.
 * unreadCount is the shared state. setBadgeValue, increment, decrement and resetBadgeValue change
 * it, and refreshBadgeVisibility then decides whether the badge shows, hiding the dot whenever the
 * badge appears. Selection swaps the caption colour and the icon background between the two
 * resources given to setSelectImgRes, so that method should be called before setItemSelected. The
 * layout comes from LayoutCache when a cached view exists and is inflated otherwise.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.util.LayoutCache;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

public class MainBottomItem extends RelativeLayout {
    LayoutInflater inflater;
    private TextView itemText;
    private NetworkedCacheableImageView itemImage;
    private TextView badgeView;
    private ImageView dotView;
    /**
     * -1 marks that setSelectImgRes has not been called yet.
     */
    private int defaultImgRes = -1;
    private int selectedImgRes = -1;
    /** 首页 */
    public static final int SHOUYEDEFAULTTYPE = 1;
    /**
     * Each selected constant is the negative of its tab's default constant, for example 1 and -1.
     */
    public static final int SHOUYESELECTEDTYPE = -1;
    /** 消息 */
    public static final int MSGDEFAULTTYPE = 2;
    public static final int MSGSELECTEDTYPE = -2;
    /** 广场 */
    public static final int PLAZADEFAULTTYPE = 3;
    public static final int PLAZASELECTEDTYPE = -3;
    /** 发现 */
    public static final int NEWFINDDEFAULTTYPE = 4;
    public static final int NEWFINDSELECTEDTYPE = -4;
    /** Me */
    public static final int MEDEFAULTTYPE = 5;
    public static final int MESELECTEDTYPE = -5;

    public MainBottomItem(Context context) {
        super(context);
        // A cached view is added so that it fills this item; otherwise the layout is inflated into
        // it. In both cases initViews runs afterwards, because its lookups need the children to be
        // attached.
        if (LayoutCache.getView(R.layout.main_tabtoolbar_item) != null) {
            this.addView(LayoutCache.getView(R.layout.main_tabtoolbar_item), LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        } else {
            inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.main_tabtoolbar_item, this);
        }
        initViews();
    }

    private int unreadCount = 0;

    /**
     * A positive count shows the badge and hides the dot. Zero or less hides only the badge and
     * leaves the dot as it was.
     */
    private void refreshBadgeVisibility() {
        if (unreadCount > 0) {
            CommonViewManager.showView(badgeView);
            CommonViewManager.goneView(dotView);
        } else {
            CommonViewManager.goneView(badgeView);
        }
    }

    private void initViews() {
        itemText = (TextView) findViewById(R.id.itemtext);
        itemImage = (NetworkedCacheableImageView) findViewById(R.id.item_img);
        badgeView = (TextView) findViewById(R.id.badge_view);
        dotView = (ImageView) findViewById(R.id.dot_view);

        resetBadgeValue();
    }

    public void decrement() {
        // The guard keeps the count from going below zero. From 1 it drops to 0 and the badge
        // hides; at 0 nothing changes, but visibility is still rechecked.
        if (unreadCount > 0) {
            badgeView.setText("" + (--unreadCount));
        }

        refreshBadgeVisibility();
    }

    public View getItem_img() {
        return itemImage;
    }

    public int getUnReadCount() {
        return unreadCount;
    }

    public void goneDotNotice() {
        CommonViewManager.goneView(dotView);
    }

    public void increment() {
        // The prefix increment updates the field before the text is built, so starting from 0 the
        // badge reads 1.
        badgeView.setText("" + (++unreadCount));
        refreshBadgeVisibility();
    }

    public void resetBadgeValue() {
        unreadCount = 0;
        refreshBadgeVisibility();
    }

    public void setBadgeBg(int resId) {
        badgeView.setBackgroundResource(resId);
    }

    public void setBadgeValue(int i) {
        unreadCount = i;

        String text = "" + unreadCount;
        // Counts over 99 show N while the real count is kept: 100 shows N, and 99 shows 99.
        if (unreadCount > 99) {
            text = "N";
        }

        badgeView.setText(text);
        refreshBadgeVisibility();
    }

    public void setBadgeValue(String s) {
        // Shows any text without touching unreadCount, so a later refresh with a count of zero
        // hides it again.
        badgeView.setText(s);
        CommonViewManager.showView(badgeView);
    }

    public void setItemImgRes(int res) {
        itemImage.setBackgroundResource(res);
    }

    private void setImageOptionDefault(int res) {
        // Maps tab positions 0, 1, 3 and 4 to fixed drawable IDs; any other value leaves the image
        // unchanged.
        switch (res) {
            case 0:
                itemImage.setImageResource(2131232881);
                break;
            case 1:
                itemImage.setImageResource(2131232348);
                break;
            case 3:
                itemImage.setImageResource(2131232363);
                break;
            case 4:
                itemImage.setImageResource(2131232350);
                break;
            default:
                break;
        }
    }

    private void setImageOptionSelected(int res) {
        switch (res) {
            case 0:
                itemImage.setImageResource(2131232883);
                break;
            case 1:
                itemImage.setImageResource(2131232349);
                break;
            case 3:
                itemImage.setImageResource(2131232364);
                break;
            case 4:
                itemImage.setImageResource(2131232351);
                break;
            default:
                break;
        }
    }

    public void setItemSelected(boolean sel, int selRes) {
        itemText.setSelected(sel);
        itemImage.setSelected(sel);
        if (sel) {
            itemText.setTextColor(getResources().getColor(R.color.comm_black));
            // The background change is posted to the view's queue, so it runs after the current
            // call returns rather than at once.
            itemImage.post(() -> itemImage.setBackgroundResource(selectedImgRes));
        } else {
            itemText.setTextColor(getResources().getColor(R.color.chenggray));
            itemImage.post(() -> itemImage.setBackgroundResource(defaultImgRes));
        }
    }

    public void setItemText(int textRes) {
        itemText.setText(textRes);
    }

    public void setItemText(String text) {
        itemText.setText(text);
    }

    public void setItemTextColor(int color) {
        itemText.setTextColor(color);
    }

    public void setSelectImgRes(int defaultimgres, int selectedimgres) {
        defaultImgRes = defaultimgres;
        selectedImgRes = selectedimgres;
    }

    public void showDotNotice() {
        CommonViewManager.goneView(badgeView);
        CommonViewManager.showView(dotView);
    }
}
