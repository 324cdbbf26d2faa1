/*
 * Follows a red packet through an organization's plaza. The user, given 2000 gold, founds an
 * organization, refreshes the card by opening the info screen, switches the plaza to its
 * organization tab, and sends 800 gold as four packets. The test then finds the packet's row in
 * the feed, opens it through its dialog, follows the detail screen's start and checks the grabbed
 * share and the wallet.
 */
package com.elvavan.cnmeach.module.piazza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.PersonalInfo;

import backend.OrgHandlers;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A red packet in the organization's plaza: sent there, it shows in the feed; opened from its row,
 * the user grabs a share, which the detail screen shows and the wallet gets.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class OpenRedPacketTest {

    @Test
    public void aShareOfThePacketIsGrabbed() {
        MainActivity main = SignedIn.start();
        Store.Account me = SignedIn.account();
        SignedIn.backend().store.setProfile(me, "gold", "2000");
        OrgHandlers.Org org = OrgHandlers.create(SignedIn.backend(), me.jid, "Packet club " + me.jid, 3);
        // my info screen asks for my card again, which names the organization now
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.buttom);
        tabs.getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.personal_info_layout) != null);
        main.findViewById(R.id.personal_info_layout).performClick();
        Robolectric.buildActivity(PersonalInfo.class, shadowOf(main).getNextStartedActivity()).setup();
        // the organization's plaza
        tabs.getChildAt(2).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_tab_org) != null);
        // The org tab is clicked again on each poll until PlazaFragment's static SHOW_TYPE becomes
        // 1.
        SignedIn.waitFor(() -> {
            main.findViewById(R.id.plaza_tab_org).performClick();
            return PlazaFragment.SHOW_TYPE == 1;
        });

        // The send screen is built directly with the organization's id as its extra, not reached
        // through a tap.
        Intent intent = new Intent(main, SendRedPacketActivity.class).putExtra("orgid", org.id);
        SendRedPacketActivity send = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.et_money)).setText("800");
        ((EditText) send.findViewById(R.id.et_packet_num)).setText("4");
        // 800 gold is split into 4 packets; with equal shares each is 200, the amount checked at
        // the end.
        send.findViewById(R.id.btn_send_red_packet).performClick();
        SignedIn.waitFor(send::isFinishing);

        ListView feed = (ListView) main.findViewById(R.id.plaza_list);
        View[] row = new View[1];
        // Each poll scans every row and keeps the last one showing the packet's label; the wait
        // ends once any match exists.
        SignedIn.waitFor(() -> {
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                View v = feed.getAdapter().getView(i, null, feed);
                if (PlazaPostTest.shows(v, "领取红包")) {
                    row[0] = v;
                }
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.n_7f090d23).performClick();
        Dialog[] open = new Dialog[1];
        // Only a showing OpenRedPacketDialog counts; any other latest dialog keeps the wait going.
        SignedIn.waitFor(() -> (open[0] = ShadowDialog.getLatestDialog()) instanceof OpenRedPacketDialog && open[0].isShowing());
        open[0].findViewById(R.id.iv_open).performClick();

        Intent[] detail = new Intent[1];
        SignedIn.waitFor(() -> {
            // screens the main screen opened on its own (the plaza's guide) are passed over
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(RedPacketDetailActivity.class.getName())) {
                detail[0] = next;
            }
            return detail[0] != null;
        });
        RedPacketDetailActivity shown = Robolectric.buildActivity(RedPacketDetailActivity.class, detail[0]).setup().get();
        View list = shown.findViewById(R.id.recyclerView);
        SignedIn.waitFor(() -> list.findViewById(R.id.grab_money) != null);
        assertEquals("200", ((TextView) list.findViewById(R.id.grab_money)).getText().toString());
        // 2000 less the 800 sent, plus the 200 grabbed back, leaves 1400.
        assertEquals("1400", me.get("gold", ""));
    }
}
