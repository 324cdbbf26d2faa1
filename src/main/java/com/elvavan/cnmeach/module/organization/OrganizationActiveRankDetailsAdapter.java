/*
 * Draws a ranked list of organizations in which rank is the list position: positions 0 to 2 get
 * image badges and an orange rank background, and later positions get a "No.n" label and a grey
 * background. The caller supplies the rows from OrganizationActiveRank items through setItems. The
 * badge bitmaps and background drawables are loaded once in the constructor through
 * initDefaultBitmap and released in clear(). Rows are reused through a ViewHolder kept in the view
 * tag, so getView resets each per-row visibility and color before setting it.
 */
package com.elvavan.cnmeach.module.organization;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.RecycleBitmapUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.OrganizationActiveRank;

public class OrganizationActiveRankDetailsAdapter extends ViewAdapter {

    private final static String TAG = "OrganizationActiveRankDetailsAdapter";
    /**
     * Null until setItems runs and again after clear(). getCount treats null as empty, but getItem
     * and getView index it directly.
     */
    private ArrayList<OrganizationActiveRank> items;
    private BaseActivity context;
    private Bitmap underworld_list_no1;
    private Bitmap underworld_list_no2;
    private Bitmap underworld_list_no3;
    private BitmapDrawable activity_orange;
    private BitmapDrawable activity_grey;



    /**
     * context is assigned before initDefaultBitmap because the drawable loads there use it.
     */
    public OrganizationActiveRankDetailsAdapter(BaseActivity context) {
        this.context = context;
        initDefaultBitmap();
    }

