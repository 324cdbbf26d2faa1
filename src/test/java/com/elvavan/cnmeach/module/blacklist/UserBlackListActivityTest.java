/*
 * Blocks a user on the backend, reaches the blacklist through settings and privacy by building
 * each screen from the intent its predecessor started, and checks that the first item row shows
 * the blocked nick. It then removes the user through the long-press dialog and waits until the
 * backend no longer records the block and the list has no item rows left.
 */
package com.elvavan.cnmeach.module.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.setting.PrivacySettingActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivity;
import com.elvavan.cnmeach.module.setting.SystemSettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

@RunWith(BackendRunner.class)
public class UserBlackListActivityTest {

    /** Settings, privacy, blacklist: the stand-in lists the user put on it, and removing him there takes him off. */
    @Test
    public void aBlockedUserIsListedAndRemoved() {
        Store store = SignedIn.backend().store;
        Store.Account blocked = store.create("x", null, null);
        store.setProfile(blocked, "nick", "Loud Neighbour");
        MainActivity main = SignedIn.start();
        // The block is written straight to the backend with no screen involved, so what the list
        // shows comes from its own request.
        store.block(SignedIn.account().jid, blocked.jid, true);
        SystemSettingActivity settings = SystemSettingActivityTest.openSettings(main);
        settings.findViewById(R.id.ll_call_privacy).performClick();
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.rl_black_list_set).performClick();
        UserBlackListActivity list = Robolectric.buildActivity(UserBlackListActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup().get();

        // The blacklist layout wraps a common list, which is looked up inside the outer view.
        ListView rows = list.findViewById(R.id.listView).findViewById(R.id.common_listview);
        // The adapter count includes header and footer views, so item rows exist only once it
        // exceeds their sum.
        SignedIn.waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        // Drawing the first item through the adapter reads its nick without laying out the list.
        TextView nick = rows.getAdapter().getView(first, null, rows).findViewById(R.id.username);
        assertEquals("Loud Neighbour", nick.getText().toString());

        // The long press is sent straight to the list's listener rather than through a touch on a
        // row view.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        shadowOf(options).performItemClick(0);
        // Both conditions are awaited so the store is not checked before the removal has reached
        // the backend and the list has dropped the row.
        SignedIn.waitFor(() -> !store.blocks(SignedIn.account().jid, blocked.jid)
                && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertFalse(store.blocks(SignedIn.account().jid, blocked.jid));
    }
}
