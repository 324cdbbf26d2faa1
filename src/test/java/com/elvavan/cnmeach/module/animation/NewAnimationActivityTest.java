package com.elvavan.cnmeach.module.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.throwball.ThrowBallMapActivityTest;

import backend.Store;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * A full-screen plaza effect. Nothing in the current app starts the effects' screen, so it opens by
 * its intent after sign-in, as the plaza would with the effect's type and the sender's words.
 */
@RunWith(BackendRunner.class)
public class NewAnimationActivityTest {

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theFestivalEffectShowsTheSendersWords() {
        SignedIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAnimationActivity.class)
                .putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL)
                .putExtra("text", "Happy lantern festival");
        NewAnimationActivity effect = Robolectric.buildActivity(NewAnimationActivity.class, intent).setup().get();
        assertTrue(shows(effect.getWindow().getDecorView(), "Happy lantern festival"));
    }

    /** An effect closed with its button leaves the event bus once it is gone. */
    @Test
    public void aClosedEffectLeavesTheEventBus() {
        SignedIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAnimationActivity.class)
                .putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL)
                .putExtra("text", "Happy lantern festival");
        ActivityController<NewAnimationActivity> effect = Robolectric.buildActivity(NewAnimationActivity.class, intent).setup();
        effect.get().findViewById(R.id.anim_bind_close_button_close_button).performClick();
        effect.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(effect.get()));
    }

    /**
     * The effect's preview (opened by its intent, as the effect's screen would): a magic's opens with
     * its picture drawn, whichever receiver's mark the picture holds; saving keeps the picture.
     */
    @Test
    public void thePreviewSavesTheEffectsPicture() {
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(2).performClick(); // the plaza, which the picture is drawn over
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null);
        NewShareCropMagicViewActivity preview = null;
        for (NewAnimationActivity.PalazaAnimationType type : new NewAnimationActivity.PalazaAnimationType[] {
                NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_YOUR_BITCH,
                NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY,
                NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_LIKE,
                NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU,
                NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_DROP_SHIT,
                NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareCropMagicViewActivity.class)
                    .putExtra("isForCropMagicView", true).putExtra("type", type)
                    .putExtra("fileid", SignedIn.account().get("avatar", "")); // the sender's picture, as the effect's screen gives it
            preview = Robolectric.buildActivity(NewShareCropMagicViewActivity.class, intent).setup().get();
        }
        preview.findViewById(R.id.scan_save).performClick();
        SignedIn.waitFor(preview::isFinishing);
        assertEquals(preview.getString(R.string.string_save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(preview.savePath).length() > 0);
    }

    /**
     * A magic's preview for a sender whose picture is not here yet: the picture is downloaded and
     * the preview drawn again with it.
     */
    @Test
    public void thePreviewRedrawsOnceTheSendersPictureArrives() {
        Store.Account sender = SignedIn.backend().store.create("pw123456", null, null);
        ThrowBallMapActivityTest.giveAvatar(sender);
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(2).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.plaza_list) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareCropMagicViewActivity.class)
                .putExtra("isForCropMagicView", true).putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_MAGIC_LIKE)
                .putExtra("fileid", sender.get("avatar", ""));
        ActivityController<NewShareCropMagicViewActivity> opening = Robolectric.buildActivity(NewShareCropMagicViewActivity.class, intent).create();
        NewShareCropMagicViewActivity preview = opening.get();
        Drawable first = preview.magicLayout.getBackground();
        opening.start().resume().visible();
        SignedIn.waitFor(() -> preview.magicLayout.getBackground() != first);
    }

    /**
     * The UFO effect for a sender whose picture is not here yet: the picture is downloaded and
     * shown in place of the placeholder.
     */
    @Test
    public void theUfoShowsTheSendersPictureOnceItArrives() {
        Store.Account sender = SignedIn.backend().store.create("pw123456", null, null);
        ThrowBallMapActivityTest.giveAvatar(sender);
        SignedIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAnimationActivity.class)
                .putExtra("type", NewAnimationActivity.PalazaAnimationType.TYPE_PLAZA_SHOW_UFO_ANIMATION)
                .putExtra("fileid", sender.get("avatar", ""));
        NewAnimationActivity ufo = Robolectric.buildActivity(NewAnimationActivity.class, intent).create().start().resume().get();
        Drawable placeholder = ufo.imageView.getDrawable();
        SignedIn.waitFor(() -> ufo.imageView.getDrawable() != placeholder);
    }
}
