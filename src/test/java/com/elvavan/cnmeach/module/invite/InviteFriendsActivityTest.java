package com.elvavan.cnmeach.module.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(BackendRunner.class)
public class InviteFriendsActivityTest {

    /**
     * Invite friends (a screen nothing starts, opened by its intent): the WeChat row fetches the
     * account's invite code from the stand-in, then WeChat cannot be reached and the screen says so.
     */
    @Test
    public void invitingOnWeChatGetsTheCodeThenSaysWeChatIsMissing() {
        MainActivity main = SignedIn.start();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(main, InviteFriendsActivity.class)).setup().get();
        row(invite, R.string.title_weixin_friends).performClick();

        String missing = invite.getString(R.string.no_weixin_warning);
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), missing) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Invite friends, share on Weibo, then on WeChat Moments (the share menu's fourth entry): the share
     * card is made, neither can be reached and the screen says so.
     */
    @Test
    public void sharingOnWeiboOrMomentsIsRefusedAndTheScreenSaysSo() {
        MainActivity main = SignedIn.start();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(main, InviteFriendsActivity.class)).setup().get();
        row(invite, R.string.title_share_from_weibo_text).performClick();

        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("sharing to sinaweibo is not available", ShadowToast.getTextOfLatestToast());

        row(invite, R.string.title_weixin_moments).performClick();
        SignedIn.waitFor(() -> !"sharing to sinaweibo is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sharing to wechat_fri is not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Invite friends, then friends from Weibo: the list needs a Weibo sign-in, which the sign-in
     * stand-in never gives, and the screen says so.
     */
    @Test
    public void invitingWeiboFriendsNeedsAWeiboSignInAndTheScreenSaysSo() {
        MainActivity main = SignedIn.start();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(main, InviteFriendsActivity.class)).setup().get();
        row(invite, R.string.title_get_contacts).performClick();

        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(InviteUserActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InviteUserActivity.class, next).setup();
        assertEquals("您在对面中未使用新浪登录过,请去设置界面注销后,使用新浪登录！", ShadowToast.getTextOfLatestToast());
    }

    static View row(InviteFriendsActivity invite, int title) {
        View row = find(invite.findViewById(R.id.table), invite.getString(title));
        while (row.getParent() != invite.findViewById(R.id.table)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
