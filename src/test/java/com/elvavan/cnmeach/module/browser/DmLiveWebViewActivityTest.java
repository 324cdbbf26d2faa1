/*
 * Opens the live room from the second bottom tab, waits until the web view has been handed a URL,
 * and lets the shared helper in WebViewActivityTest fetch that URL with the screen's extra headers
 * and pull out the page title. The title is then fed back the way a web client reports it, and the
 * screen's centre title must carry the nick set on the backend.
 */
package com.elvavan.cnmeach.module.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 live room from the Home tab: the screen asks the stand-in for the user's room (name
 * encrypted and signed) and opens the page it names.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class DmLiveWebViewActivityTest {

    @Test
    public void theUsersOwnRoomOpens() throws Exception {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Live host");
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(1).performClick();
        // The live entry shows up only after the tab's content does, hence the wait.
        SignedIn.waitFor(() -> main.findViewById(R.id.ll_h5_live) != null);
        main.findViewById(R.id.ll_h5_live).performClick();
        DmLiveWebViewActivity live = Robolectric.buildActivity(DmLiveWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) live.findViewById(R.id.webView);
        ShadowWebView browser = shadowOf(web);
        // The URL is loaded only after the room reply comes back, so the test waits for it.
        SignedIn.waitFor(() -> browser.getLastLoadedUrl() != null);
        String title = WebViewActivityTest.titleOf(browser.getLastLoadedUrl(), browser.getLastAdditionalHttpHeaders());
        // Robolectric's web view loads nothing itself, so the title callback is invoked by hand.
        browser.getWebChromeClient().onReceivedTitle(web, title);
        assertEquals("Live room of Live host", live.getCenterTextView().getText().toString());
    }
}
