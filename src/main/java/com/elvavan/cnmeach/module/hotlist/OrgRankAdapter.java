/*
 * Adapter for an organisation ranking list. Each row shows the place number, the name coloured by
 * level, the logo, a level label and a row of level icons, plus a points figure chosen by setType.
 * Type 0 shows the weekly value and type 1 the active value, both with the same leading drawable.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.OrganizationWeiWangRank;

public class OrgRankAdapter extends NewViewAdapter
{
  private BaseActivity ctx;
  private final int MAX_DIVIDER = 16;
  private ArrayList<OrganizationWeiWangRank> list;
  private final int SECOND_DIVIDER = 4;
  /**
   * Selects the points column in getView: 0 for weekly, 1 for active. Any other value sets no
   * points text.
   */
  private int type = 0;

  /**
   * Leaves ctx and list null, so getView and getCount rely on the other constructor having been
   * used instead.
   */
  public OrgRankAdapter()
  {
  }

  public OrgRankAdapter(BaseActivity ctx, ArrayList<OrganizationWeiWangRank> list)
  {
    this.ctx = ctx;
    this.list = list;
  }

  private void setHead(NetworkedCacheableImageView avatar, OrganizationWeiWangRank rank)
  {
    // The logo id is passed through getBareFileId before loading, and the adapter's recycle tag
    // goes along with the request.
    avatar.loadImage(App.getBareFileId(rank.getOrganizationLog()), false, 100.0F, getRecyleTag());
  }

  private void setNick(TextView nickView, OrganizationWeiWangRank rank)
  {
    nickView.setText(rank.getOrganizationName());
    // Levels above 1 get one text colour, and levels 0 and 1 get another.
    if (rank.getOrganizationLevel() > 1)
      nickView.setTextColor(-65536);
    else
      nickView.setTextColor(-16777216);
  }

  // One icon per 16 levels, then one per 4 of the rest, then one per remaining level
  private void updateLevle(LinearLayout levelLayout, int level)
  {
    // Old icons are removed first, since a recycled row still holds the previous row's icons.
    levelLayout.removeAllViews();
    // Level 0 shows a single icon of its own rather than none.
    if (level == 0)
    {
      ImageView icon = new ImageView(this.ctx);
      icon.setPadding(5, 0, 5, 0);
      icon.setImageResource(2131235857);
      icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this.ctx, 15.0F), App.dip2px(this.ctx, 15.0F)));
      levelLayout.addView(icon);
      return;
    }
    // Example: level 37 gives 37 / 16 = 2 large icons. The rest, 37 % 16 = 5, gives 5 / 4 = 1
    // middle icon and 5 % 4 = 1 small icon. Every icon is 15dp square, converted with dip2px, and
    // padded 5px on the left and right.
    int bigCount = level / 16;
    if (bigCount > 0)
      for (int k = 0; k < bigCount; k++)
      {
        ImageView icon = new ImageView(this.ctx);
        icon.setPadding(5, 0, 5, 0);
        icon.setImageResource(2131235858);
        icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this.ctx, 15.0F), App.dip2px(this.ctx, 15.0F)));
        levelLayout.addView(icon);
      }
    int rest = level % 16;
    if (rest > 0)
    {
      int middleCount = rest / 4;
      if (middleCount > 0)
        for (int n = 0; n < middleCount; n++)
        {
          ImageView icon = new ImageView(this.ctx);
          icon.setPadding(5, 0, 5, 0);
          icon.setImageResource(2131235859);
          icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this.ctx, 15.0F), App.dip2px(this.ctx, 15.0F)));
          levelLayout.addView(icon);
        }
      int smallCount = rest % 4;
      if (smallCount > 0)
        for (int n = 0; n < smallCount; n++)
        {
          ImageView icon = new ImageView(this.ctx);
          icon.setPadding(5, 0, 5, 0);
          icon.setImageResource(2131235860);
          icon.setLayoutParams(new LinearLayout.LayoutParams(App.dip2px(this.ctx, 15.0F), App.dip2px(this.ctx, 15.0F)));
          levelLayout.addView(icon);
        }
    }
  }

  /**
   * Clears the base adapter state, then empties and drops the list. The caller's list is emptied
   * as well, because the constructor keeps that same object rather than a copy.
   */
  @Override
  public void clear()
  {
    super.clear();
    if (this.list != null)
    {
      this.list.clear();
      this.list = null;
    }
  }

  @Override
  public int getCount()
  {
    return this.list.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.list.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public int getRealCount()
  {
    return this.list.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // Views are inflated only when none is recycled. The holder stored as the tag saves repeated
    // findViewById calls.
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = View.inflate(this.ctx, 2131428204, null);
      holder.number = ((TextView)convertView.findViewById(2131300522));
      holder.avatar = ((NetworkedCacheableImageView)convertView.findViewById(2131296478));
      holder.level_num = ((TextView)convertView.findViewById(2131299375));
      holder.tv_nick = ((TextView)convertView.findViewById(2131302769));
      holder.tv_points = ((TextView)convertView.findViewById(2131302849));
      holder.level_layout = ((LinearLayout)convertView.findViewById(2131299371));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // The avatar background is reset to none before the new logo loads.
    holder.avatar.setBackgroundResource(0);
    OrganizationWeiWangRank rank = this.list.get(position);
    // the top three are shown elsewhere, so the list starts at rank 4
    holder.number.setText(""+(position+4));
    setNick(holder.tv_nick, rank);
    setHead(holder.avatar, rank);
    // The level label reads Lv followed by the number, for example Lv12.
    CommonViewManager.showText(holder.level_num, "Lv" + rank.getOrganizationLevel());
    updateLevle(holder.level_layout, rank.getOrganizationLevel());
    switch (this.type)
    {
    case 0:
      holder.setPointLeftDrawable(this.ctx, 2131233593);
      CommonViewManager.showText(holder.tv_points, "" + rank.getOrganizationWeekGp());
      break;
    case 1:
      holder.setPointLeftDrawable(this.ctx, 2131233593);
      CommonViewManager.showText(holder.tv_points, "" + rank.getOrganizationActivep());
      break;
    }
    return convertView;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  private class ViewHolder
  {
    public NetworkedCacheableImageView avatar;
    public LinearLayout level_layout;
    public TextView level_num;
    public TextView number;
    public TextView tv_nick;
    public TextView tv_points;

    /**
     * Puts the given drawable at the left of the points text through CommonViewManager.
     */
    public void setPointLeftDrawable(BaseActivity activity, int drawableId)
    {
      CommonViewManager.setLeftDrawable(activity, this.tv_points, drawableId);
    }
  }
}
