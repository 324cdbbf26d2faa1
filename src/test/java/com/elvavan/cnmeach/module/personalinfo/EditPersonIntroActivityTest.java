package com.elvavan.cnmeach.module.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The intro editor, opened by its intent as the assistant's chat row opens it (no current message
 * is marked as the assistant's, so no row shows that link): an empty intro is not sent; the
 * stand-in keeps the one sent, and the editor closes saying so.
 */
@RunWith(BackendRunner.class)
public class EditPersonIntroActivityTest {

	@Test
	public void theIntroSentIsKeptAndTheEditorSaysSo() {
		MainActivity main = SignedIn.start();
		Intent link = new Intent(main, EditPersonIntroActivity.class).putExtra("intro_message", "Hello, I am");
		EditPersonIntroActivity editor = Robolectric.buildActivity(EditPersonIntroActivity.class, link).setup().get();
		EditText intro = editor.findViewById(R.id.personal_intro_edit);
		assertEquals("Hello, I am", intro.getText().toString());

		intro.setText("  ");
		editor.findViewById(R.id.view_title_right_button).performClick();
		assertTrue(ShadowToast.showedToast("请输入自我介绍"));
		assertFalse(editor.isFinishing());

		intro.setText("Hello, I am Lin and I sail");
		editor.findViewById(R.id.view_title_right_button).performClick();
		SignedIn.waitFor(editor::isFinishing);
		assertTrue(ShadowToast.showedToast(editor.getString(R.string.set_personal_desc_success)));
		assertEquals("Hello, I am Lin and I sail", SignedIn.account().get("personalintro", ""));
	}
}
