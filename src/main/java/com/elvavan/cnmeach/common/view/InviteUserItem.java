/*
 * Inflates the invite_user_item layout into this RelativeLayout row and exposes its nickname text,
 * avatar image and invite button as public fields for callers to fill and wire up. init resets a
 * reused row to an empty nickname and the default photo. showIcon loads a remote avatar through
 * the cached image view.
 */
package com.elvavan.cnmeach.common.view;

import android.app.Service;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.bun.miitmdid.R;

public class InviteUserItem extends RelativeLayout{
public TextView nick;
private LayoutInflater inflater;
public NetworkedCacheableImageView icon;
private BaseActivity activity;
public Button invite_button;
    public InviteUserItem(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // The inflater comes from the activity's system service. Inflating with this as root
        // attaches the layout, so the findViewById lookups below only succeed after it.
        inflater = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.invite_user_item, this);
        nick = (TextView) this.findViewById(R.id.invite_user_nick);
        icon = (NetworkedCacheableImageView)this.findViewById(R.id.icon);
        invite_button = (Button)this.findViewById(R.id.invite_button);
    }
    
    public void init(){
        setNick("");
        icon.setImageResource(R.drawable.default_photo);
    }
    
    public void setNick(String s){
        nick.setText(s);
    }
    
    public void showIcon( String iconurl)
    {
        icon.setUseNormalUrl(true);
        icon.loadImage(iconurl, false, 10f, "InviteUserActivity");
    }
    
    public void setIcon(Bitmap b)
    {
    }
}