    /**
     * Empties and drops the list, so getCount returns 0, and recycles the five shared images;
     * setItems must run before the adapter shows rows again.
     */
    @Override
    public void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
        recycleDefaultBitmap();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids follow the list order rather than the
        // organization.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates its layout and caches its child views once; a reused row takes the
        // holder back from its tag.
        if (convertView == null) {
            convertView = App.layoutinflater.inflate(
                    2131428065, null);
            holder = new ViewHolder();
            holder.txt_num = (TextView) convertView
                    .findViewById(R.id.txt_num);
            holder.image_avatar = (NetworkedCacheableImageView) convertView
                    .findViewById(R.id.image_avatar);
            holder.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            holder.title_tv = (TextView) convertView
                    .findViewById(R.id.title_tv);
            holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
            holder.rank_ll = (LinearLayout) convertView
                    .findViewById(R.id.rank_ll);
            holder.title_tv_new = (TextView) convertView
                    .findViewById(R.id.title_tv_new);
            holder.level_num = (TextView) convertView
                    .findViewById(R.id.level_num);
            holder.level_layout = (LinearLayout) convertView
                    .findViewById(R.id.level_layout);
            holder.num = (ImageView) convertView.findViewById(R.id.num);
            holder.level_num_new = (TextView) convertView
                    .findViewById(R.id.level_num_new);
            holder.voice_img = (ImageView) convertView
                    .findViewById(R.id.voice_img);
            holder.id_value_tv = (TextView) convertView.findViewById(R.id.id_value_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrganizationActiveRank org = items.get(position);

        // Both rank widgets are hidden first so a reused row never shows both. Position 0 shows
        // the first badge image, and position 4 shows the text "No.5".
        holder.num.setVisibility(View.GONE);
        holder.txt_num.setVisibility(View.GONE);
        switch (position) {
            case 0:
                holder.num.setImageBitmap(underworld_list_no1);
                holder.num.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.num.setImageBitmap(underworld_list_no2);
                holder.num.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.num.setImageBitmap(underworld_list_no3);
                holder.num.setVisibility(View.VISIBLE);
                break;
            default:
                holder.txt_num.setText("No." + (position + 1));
                holder.txt_num.setVisibility(View.VISIBLE);
                break;
        }

        DataUtils.updateLevle(context,holder.level_layout, org.getOrganizationLevel());
        String orgLogUrl = App.getBareFileId(org.getOrganizationLog());
        holder.image_avatar.loadImage(orgLogUrl, false, 10.0F, getRecyleTag());
        // Appends current and max member counts, for example "Name(12/50)".
        holder.name_tv.setText(org.getOrganizationName() + "("
                + org.getOrganizationCurrentNum() + "/"
                + org.getOrganizationMaxNum() + ")");

        if (!StringUtil.isNull(org.getOrganizationColor())) {
            // The stored color has no "#", so one is prefixed, and Color.parseColor throws
            // IllegalArgumentException on a value it cannot parse. Black is set in the else branch
            // so that a reused row does not keep the previous row's color.
            holder.name_tv.setTextColor(Color.parseColor("#"+org.getOrganizationColor()));
        }else{
            holder.name_tv.setTextColor(Color.BLACK);
        }
        holder.title_tv.setText(String.format(
                context.getString(2131627181),
                org.getOrganizationActivep()));
        // Shows the 1-based rank; positions 0 to 2 get the orange background and all later ones
        // get the grey one.
        holder.title_tv_new.setText(position + 1 + "");
        holder.level_num_new.setText("LV" + org.getOrganizationLevel());

        if (position == 0) {
            holder.title_tv_new.setBackgroundDrawable(activity_orange);
        } else if (position == 1) {
            holder.title_tv_new.setBackgroundDrawable(activity_orange);
        } else if (position == 2) {
            holder.title_tv_new.setBackgroundDrawable(activity_orange);
        } else {
            holder.title_tv_new.setBackgroundDrawable(activity_grey);
        }

        if (!StringUtil.isNull(org.getOrganizationLevel() + "")) {
            holder.level_num.setVisibility(View.VISIBLE);
            holder.level_num.setText(org.getOrganizationLevel() + "");
        } else {
            holder.level_num.setVisibility(View.GONE);
        }
        holder.level_num.setVisibility(View.GONE);

        // 标识群组宣言
        if (org.getOrganizationTopVoice() == 1) {
            holder.voice_img.setVisibility(View.VISIBLE);
            // setBackgroundResource must load an animation drawable, or the cast below throws
            // ClassCastException. Its start is posted 500 ms later through a Handler bound to the
            // calling thread's looper.
            holder.voice_img.setBackgroundResource(2130772163);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.voice_img
                    .getBackground();
            final AnimationDrawable aninDrawable = animationDrawable;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (null != aninDrawable) {
                        aninDrawable.start();
                    }
                }
            }, 500);
        } else {
            holder.voice_img.setVisibility(View.GONE);
            holder.voice_img.clearAnimation();
        }

        holder.id_value_tv.setText("");
        // The id is converted with + "", so a null id shows as the text "null".
        holder.id_value_tv.setText(org.getOrganizationId() + "");

        return convertView;
    }

    /**
     * Loads the three rank badges and the orange and grey rank backgrounds. The constructor calls
     * this, and recycleDefaultBitmap releases the same five images.
     */
    @Override
    protected void initDefaultBitmap() {
        super.initDefaultBitmap();
        underworld_list_no1 = BitmapUtil.readBitMap(2131235861);
        underworld_list_no2 = BitmapUtil.readBitMap(2131235862);
        underworld_list_no3 = BitmapUtil.readBitMap(2131235863);
        activity_orange = BitmapUtil.createBitmapDrawable(context,2131230818);
        activity_grey = BitmapUtil.createBitmapDrawable(context,2131230817);
    }

    /**
     * Called from clear(); rows drawn afterwards still refer to these fields.
     */
    @Override
    protected void recycleDefaultBitmap() {
        RecycleBitmapUtils.recycleBitmap(underworld_list_no1);
        RecycleBitmapUtils.recycleBitmap(underworld_list_no2);
        RecycleBitmapUtils.recycleBitmap(underworld_list_no3);
        RecycleBitmapUtils.recycleBitmap(activity_orange);
        RecycleBitmapUtils.recycleBitmap(activity_grey);
    }

    private class ViewHolder {
        public NetworkedCacheableImageView image_avatar;
        public TextView name_tv;
        public TextView title_tv;
        public TextView rank_tv;
        public LinearLayout rank_ll;
        public TextView title_tv_new;
        public TextView level_num;
        public ImageView num;
        public TextView level_num_new;
        public ImageView voice_img;
        public LinearLayout level_layout;
        public TextView id_value_tv;
        public TextView txt_num;
    }

    /**
     * Keeps the caller's list object rather than copying it, so later changes to that list appear
     * after the next notify.
     */
    public void setItems(ArrayList<OrganizationActiveRank> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
