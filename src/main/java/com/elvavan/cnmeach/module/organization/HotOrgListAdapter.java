/*
 * Binds the caller's list of recommended organizations to list rows, one row per RecommendOrgInfo.
 * getView hands each position to setContentView. setContentView inflates a row only when there is
 * none to recycle and caches its child views in a Holder kept as the view's tag. On every call it
 * then resets and refills the name, member count, glory, logo and up to three label tags, so a
 * recycled row keeps nothing from its previous item. Tapping a row opens
 * OrganizationDetailActivity for that organization's id.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import net.dalrira.OrgLabel;
import net.dalrira.RecommendOrgInfo;

public class HotOrgListAdapter extends NewViewAdapter {
    /**
     * Kept by reference, not copied. getCount, getRealCount and getView all read this list, so it
     * must not be null, and its size decides which row is last.
     */
    private ArrayList<RecommendOrgInfo> mData;
    private Context mContext;

    public HotOrgListAdapter(Context context, ArrayList<RecommendOrgInfo> arrayList) {
        this.mContext = context;
        this.mData = arrayList;
    }

    public int getCount() {
        return this.mData.size();
    }

    public Object getItem(int i) {
        return this.mData.get(i);
    }

    /**
     * The position itself is the id, so an item's id changes if items before it are added or
     * removed.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Returns the same value as getCount here.
     */
    public int getRealCount() {
        return this.mData.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return setContentView(i, (RecommendOrgInfo) this.mData.get(i), view);
    }

    /**
     * Builds or refreshes the row for position i. i is used only to find the last row. The data
     * comes from recommendOrgInfo, which is final so the click listener can still read its id
     * after this method returns.
     */
    public View setContentView(int i, final RecommendOrgInfo recommendOrgInfo, View view) {
        Holder holder;
        // A null view means there is nothing to recycle. In that case a fresh row is inflated and
        // its children are looked up once; otherwise the Holder saved in the tag is reused.
        if (view == null) {
            holder = new Holder();
            view = App.layoutinflater.inflate(2131428395, null);
            holder.tuijian_org_item_layout = (RelativeLayout) view.findViewById(R.id.tuijian_org_item_layout);
            holder.tuijian_org_join_org_btn = (Button) view.findViewById(R.id.tuijian_org_join_org_btn);
            holder.tuijian_org_name = (TextView) view.findViewById(R.id.tuijian_org_name);
            holder.tuijian_org_num = (TextView) view.findViewById(R.id.tuijian_org_num);
            holder.tuijian_org_avatar = (RoundedImageView) view.findViewById(R.id.tuijian_org_avatar);
            holder.tuijian_org_glory = (TextView) view.findViewById(R.id.tuijian_org_glory);
            holder.tuijian_tag_1 = (TextView) view.findViewById(R.id.tuijian_tag_1);
            holder.tuijian_tag_2 = (TextView) view.findViewById(R.id.tuijian_tag_2);
            holder.tuijian_tag_3 = (TextView) view.findViewById(R.id.tuijian_tag_3);
            holder.iv_div = (ImageView) view.findViewById(R.id.iv_div);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Only the final row hides its divider. For example, with 5 items position 4 hides it and
        // positions 0 to 3 show it. Both branches are needed because a recycled row may carry
        // either state.
        if (i == this.mData.size() - 1) {
            holder.iv_div.setVisibility(View.GONE);
        } else {
            holder.iv_div.setVisibility(View.VISIBLE);
        }
        holder.tuijian_org_name.setTextColor(this.mContext.getResources().getColor(2131100388));
        holder.tuijian_org_num.setTextColor(this.mContext.getResources().getColor(2131100411));
        holder.tuijian_org_glory.setTextColor(this.mContext.getResources().getColor(2131100411));
        holder.tuijian_org_name.setText("");
        holder.tuijian_org_name.setText(recommendOrgInfo.getOrgName());
        // The row's logo value is appended to the base download URL from
        // NetworkedCacheableImageView, and the combined string is passed to App.displayImage for
        // the avatar.
        String downloadUrl = NetworkedCacheableImageView.getDownloadUrl(false);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(downloadUrl);
        stringBuilder.append(recommendOrgInfo.getOrgLogo());
        App.displayImage(stringBuilder.toString(), holder.tuijian_org_avatar, App.commonImageDisplayOpt);
        holder.tuijian_org_num.setText("");
        // The member count and glory values are turned into strings with +"" before being passed
        // as format arguments.
        holder.tuijian_org_num.setText(App.ctx.getString(2131624906, new Object[]{recommendOrgInfo.getOrgCurNum()+""}));
        holder.tuijian_org_glory.setText(App.ctx.getString(2131624916, new Object[]{recommendOrgInfo.getGlory()+""}));
        ArrayList labels = recommendOrgInfo.getLabels();
        // All three tags are cleared and hidden first. A recycled row that showed three labels
        // then shows none when the new item has fewer labels or a null label list.
        holder.tuijian_tag_1.setText("");
        holder.tuijian_tag_2.setText("");
        holder.tuijian_tag_3.setText("");
        holder.tuijian_tag_1.setVisibility(View.GONE);
        holder.tuijian_tag_2.setVisibility(View.GONE);
        holder.tuijian_tag_3.setVisibility(View.GONE);
        // At most three labels are shown. A list of 5 shows labels 0 to 2, and a list of 2 leaves
        // the third tag hidden. Each shown tag gets a random background and text colour pair from
        // OrgConstant, so its colours can change every time the row is rebound.
        if (labels != null) {
            if (labels.size() > 0) {
                holder.tuijian_tag_1.setVisibility(View.VISIBLE);
                TextView textView = holder.tuijian_tag_1;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("");
                stringBuilder2.append(((OrgLabel) labels.get(0)).getLabelName());
                textView.setText(stringBuilder2.toString());
                OrgConstant.setViewBgColorAndTextColor(this.mContext, holder.tuijian_tag_1);
            }
            if (labels.size() > 1) {
                holder.tuijian_tag_2.setVisibility(View.VISIBLE);
                TextView textView2 = holder.tuijian_tag_2;
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("");
                stringBuilder3.append(((OrgLabel) labels.get(1)).getLabelName());
                textView2.setText(stringBuilder3.toString());
                OrgConstant.setViewBgColorAndTextColor(this.mContext, holder.tuijian_tag_2);
            }
            if (labels.size() > 2) {
                holder.tuijian_tag_3.setVisibility(View.VISIBLE);
                TextView textView3 = holder.tuijian_tag_3;
                StringBuilder stringBuilder4 = new StringBuilder();
                stringBuilder4.append("");
                stringBuilder4.append(((OrgLabel) labels.get(2)).getLabelName());
                textView3.setText(stringBuilder4.toString());
                OrgConstant.setViewBgColorAndTextColor(this.mContext, holder.tuijian_tag_3);
            }
        }
        // The join button is hidden on every bind in this adapter.
        holder.tuijian_org_join_org_btn.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // organization it currently shows.
        holder.tuijian_org_item_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The cast below requires the adapter's context to be a BaseActivity; any other
                // context makes the click throw ClassCastException.
                Intent intent = new Intent(HotOrgListAdapter.this.mContext, OrganizationDetailActivity.class);
                intent.putExtra("id", recommendOrgInfo.getOrgId());
                ((BaseActivity) HotOrgListAdapter.this.mContext).startMyActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the child view references for one row. It is created once per inflated view and stored
     * in that view's tag.
     */
    public class Holder {
        public ImageView iv_div;
        public RoundedImageView tuijian_org_avatar;
        public TextView tuijian_org_glory;
        public RelativeLayout tuijian_org_item_layout;
        public Button tuijian_org_join_org_btn;
        public TextView tuijian_org_name;
        public TextView tuijian_org_num;
        public TextView tuijian_tag_1;
        public TextView tuijian_tag_2;
        public TextView tuijian_tag_3;

        public Holder() {
        }
    }

    public interface ClickCreatOrgBtnListen {
        void onClickCreateOrgBtn(RecommendOrgInfo recommendOrgInfo);
    }
}
