/*
 * Renders one row of up to two show-room cards, left and right, for a list of ShowMainZoneItemInfo
 * entries. A caller fills each slot with setItemInfo and setIndex, using 0 for left and 1 for
 * right, then calls showItems to hide both cards and bind them again. Tapping a bound avatar reads
 * its tag, which is the index given to setIndex, fetches that entry from the shared items list,
 * and passes it to the click callback.
 */
package com.elvavan.cnmeach.common.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.gift.GiftPopWindow;

import java.util.ArrayList;

import net.dalrira.ShowMainZoneItemInfo;

public class MyShowRecItem extends LinearLayout {

    private FrameLayout leftContainer;
    private FrameLayout rightContainer;

    private NetworkedCacheableImageView leftAvatar;
    private NetworkedCacheableImageView rightAvatar;

    private TextView leftName;
    private TextView rightName;
    private TextView leftRoomNum;
    private TextView rightRoomNum;
    private RelativeLayout leftLevelLayout;
    private RelativeLayout rightLevelLayout;

    private TextView leftLevelText;
    private TextView rightLevelText;
    private ImageView leftLevelIcon;
    private ImageView rightLevelIcon;

    private ShowMainZoneItemInfo leftItem;
    private ShowMainZoneItemInfo rightItem;
    private ArrayList<ShowMainZoneItemInfo> items;

    /**
     * Positions in items; onItemClick uses them to fetch the entry again, so each must match the
     * item set for the same slot.
     */
    private int leftIndex;
    private int rightIndex;

    private GiftPopWindow.OnMyShowRecItemClickCallback clickCallback;

    private final String logTag = "MyShowRecItem";

    public MyShowRecItem(BaseActivity activity, GiftPopWindow.OnMyShowRecItemClickCallback clickCallback, ArrayList<ShowMainZoneItemInfo> items) {
        super(activity);
        App.layoutinflater.inflate(R.layout.my_show_rec_item, this);

        initViews();

        this.clickCallback = clickCallback;
        this.items = items;
    }

    private void bindLeftItem() {
        // A slot counts as filled only with a non-empty showRoomId; otherwise the left card keeps
        // the GONE state set by reset.
        if (leftItem != null && !TextUtils.isEmpty(leftItem.showRoomId)) {
            leftContainer.setVisibility(View.VISIBLE);

            // The tag is how itemClickListener finds the entry, and a null tag marks the slot as
            // unbound.
            leftAvatar.setTag(leftIndex);
            setItemClickListener(leftAvatar);

            leftAvatar.loadImage(App.getBareFileId(leftItem.mcAvatar), false, 0, "MyShowRecItem");
            leftName.setText(leftItem.mcName);
            //新版房间号
            leftRoomNum.setText(leftItem.showRoomNum);

            //房间Level
            int roomLevel = NumericUtils.parseInt(leftItem.showRoomLevel, 0);
            StringUtils.upDateShowLevel(leftLevelIcon, roomLevel);
            return;
        }

        leftAvatar.setTag(null);
    }

    private void bindRightItem() {
        // An empty right slot turns INVISIBLE rather than GONE, so it keeps its space and the left
        // card does not stretch.
        if (rightItem == null || TextUtils.isEmpty(rightItem.showRoomId)) {
            rightContainer.setVisibility(View.INVISIBLE);
            rightAvatar.setTag(null);
            return;
        }

        rightContainer.setVisibility(View.VISIBLE);

        rightAvatar.setTag(rightIndex);
        setItemClickListener(rightAvatar);

        rightAvatar.loadImage(App.getBareFileId(rightItem.mcAvatar), false, 0, "MyShowRecItem");
        rightName.setText(rightItem.mcName);
        // 换成新的新版房间号
        rightRoomNum.setText(rightItem.showRoomNum);

        //房间等级
        int roomLevel = NumericUtils.parseInt(rightItem.showRoomLevel, 0);
        StringUtils.upDateShowLevel(rightLevelIcon, roomLevel);
    }

    private void setItemClickListener(ImageView iv) {
        iv.setOnClickListener(itemClickListener);
    }

    public void reset() {
        // Both cards start hidden, so a slot that fails its check never shows stale data from an
        // earlier bind.
        leftContainer.setVisibility(GONE);
        rightContainer.setVisibility(GONE);
    }

    public void setIndex(int leftOrRight, int index) {
        // Values other than 0 and 1 are ignored.
        if (leftOrRight == 0) {
            this.leftIndex = index;
        } else if (leftOrRight == 1) {
            this.rightIndex = index;
        }

    }

    public void setItemInfo(int leftOrRight, ShowMainZoneItemInfo item) {
        if (leftOrRight == 0) {
            this.leftItem = item;
        } else if (leftOrRight == 1) {
            this.rightItem = item;
        }
    }

    public void showItems() {
        // The order matters: reset first, then each bind shows only slots whose item is valid.
        reset();
        bindLeftItem();
        bindRightItem();
    }

    private void initViews() {
        leftContainer = (FrameLayout) findViewById(R.id.left_container);
        leftAvatar = (NetworkedCacheableImageView) findViewById(R.id.iv_left_avatar);
        leftName = (TextView) findViewById(R.id.tv_left_name);
        leftRoomNum = (TextView) findViewById(R.id.tv_left_number);
        leftLevelLayout = (RelativeLayout) findViewById(R.id.rl_show_level_left);
        leftLevelText = (TextView) findViewById(R.id.show_level_left);
        leftLevelIcon = (ImageView) findViewById(R.id.show_level_icon_left);
        rightContainer = (FrameLayout) findViewById(R.id.right_container);
        rightAvatar = (NetworkedCacheableImageView) findViewById(R.id.iv_right_avatar);
        rightName = (TextView) findViewById(R.id.tv_right_name);
        rightRoomNum = (TextView) findViewById(R.id.tv_right_number);
        rightLevelLayout = (RelativeLayout) findViewById(R.id.rl_show_level_right);
        rightLevelText = (TextView) findViewById(R.id.show_level_right);
        rightLevelIcon = (ImageView) findViewById(R.id.show_level_icon_right);
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is only set on valid slots, and those are the only visible cards, so a tap
            // here finds an Integer index.
            int index = (Integer) v.getTag();
            onItemClick(v, index);
        }
    };

    private void onItemClick(View v, int index) {
        if (clickCallback == null) {
            return;
        }

        ShowMainZoneItemInfo item = items.get(index);
        // The item is looked up again from items at click time, so that list must still hold it at
        // this index.
        clickCallback.OnMyShowRecItemClickCallback(v, item, false);
    }

}
