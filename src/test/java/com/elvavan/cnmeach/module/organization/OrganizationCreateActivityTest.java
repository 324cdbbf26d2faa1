/*
 * Walks a user with level 5 and 30000 gold through creating an organization. The path runs from
 * Discover to the organization screen and the create screen, then a logo picked from the gallery
 * and cropped, a name, a type and a flag, then the price dialog. After agreeing, it checks that
 * the backend holds the organization with the given name and type, that the started page carries
 * its id, and what the account's gold reads. The static helpers read Robolectric's queues of shown
 * dialogs and started activities. startedAfter and startedForResult consume every entry they pass,
 * so they must be called in the order the screen starts activities.
 */
package com.elvavan.cnmeach.module.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.album.CropImage;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.personalinfo.NewFriendInfoTest;

import net.calnovan.TalreraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.OrgHandlers;
import backend.Store;

@RunWith(BackendRunner.class)
public class OrganizationCreateActivityTest {

    /**
     * Organizations, my organization, create (a user at the level asked, with the gold): the price shown
     * (in ten thousands of jindou), the logo from the gallery, a name, a type, a flag; the stand-in keeps
     * the organization, takes the price and its page opens.
     */
    @Test
    public void anOrganizationCreatedOpensItsPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Store store = SignedIn.backend().store;
        NewPageLonin login = SignedIn.logIn(SignedIn.PASSWORD);
        // Level and gold are written into the profile after the login screen is built but before
        // MainActivity is built from it.
        store.setProfile(SignedIn.account(), "level", "5");
        store.setProfile(SignedIn.account(), "gold", "30000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedIn.follow(login)).setup().get();
        main.findViewById(R.id.buttom).findViewWithTag(MainActivity.TAB_FAXIAN).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_organization) != null);
        main.findViewById(R.id.rl_organization).performClick();
        OrganizationActivity home = Robolectric.buildActivity(OrganizationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.right_tag_text).performClick();
        // Two things must be ready before the tap: the create button must exist, and the service's
        // organization info must have its level value.
        SignedIn.waitFor(() -> home.findViewById(R.id.create_org_btn) != null
                && TalreraService.instance.mOrganizationInfor.getExplevel() != null);
        home.findViewById(R.id.create_org_btn).performClick();
        OrganizationCreateActivity create = Robolectric.buildActivity(OrganizationCreateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The price text is expected with "5" and "30" filled in. The same 30 appears on the pay
        // button, and the confirmation dialog below quotes it in full as 300000, that is 30 times
        // ten thousand.
        assertEquals(create.getString(R.string.app_create_organization_price_desc, "5", "30"),
                ((TextView) create.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(create.getString(R.string.app_fund_pay_amount, "30"),
                ((TextView) create.findViewById(R.id.ibtn_save)).getText().toString());

        // the logo: a picture of the gallery, cropped
        create.findViewById(R.id.tv_select_icon).performClick();
        // Item 1 of the picture choice is tapped; by the helper's note, the list holds the camera
        // first and then the gallery.
        pictureChoice().performItemClick(null, 1, 1);
        // A 200 by 200 PNG in the app's cache directory is the picture returned to the screen as a
        // file Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The request with code 3 is answered with the picture. The screen then starts a request
        // with code 7, which is run through CropImage, and the cropper's result code and intent
        // are handed back unchanged.
        ShadowActivity.IntentForResult pick = startedForResult(create, 3);
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = startedForResult(create, 7);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        cropper.findViewById(R.id.crop_save).performClick();
        shadowOf(create).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        SignedIn.waitFor(() -> create.findViewById(R.id.iv_logo).getBackground() != null); // uploaded

        // The account id in the name makes it unique among the organizations the backend keeps.
        String name = "Lantern club " + SignedIn.account().jid;
        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        ((RadioButton) create.findViewById(R.id.rbtn_music_pet)).setChecked(true);
        ((EditText) create.findViewById(R.id.et_flag)).setText("L");
        create.findViewById(R.id.rl_flag1).performClick();
        create.findViewById(R.id.ibtn_create).performClick();
        assertTrue(NewFriendInfoTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(create.getString(R.string.app_create_organization_dialog, "300000")));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick(); // agree to the price

        // The detail page is found after the gallery and crop intents still waiting in the queue
        // are skipped.
        Intent page = startedAfter(create, OrganizationDetailActivity.class);
        // orgOf finds the organization by its founder, the signed-in account. The music and pet
        // button is expected to give type 2.
        OrgHandlers.Org org = OrgHandlers.orgOf(SignedIn.backend(), SignedIn.account().jid);
        assertEquals(name, org.name);
        assertEquals(2, org.type);
        assertEquals(org.id, page.getStringExtra("id"));
        // The gold, set to 30000 above, is expected to read "0" after paying.
        assertEquals("0", SignedIn.account().get("gold", ""));
    }

    /** The list of the dialog asking where the picture comes from (the camera, the gallery). */
    static ListView pictureChoice() {
        // Dialogs are searched from the newest. Only a dialog that is still showing and has the
        // list counts, so an earlier dismissed dialog with the same list is passed over.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_list) != null) {
                return dialog.findViewById(R.id.dialog_list);
            }
        }
        throw new AssertionError("no picture choice");
    }

    /** The next activity of this class the screen starts. */
    static Intent startedAfter(Activity from, Class<?> started) {
        // A one-element array carries the intent out of the lambda, because locals captured by a
        // lambda must be effectively final.
        Intent[] found = new Intent[1];
        SignedIn.waitFor(() -> {
            Intent next;
            // Intents with no component, or for another class, are taken off the queue and
            // dropped. A null ends the loop, and the condition returns false for this attempt.
            while ((next = shadowOf(from).getNextStartedActivity()) != null
                    && (next.getComponent() == null || !next.getComponent().getClassName().equals(started.getName()))) {
                // the gallery and the crop screen, already answered
            }
            return (found[0] = next) != null;
        });
        return found[0];
    }

    /** The activity started for a result with this request code, after the others started before it. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, int requestCode) {
        // Works like startedAfter, but over the queue of activities started for a result, matched
        // by request code.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        SignedIn.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Entries with another request code are consumed. Asking for code 7 after code 3
            // therefore works, but asking in the reverse order would discard the code 3 entry.
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null && next.requestCode != requestCode) {
                // an activity started before, not for this result
            }
            return (found[0] = next) != null;
        });
        return found[0];
    }
}
