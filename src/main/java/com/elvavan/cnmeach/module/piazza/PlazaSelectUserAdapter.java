/*
 * Lists users for selection in an AdapterView. setDataSet swaps in a new list and asks the view to
 * refresh. getView fills each row with a default avatar, then with the user's network image if one
 * exists, and with the nickname. A tap on a row hands that User to the Handler given at
 * construction, as a message whose what is 0. dispatchMessage is called directly, so the handling
 * runs at once on the thread that delivered the click instead of being queued.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

public class PlazaSelectUserAdapter extends ViewAdapter {
    private static final String TAG = PlazaSelectUserAdapter.class.getSimpleName();
    private Context mContext = null;
    /**
     * Replaced by reference in setDataSet; getCount reports 0 while it is null.
     */
    private ArrayList<User> userlist = new ArrayList<User>();
    private LayoutInflater layoutInflater;
    private Handler mHandler;


    public PlazaSelectUserAdapter(Context ctx, Handler handler) {
        this.mContext = ctx;
        this.mHandler = handler;
        layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (userlist != null) {
            return userlist.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return userlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change meaning whenever the list is replaced.
        return position;
    }

    private class ViewHolder {
        public NetworkedCacheableImageView avater;
        public TextView nick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Rows are recycled: only a new row is inflated and has its two child views looked up, and
        // a reused row gets them back from its tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(2131428158, null);
            viewHolder = new ViewHolder();
            viewHolder.avater = (NetworkedCacheableImageView) convertView.findViewById(2131296484);
            viewHolder.nick = (TextView) convertView.findViewById(2131300351);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final User user = userlist.get(position);

        // The placeholder is set on every bind so a recycled row never keeps the previous user's
        // picture, whether this user's image is still loading or there is no image id.
        viewHolder.avater.setImageResource(2131234419);
        String imagefileRecource = App.getBareFileId(user.getImageFileId());
        if (!StringUtil.isEmpty(imagefileRecource)) {
            viewHolder.avater.loadImage(imagefileRecource, false, 10.0F, getRecyleTag());
        }
        viewHolder.nick.setText(user.getNick());
        // A fresh listener replaces the one a recycled row held, so each tap reports the user
        // currently shown in that row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message m = new Message();
                m.what = 0;
                m.obj = user;
                mHandler.dispatchMessage(m);

            }

        });

        return convertView;
    }


    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up at the next
     * refresh.
     */
    public void setDataSet(ArrayList<User> users) {
        userlist = users;
        notifyDataSetChanged();
    }

}
