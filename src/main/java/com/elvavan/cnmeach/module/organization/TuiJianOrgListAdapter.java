/*
 * Adapter for recommended organizations, where each row shows a logo, name, member count, glory,
 * up to three labels and a join button. The caller supplies the list at construction, and getCount
 * reads it directly, so that list must not be null. getView delegates to setContentView, which
 * reuses a cached RankViewHolder, applies day or night text colours, and resets each field before
 * filling it so recycled rows keep nothing from earlier items. Button taps are forwarded to the
 * listener with the row's RecommendOrgInfo.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.luck.picture.lib.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import net.dalrira.OrgLabel;
import net.dalrira.RecommendOrgInfo;

//推荐公会adapter
public class TuiJianOrgListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RecommendOrgInfo> list;
    /**
     * Defaults to false, meaning day colours, until setNightMode changes it.
     */
    private boolean isNight;
    private String TAG;
    private ClickCreatOrgBtnListen btnListen;
    private boolean fromOrg;

    public TuiJianOrgListAdapter(Context mContext, ArrayList<RecommendOrgInfo> list, String TAG,
                                 ClickCreatOrgBtnListen btnListen, boolean fromOrg) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.TAG = TAG;
        this.btnListen = btnListen;
        this.fromOrg = fromOrg;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position indexes the list that was passed to the constructor.
        return setContentView(list.get(position), convertView);
    }

    /**
     * Can also be called directly; with a null view it inflates a new row and caches the child
     * lookups in its tag.
     */
    public View setContentView(final RecommendOrgInfo info, View view) {
        RankViewHolder holder = null;
        if (view == null) {
            holder = new RankViewHolder();
            view = App.layoutinflater.inflate(2131428395, null);
            holder.tuijian_org_join_org_btn = view.findViewById(2131302405);
            holder.tuijian_org_name = view.findViewById(2131302408);
            holder.tuijian_org_num = view.findViewById(2131302409);
            holder.tuijian_org_avatar = view.findViewById(2131302402);
            holder.tuijian_org_glory = view.findViewById(2131302403);
            holder.tuijian_tag_1 = view.findViewById(2131302411);
            holder.tuijian_tag_2 = view.findViewById(2131302412);
            holder.tuijian_tag_3 = view.findViewById(2131302413);
            holder.iv_div = view.findViewById(2131298683);
            view.setTag(holder);
        } else {
            holder = (RankViewHolder) view.getTag();
        }

        //设置日夜间模式
        if (isNight) {
            holder.tuijian_org_name.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tuijian_org_num.setTextColor(mContext.getResources().getColor(2131100290));
            holder.tuijian_org_glory.setTextColor(mContext.getResources().getColor(2131100290));

        } else {
            holder.tuijian_org_name.setTextColor(mContext.getResources().getColor(2131100388));
            holder.tuijian_org_num.setTextColor(mContext.getResources().getColor(2131100411));
            holder.tuijian_org_glory.setTextColor(mContext.getResources().getColor(2131100411));
        }

        // The text is cleared before the new name is set.
        holder.tuijian_org_name.setText("");
        holder.tuijian_org_name.setText(info.getOrgName());
        // The logo URL is the download base followed by the stored logo value, shown with the
        // app's shared display options.
        App.displayImage(NetworkedCacheableImageView.getDownloadUrl(false) + info.getOrgLogo(),
                holder.tuijian_org_avatar, App.commonImageDisplayOpt);

        holder.tuijian_org_num.setText("");

        // Member count and glory are turned into strings and passed as format arguments to string
        // resources.
        holder.tuijian_org_num.setText(App.ctx.getString(2131624906,
                info.getOrgCurNum() + ""));

        holder.tuijian_org_glory.setText(App.ctx.getString(2131624916,
                info.getGlory() + ""));
        //标签设置
        ArrayList<OrgLabel> labels = info.getLabels();
        // All three tags are cleared and hidden first, and each is shown only when the label list
        // reaches its index: two labels show tags 1 and 2 and leave tag 3 hidden, and a null or
        // empty list leaves all three hidden.
        holder.tuijian_tag_1.setText("");
        holder.tuijian_tag_2.setText("");
        holder.tuijian_tag_3.setText("");
        holder.tuijian_tag_1.setVisibility(View.GONE);
        holder.tuijian_tag_2.setVisibility(View.GONE);
        holder.tuijian_tag_3.setVisibility(View.GONE);
        if (labels != null) {
            if (labels.size() > 0) {
                holder.tuijian_tag_1.setVisibility(View.VISIBLE);
                holder.tuijian_tag_1.setText("" + labels.get(0).getLabelName());
                //颜色设置
                OrgConstant.setViewBgColor(holder.tuijian_tag_1);
            }

            if (labels.size() > 1) {
                holder.tuijian_tag_2.setVisibility(View.VISIBLE);
                holder.tuijian_tag_2.setText("" + labels.get(1).getLabelName());
                //颜色设置
                OrgConstant.setViewBgColor(holder.tuijian_tag_2);
            }


            if (labels.size() > 2) {
                holder.tuijian_tag_3.setVisibility(View.VISIBLE);
                holder.tuijian_tag_3.setText("" + labels.get(2).getLabelName());
                //颜色设置
                OrgConstant.setViewBgColor(holder.tuijian_tag_3);
            }


        }


        // A new listener on every bind keeps the captured info matched to the row; the tap does
        // nothing when no listener was supplied.
        holder.tuijian_org_join_org_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("----info:" + info.toString());
                if (btnListen != null) {
                    btnListen.onClickCreateOrgBtn(info);
                }
            }
        });


        return view;

    }

    public class RankViewHolder {
        public RoundedImageView tuijian_org_avatar;
        public TextView tuijian_org_name;
        public TextView tuijian_org_num;
        public TextView tuijian_org_glory;
        public Button tuijian_org_join_org_btn;
        public TextView tuijian_tag_1;
        public TextView tuijian_tag_2;
        public TextView tuijian_tag_3;
        public ImageView iv_div;
    }

    /**
     * Redraws the visible rows so that getView reapplies colours for the new mode.
     */
    public void setNightMode(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    /**
     * Callback for the join button, which receives the tapped row's organization.
     */
    public interface ClickCreatOrgBtnListen {
        public void onClickCreateOrgBtn(RecommendOrgInfo info);
    }

}
