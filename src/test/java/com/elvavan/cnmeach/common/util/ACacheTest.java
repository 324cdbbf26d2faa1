/*
 * Stores a string, a boolean and a fastjson array through one ACache handle, then reads them back
 * through a second handle got from the same application. It also checks what comes back for a key
 * never stored and for a key read with the wrong getter.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the splash, rating and plugin screens keep between launches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {

    @Test
    public void keepsEachKindUnderItsKeyAndAnswersDefaultsForOthers() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("pluginPath", "game.apk");
        cache.put("later_click", true);
        JSONArray ads = new JSONArray();
        ads.add("splash-1");
        cache.put("splash_ad", ads);

        // A second ACache.get call on the same application; every read below goes through it.
        ACache again = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals("game.apk", again.getAsString("pluginPath"));
        assertTrue(again.getAsBoolean("later_click", false));
        assertEquals("splash-1", ((JSONArray) again.getAsObject("splash_ad")).getString(0));
        // A missing key gives null for a string and the supplied default for a boolean.
        assertNull(again.getAsString("never_stored"));
        assertFalse(again.getAsBoolean("never_stored", false));
        // A key stored as a string yields null when read as an object, so each value must be read
        // with the getter matching how it was put.
        assertNull(again.getAsObject("pluginPath"));
    }
}
