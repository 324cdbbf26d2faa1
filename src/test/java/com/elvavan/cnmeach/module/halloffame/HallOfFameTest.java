package com.elvavan.cnmeach.module.halloffame;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The hall of fame from the Home tab: the stand-in counts what the user lacks to enter it. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class HallOfFameTest {

    @Test
    public void theHallSaysHowManyMedalsTheUserLacks() {
        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.ll_mingrentang) != null);
        main.findViewById(R.id.ll_mingrentang).performClick();
        HallOfFameActivity hall = Robolectric.buildActivity(HallOfFameActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView count = (TextView) hall.findViewById(R.id.n_7f091c19);
        // a new account has lit no medal: one more takes it into the hall
        SignedIn.waitFor(() -> count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString()));
    }
}
