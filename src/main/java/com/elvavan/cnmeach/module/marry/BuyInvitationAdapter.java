/*
 * Backs a list view with one FlowerInfo per row, reusing a row view when the list passes one back.
 * Each row's buy button posts a message on the shared handler. What message 1 and its invitation
 * id lead to is decided by whoever owns that handler.
 */
package com.elvavan.cnmeach.module.marry;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;

/**
 * The invitation prices of HallMsgActivity's buy popup: one row per price (amount and price); its
 * buy button hands the handler message 1 with an Intent carrying "invitationid".
 */
public class BuyInvitationAdapter extends BaseAdapter {
    /**
     * The caller's list is held as passed, not copied. Changes the caller makes to it show up once
     * the list view asks the adapter again, for example after notifyDataSetChanged.
     */
    private final ArrayList<FlowerInfo> invitations;
    private final Handler handler;

    public BuyInvitationAdapter(ArrayList<FlowerInfo> invitations, Handler handler) {
        this.invitations = invitations;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return invitations.size();
    }

    @Override
    public Object getItem(int position) {
        return invitations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.buy_luck_heart_item_layout, null);
        }
        // This is final so the click listener below captures this row's invitation.
        final FlowerInfo invitation = invitations.get(position);
        ((TextView) view.findViewById(R.id.tv_buy_luck_heart_times)).setText("x" + invitation.getFlowers());
        ((TextView) view.findViewById(R.id.tv_buy_luck_heart_coin)).setText(invitation.getGold());
        // A new listener is set on every bind, so a recycled row's button sends the id of the
        // invitation it now shows, not the one it showed before.
        view.findViewById(R.id.tv_buy_luck_heart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("invitationid", invitation.getId());
                // The Intent is only used as a carrier for the extra. The message target receives
                // it as obj.
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        });
        return view;
    }
}
