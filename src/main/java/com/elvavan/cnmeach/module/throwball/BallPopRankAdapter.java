/*
 * List adapter over the activity's user list that draws each row with a BallPopRankItem and reuses
 * old rows. The rank shown is the row position plus one, so the first user gets the first-place
 * badge.
 */
package com.elvavan.cnmeach.module.throwball;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.common.base.NewViewAdapter;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class BallPopRankAdapter extends NewViewAdapter {
    private ArrayList<User> mDatas;
    private Context mContext;

    public BallPopRankAdapter(Context context, ArrayList<User> datas) {
        this.mDatas = datas;
        this.mContext = context;
        initDefaultBitmap();
    }

    @Override
    public void clear() {
        // Empties the list shared with the activity, not only this adapter's reference to it.
        if (this.mDatas != null) {
            this.mDatas.clear();
            this.mDatas = null;
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getRealCount() {
        return mDatas.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a missing convertView creates a new item; a reused one is fully rebound by
        // bindView.
        if (view == null) {
            view = new BallPopRankItem(mContext);
        }
        User user = mDatas.get(position);
        ((BallPopRankItem) view).bindView(user,position + 1);
        return view;
    }
}
