package com.elvavan.cnmeach.module.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.module.home.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/**
 * The level-rights page from the Me tab: the browser screen asks the stand-in's mobile domain for
 * the page with the user's name and session token, and shows the title of the page it was given.
 */
@RunWith(com.elvavan.cnmeach.BackendRunner.class)
public class WebViewActivityTest {

    /** What a browser does with the screen's request: fetches the page and reads its title. */
    static String titleOf(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            headers.forEach(page::setRequestProperty);
        }
        assertEquals(200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }

    @Test
    public void theLevelPageNamesTheSignedInUser() throws Exception {
        MainActivity main = SignedIn.start();
        SignedIn.backend().store.setProfile(SignedIn.account(), "nick", "Level reader");
        SignedIn.backend().store.setProfile(SignedIn.account(), "level", "7");
        ((ViewGroup) main.findViewById(R.id.buttom)).getChildAt(4).performClick();
        SignedIn.waitFor(() -> main.findViewById(R.id.level_rights_layout) != null);
        main.findViewById(R.id.level_rights_layout).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        ShadowWebView browser = shadowOf(web);
        assertTrue(browser.getLastLoadedUrl().startsWith(SignedIn.backend().base() + "/m/level/quanyi"));
        // the browser's part: it fetches the page with the screen's headers and reports its title
        String title = titleOf(browser.getLastLoadedUrl(), browser.getLastAdditionalHttpHeaders());
        browser.getWebChromeClient().onReceivedTitle(web, title);
        assertEquals("Level reader: level 7", page.getCenterTextView().getText().toString());
    }
}
