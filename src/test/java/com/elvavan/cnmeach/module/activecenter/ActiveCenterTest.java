/*
 * Checks that an event posted straight to the backend's activity endpoint appears in the activity
 * centre reached from the Home tab, and that its row opens a browser screen titled from the page.
 * Each test posts the event, signs in and switches to the second bottom tab. It then opens the
 * centre, waits for the list adapter to fill, and inspects or clicks the first row.
 */
package com.elvavan.cnmeach.module.activecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The activity centre from the Home tab lists the events the stand-in keeps. */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class ActiveCenterTest {

    /**
     * Searches depth-first from v and returns true when v or any descendant is a TextView whose
     * text contains the given text as a substring. A row therefore matches however its labels are
     * nested, and any other leaf gives false.
     */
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
    public void anEventTheOperatorAddedIsListed() throws Exception {
        // the operator adds an event to the stand-in
        HttpURLConnection post = (HttpURLConnection) new URL(SignedIn.backend().base() + "/reward/activity?name="
                + URLEncoder.encode("Spring dance", "UTF-8") + "&description="
                + URLEncoder.encode("Dance on the plaza", "UTF-8") + "&status=1").openConnection();
        post.setRequestMethod("POST");
        // A 200 confirms that the backend accepted the event before the app is started.
        assertEquals(200, post.getResponseCode());

        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        // The Home tab's layout is built after the tab switch, so findViewById returns null until
        // then and an earlier click would throw.
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_activity_layout) != null);
        main.findViewById(R.id.rl_activity_layout).performClick();
        ActiveCenterActivity centre = Robolectric.buildActivity(ActiveCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.list_activity);
        // The list fills from the backend in the background, and getView(0) on an empty adapter
        // would fail.
        SignedIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // A null convertView makes the adapter inflate a fresh row to search.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(shows(row, "Dance on the plaza"));
        assertTrue(shows(row, centre.getString(R.string.new_activity_label)));
    }
    /** An event's row opens its page, the stand-in's, which the browser screen titles. */
    @Test
    public void anEventsRowOpensItsPage() throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(SignedIn.backend().base() + "/reward/activity?name="
                + URLEncoder.encode("Lantern walk", "UTF-8") + "&description="
                + URLEncoder.encode("Lanterns by the river", "UTF-8") + "&status=1").openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());

        MainActivity main = SignedIn.start();
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.rl_activity_layout) != null);
        main.findViewById(R.id.rl_activity_layout).performClick();
        ActiveCenterActivity centre = Robolectric.buildActivity(ActiveCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.list_activity);
        SignedIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // Clicks position 0 with id 0, as a tap on the first row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // the browser's part: it fetches the page and reports its title
        HttpURLConnection get = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Seven is the length of "<title>", so for "<title>Lantern walk: Lanterns by the
        // river</title>" the substring is the text between the tags. A page without both tags
        // makes indexOf return -1 and substring throw.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
        assertEquals("Lantern walk: Lanterns by the river", page.getCenterTextView().getText().toString());
    }
}
