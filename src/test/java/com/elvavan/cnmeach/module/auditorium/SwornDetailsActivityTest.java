package com.elvavan.cnmeach.module.auditorium;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.mine.MyRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Store;
import backend.SwornHandlers;

/** My sworn group from my relations: its level, points and the members' seniority as the stand-in keeps them. */
@RunWith(BackendRunner.class)
public class SwornDetailsActivityTest {

	@Test
	public void myRelationsOpenMySwornGroup() {
		MainActivity main = SignedIn.start();
		Store store = SignedIn.backend().store;
		Store.Account liu = store.create("pw123456", null, null);
		Store.Account zhang = store.create("pw123456", null, null);
		SwornHandlers.of(SignedIn.backend()).swear("Peach Garden", liu.jid, SignedIn.account().jid, zhang.jid);

		((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
		SignedIn.waitFor(() -> main.findViewById(R.id.relations_layout) != null);
		main.findViewById(R.id.relations_layout).performClick();
		MyRelationActivity relations = Robolectric.buildActivity(MyRelationActivity.class, SignedIn.follow(main)).setup().get();
		SignedIn.waitFor(() -> App.myVcard.getRelation() != null && "6".equals(App.myVcard.getRelation().getIntimate().getStatus()));
		relations.findViewById(R.id.scene3).performClick();
		SwornDetailsActivity sworn = Robolectric.buildActivity(SwornDetailsActivity.class, SignedIn.follow(relations)).setup().get();

		TextView points = sworn.findViewById(R.id.tv_progress);
		SignedIn.waitFor(() -> "0/100".equals(points.getText().toString()));
		assertEquals("金兰", ((TextView) sworn.findViewById(R.id.tv_jinlanpu_level_name)).getText().toString());
		assertEquals("老大", ((TextView) sworn.findViewById(R.id.tv_seniority0)).getText().toString());
		assertEquals("老二", ((TextView) sworn.findViewById(R.id.tv_seniority1)).getText().toString());
		assertEquals("老三", ((TextView) sworn.findViewById(R.id.tv_seniority2)).getText().toString());
	}
}
