/*
 * Row view that shows up to three props side by side, with an optional header title. A caller
 * passes the three props to setProp, which binds each slot through bindProp: an icon loaded from a
 * URL, a name, and a tag label chosen from the prop's tag code. Each icon stores its prop as its
 * view tag, and one shared click listener reads that tag back to report the tapped prop. The row
 * type fixed at construction decides whether icon file ids are refreshed from the local prop
 * table.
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
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.Prop;

public class NewPropItem extends FrameLayout {

    /**
     * Row type: mall rows use each prop's own file id, while TYPE_MY_PROPS first looks up a newer
     * record in the local database.
     */
    public static final int TYPE_MALL_PROPS = 1;
    public static final int TYPE_MY_PROPS = 2;

    public static interface OnItemClickListener{
        public void onItemClick(Prop prop);
    }

    private int propType = TYPE_MALL_PROPS;
    private String recycleTag = "";

    private LinearLayout backgroundLayout;
    private OnItemClickListener itemClickListener = null;

    private TextView titleText;
    private LinearLayout titleLayout;

    private RelativeLayout firstLayout;
    private NetworkedCacheableImageView firstIcon;
    private ImageView firstBadge;
    private TextView firstTag, firstName;
    private RelativeLayout secondLayout;
    private NetworkedCacheableImageView secondIcon;
    private ImageView secondBadge;
    private TextView secondTag, secondName;
    private RelativeLayout thirdLayout;
    private NetworkedCacheableImageView thirdIcon;
    private ImageView thirdBadge;
    private TextView thirdTag, thirdName;

    /**
     * Props bound to the three slots; a null entry means that slot is hidden.
     */
    private Prop firstProp = null, secondProp = null, thirdProp = null;

    /**
     * True only after setTitle received non-empty text and showed the header.
     */
    private boolean hasHeader = false;

    /**
     * Shared by all three icons. The prop comes from the icon's view tag set in bindProp, so an
     * empty slot (tag null) or an unset listener makes a tap do nothing.
     */
    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(itemClickListener != null){
                Prop prop = (Prop)v.getTag();
                if(prop != null){
                    itemClickListener.onItemClick(prop);
                }
            }
        }
    };

    /**
     * The layout is inflated before initViews looks up the children, so every id used there must
     * exist in new_prop_item.
     */
    public NewPropItem(BaseActivity ctx, int type){
        super(ctx);
        this.propType = type;
        App.layoutinflater.inflate(R.layout.new_prop_item, this);

        initViews();
    }

    public boolean isHearder(){
        return this.hasHeader;
    }

    private void initViews(){
        backgroundLayout = (LinearLayout)this.findViewById(R.id.item_prop_background);
        titleText = (TextView)this.findViewById(R.id.header_title);
        titleLayout = (LinearLayout)this.findViewById(R.id.header_background);
        firstLayout = (RelativeLayout)this.findViewById(R.id.rl_first);
        secondLayout = (RelativeLayout)this.findViewById(R.id.rl_second);
        thirdLayout = (RelativeLayout)this.findViewById(R.id.rl_third);
        firstIcon = (NetworkedCacheableImageView) this.findViewById(R.id.iv_first);
        secondIcon = (NetworkedCacheableImageView) this.findViewById(R.id.iv_second);
        thirdIcon = (NetworkedCacheableImageView) this.findViewById(R.id.iv_third);
        firstBadge = (ImageView) this.findViewById(R.id.iv_badge_first);
        secondBadge = (ImageView) this.findViewById(R.id.iv_badge_second);
        thirdBadge = (ImageView) this.findViewById(R.id.iv_badge_third);
        firstName = (TextView) this.findViewById(R.id.tv_name_first);
        secondName = (TextView) this.findViewById(R.id.tv_name_second);
        thirdName = (TextView) this.findViewById(R.id.tv_name_third);
        firstTag = (TextView) this.findViewById(R.id.tv_tag_first);
        secondTag = (TextView) this.findViewById(R.id.tv_tag_second);
        thirdTag = (TextView) this.findViewById(R.id.tv_tag_third);

        // Only the icons are clickable; taps on names and tags are not routed to the item
        // listener.
        firstIcon.setOnClickListener(tagClickListener);
        secondIcon.setOnClickListener(tagClickListener);
        thirdIcon.setOnClickListener(tagClickListener);

    }

    /**
     * Each slot is bound on its own, so passing null for the second and third props, for example,
     * leaves only the first slot visible.
     */
    public void setProp(Prop firstProp, Prop secondProp, Prop thirdProp){
        this.firstProp = firstProp;
        this.secondProp = secondProp;
        this.thirdProp = thirdProp;

        bindProp(firstProp, firstIcon, firstBadge, firstName, firstTag, firstLayout);
        bindProp(secondProp, secondIcon, secondBadge, secondName, secondTag, secondLayout);
        bindProp(thirdProp, thirdIcon, thirdBadge, thirdName, thirdTag, thirdLayout);
    }

    public void setRecycleTag(String tag){
        this.recycleTag = tag;
    }

    public void setBackground(int resoureId){
        this.backgroundLayout.setBackgroundResource(resoureId);
    }

    /**
     * A null or empty title hides the header with GONE, so it takes no space, and clears
     * hasHeader.
     */
    public void setTitle(String title){
        if(TextUtils.isEmpty(title)){
            titleText.setText("");
            hasHeader = false;
            titleLayout.setVisibility(GONE);
        }else{
            titleText.setText(title);
            hasHeader = true;
            titleLayout.setVisibility(VISIBLE);
        }
    }

    public void setItemClickListener(OnItemClickListener ln){
        this.itemClickListener = ln;
    }

    /**
     * Same effect as setItemClickListener; the last call of either one wins.
     */
    public void setOnItemClickListener(OnItemClickListener ln){
        this.itemClickListener = ln;
    }

    /**
     * A null prop hides every child and the slot container. Otherwise the badge is shown too,
     * though its image is not set here. The tag is set in both branches, so a hidden slot's icon
     * carries null and its clicks are ignored.
     */
    private void bindProp(Prop prop, NetworkedCacheableImageView iconView,ImageView badgeView, TextView nameView, TextView tagView, RelativeLayout parent){
        if(prop == null){
            iconView.setVisibility(GONE);
            nameView.setVisibility(GONE);
            badgeView.setVisibility(GONE);
            tagView.setVisibility(GONE);
            parent.setVisibility(GONE);
        }else{
            loadPropImage(iconView, prop);
            nameView.setText(prop.getPropName());
            bindPropTag(tagView, prop.getPropTag());
            iconView.setVisibility(VISIBLE);
            nameView.setVisibility(VISIBLE);
            badgeView.setVisibility(VISIBLE);
            parent.setVisibility(VISIBLE);
        }
        iconView.setTag(prop);
    }

    /**
     * Maps the tag code to a label: "1" shows new_prop, "2" shows rate_prop, "0" hides the view,
     * and any other value keeps the view's previous text and leaves it visible. propTag must not
     * be null, because a switch on a null String throws NullPointerException.
     */
    private void bindPropTag(TextView tagView, String propTag){
        int tagValue = -1;

        switch(propTag){
            case "0":
                tagValue = 0;
                break;

            case "1":
                tagValue = 1;
                break;

            case "2":
                tagValue = 2;
                break;
        }

        switch(tagValue){
            case 1:
                tagView.setText(R.string.new_prop);
                break;

            case 2:
                tagView.setText(R.string.rate_prop);
                break;

            default:
                break;
        }

        if(TextUtils.equals(propTag, "0")){
            tagView.setVisibility(GONE);
        }else{
            tagView.setVisibility(VISIBLE);
        }

    }

    /**
     * For TYPE_MY_PROPS, the prop id is looked up in the local table and that record's file id is
     * used when found, falling back to the owned prop's own id. The URL is the picture download
     * base followed by the bare id.
     */
    private void loadPropImage(NetworkedCacheableImageView iconView, Prop prop){
        String bareFileId = "";
        if(this.propType == TYPE_MY_PROPS){
            // 查询最新的propFileId
            Prop mallProp = App.dbUtil.getPropByProp(prop.getProp());
            if(mallProp != null){
                bareFileId = App.getBareFileId(mallProp.getPropFileId());
            }else{
                bareFileId = App.getBareFileId(prop.getPropFileId());
            }
        }else{
            bareFileId = App.getBareFileId(prop.getPropFileId());
        }
        App.displayImage("" + App.getPicDownloadUrl(true) + bareFileId,
                iconView, App.commonImageDisplayOpt);
    }
}
