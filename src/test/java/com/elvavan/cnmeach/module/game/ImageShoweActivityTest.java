package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import backend.GamesHandlers;

/** The cute-pet page shows my pet's picture; tapped, it opens on its own, fetched from the stand-in's media server. */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShoweActivityTest {

    @Test
    public void myPetsPictureOpensOnItsOwn() throws Exception {
        MainActivity main = SignedIn.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String picture = SignedIn.backend().store.putFile(null, "photo", null, "mimi.png", png.toByteArray()).id;
        GamesHandlers.of(SignedIn.backend()).givePet(SignedIn.account().jid, "3", "Mimi", picture);
        // nothing in the app starts the page: it opens by its intent
        CutePetActivity page = Robolectric.buildActivity(CutePetActivity.class, new Intent(main, CutePetActivity.class)).setup().get();
        LinearLayout pictures = page.findViewById(R.id.ll_cute_pet_pic_container);
        SignedIn.waitFor(() -> pictures.getChildCount() == 1);

        pictures.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(picture, open.getStringExtra("image_url"));
        ImageShoweActivity shown = Robolectric.buildActivity(ImageShoweActivity.class, open).setup().get();
        ImageView image = shown.findViewById(R.id.riv);
        // the picture the stand-in serves, as the viewer's options draw it (rounded)
        SignedIn.waitFor(() -> image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }
}
