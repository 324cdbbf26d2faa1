/*
 * Plays one round of rock-paper-scissors against the robber and checks each side's red stars after
 * it. The helpers read which drawable resource an ImageView shows and count the red stars in a
 * star row. The test then works out the expected stars from the hand the robber actually drew,
 * because the backend picks that hand.
 */
package com.elvavan.cnmeach.module.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Rock-paper-scissors with the robber: the stand-in draws his hand, and the round's loser loses a star. */
@RunWith(BackendRunner.class)
public class RobberActivityTest {

    /**
     * Resource id the view's drawable was created from, or 0 when it shows none.
     */
    private static int resource(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int redStars(RobberActivity game, int layout) {
        LinearLayout stars = game.findViewById(layout);
        int red = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Only children showing the red star are counted; any other image counts as a lost
            // star.
            red += resource((ImageView) stars.getChildAt(i)) == R.drawable.robber_red_star ? 1 : 0;
        }
        return red;
    }

    @Test
    public void aStoneBeatsScissorsAndLosesToPaper() throws InterruptedException {
        MainActivity main = SignedIn.start();
        // nothing in the app starts the game: it opens by its intent
        RobberActivity game = Robolectric.buildActivity(RobberActivity.class, new Intent(main, RobberActivity.class).putExtra("orgid", "")).setup().get();
        game.findViewById(R.id.robber_status).performClick();
        // The game panel turns visible only once the round has started.
        SignedIn.waitFor(() -> game.findViewById(R.id.game).getVisibility() == View.VISIBLE);
        assertEquals(3, redStars(game, R.id.my_blood));
        assertEquals(2, redStars(game, R.id.robber_blood));

        Thread.sleep(600); // the game drops a tap within 500 ms of the last
        game.findViewById(R.id.hand_left).performClick();
        // The hand is disabled at once, so a second tap cannot start another round.
        assertEquals(false, game.findViewById(R.id.hand_left).isEnabled());
        SignedIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the hands spin 2 s before the result
            return game.findViewById(R.id.hand_left).isEnabled();
        });
        int robberHand = resource(game.findViewById(R.id.robber_hand));
        int[] expected = robberHand == R.drawable.robber_robber_scissor ? new int[] {3, 1}
                : robberHand == R.drawable.robber_robber_paper ? new int[] {2, 2} : new int[] {3, 2};
        // The draw case is the fallback for any other hand, so it is checked to really be the
        // robber's stone.
        if (expected[1] == 2 && expected[0] == 3) {
            assertEquals(R.drawable.robber_robber_stone, robberHand);
        }
        assertEquals(R.drawable.robber_player_stone, resource(game.findViewById(R.id.player_hand)));
        assertEquals(expected[0], redStars(game, R.id.my_blood));
        assertEquals(expected[1], redStars(game, R.id.robber_blood));
    }
}
