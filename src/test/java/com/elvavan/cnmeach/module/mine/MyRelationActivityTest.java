/*
 * Signs in and opens the relations screen from the fifth button of the bottom bar. It checks that
 * a single user sees the no-marriage hint, and that tapping the first scene only shows a toast.
 */
package com.elvavan.cnmeach.module.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My relations from the Me tab: the stand-in's answer for a user who is single. */
@RunWith(BackendRunner.class)
public class MyRelationActivityTest {

	@Test
	public void aSingleUserIsToldToPropose() {
		MainActivity main = SignedIn.start();
		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		SignedIn.waitFor(() -> App.myVcard.getRelation() != null && SignedIn.account().jid.equals(App.myVcard.getRelation().getJid()));
		assertEquals(View.VISIBLE, relations.findViewById(R.id.no_marriage_hint).getVisibility());
		relations.findViewById(R.id.sceneone).performClick();
		assertEquals("你没有结婚,赶紧去求婚吧！", ShadowToast.getTextOfLatestToast());
	}
}
