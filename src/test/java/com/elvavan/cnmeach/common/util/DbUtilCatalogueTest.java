/*
 * Exercises DbUtil's props-mall tables and its dating-scene table in the application's database
 * under Robolectric. Props are built as Prop items linked to a Props parent, and the parent
 * carries the type and index. savePropsMallList takes only the items, and the tests read them back
 * as groups, by item id, and by type and level. Scenes are inserted, looked up by item id, marked
 * as bought and listed.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;

import net.dalrira.BaseScene;
import net.dalrira.Prop;
import net.dalrira.Props;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The props catalogue and the chat scenes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilCatalogueTest {

    /**
     * Links the item to its parent in both directions, so the parent's type can be reached from
     * each item. The lookup by id below shows that type coming back with the item.
     */
    private static Prop prop(Props parent, String id, int level) {
        Prop prop = new Prop();
        prop.setProp(id);
        prop.setPropLevel(level);
        parent.getPropitems().add(prop);
        prop.setParentProps(parent);
        return prop;
    }

    @Test
    public void propsComeBackByCategoryAndASaveReplacesTheCatalogue() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        Props vip = new Props();
        vip.setPropsType("VIP");
        Props bubble = new Props();
        bubble.setPropsType("BUBBLE");
        bubble.setPropsIndex(1);
        // This first save holds only "old". The second save leaves no trace of it, so a save
        // replaces the whole catalogue rather than adding to it.
        db.savePropsMallList(new ArrayList<Prop>(Arrays.asList(prop(vip, "old", 1))));
        db.savePropsMallList(new ArrayList<Prop>(Arrays.asList(
                prop(vip, "vip1", 1), prop(vip, "vip2", 2), prop(bubble, "b1", 0))));

        ArrayList<Props> all = db.getAllPropsList();
        // There are two groups, VIP and BUBBLE. The first holds only vip1 and vip2, even though
        // the vip object in memory also lists "old" from the first save, so the groups are built
        // from what was stored.
        assertEquals(2, all.size());
        assertEquals(2, all.get(0).getPropitems().size());
        assertEquals("BUBBLE", db.getPropByProp("b1").getParentProps().getPropsType());
        // The level is passed as the string "2" and matches the item saved with level 2.
        assertEquals("vip2", db.getPropByPropTypeAndPropLevel("VIP", "2").getProp());
        assertEquals(null, db.getPropByProp("old"));
    }

    @Test
    public void aBoughtSceneIsListedAsOwned() {
        DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
        BaseScene scene = new BaseScene();
        scene.setItemId("5");
        scene.setScenceName("beach");
        db.insertDatingScene(scene);
        // Looking up by item id only answers whether a row exists: "5" was inserted, "6" never
        // was.
        assertTrue(db.selectDatingSceneById("5"));
        assertFalse(db.selectDatingSceneById("6"));

        // After updateSceneHave, item 5 reads back with purchased set to 1 and its name unchanged.
        db.updateSceneHave("5");
        assertEquals(1, db.loadAllDynamic().get(0).getPurchased());
        assertEquals("beach", db.loadAllDynamic().get(0).getScenceName());
    }
}
