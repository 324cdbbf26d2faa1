/*
 * Sends two red packets of 800 and 600 gold, each split into 2, for organization "7" after
 * granting the account 3000 gold. It then opens RedPacketRecordActivity, clicks its "发出" tab, and
 * reads the total shown by the second fragment's record list. The expected total is 800 + 600 =
 * 1400; the packet count does not enter the sum. Each send waits for its screen to finish before
 * the next one starts.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The red packet records (the packet detail screen's "红包记录"; opened here by its intent): the
 * sent page totals the packets the stand-in kept for the user.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class RedPacketRecordTest {

    /**
     * Depth-first search for the first TextView whose text equals the given text; returns null
     * when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSentPageTotalsThePacketsSent() {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "3000");
        for (String gold : new String[] {"800", "600"}) {
            Intent intent = new Intent(main, SendRedPacketActivity.class).putExtra("orgid", "7");
            SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
            ((EditText) send.findViewById(R.id.et_money)).setText(gold);
            ((EditText) send.findViewById(R.id.et_packet_num)).setText("2");
            send.findViewById(R.id.btn_send_red_packet).performClick();
            // Waiting for the screen to finish keeps the two sends sequential, with the first one
            // completed before the second screen opens.
            SignedIn.waitFor(send::isFinishing);
        }

        RedPacketRecordActivity records = Robolectric.buildActivity(RedPacketRecordActivity.class,
                new Intent(main, RedPacketRecordActivity.class)).setup().get();
        // the "sent" tab
        View tab = find(records.getWindow().getDecorView(), "发出");
        // The label can sit inside the view that carries the click listener, so the loop climbs
        // its parents until it reaches one that has a listener.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // Index 1 relies on the sent page being the second fragment the manager holds.
        Fragment sent = records.getSupportFragmentManager().getFragments().get(1);
        View list = sent.getView().findViewById(R.id.rv_record_detail);
        // The total is filled in after the records load, so the test waits for a non-empty text,
        // not just for the view to exist.
        SignedIn.waitFor(() -> list.findViewById(R.id.tv_total_money) != null
                && ((TextView) list.findViewById(R.id.tv_total_money)).getText().length() > 0);
        assertEquals("1400", ((TextView) list.findViewById(R.id.tv_total_money)).getText().toString());
    }
}
