/*
 * Checks that XmlParseUtiles.getXmlObject fills the public fields of a plain class from an XML
 * packet by matching names.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The packet parser behind FastXmppParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlParseUtilesTest {

    /**
     * Target type: id matches an attribute of the query element, while count and hot match its
     * child elements. Nothing in the packet is named untouched.
     */
    public static class Gift {
        public String id;
        public int count;
        public boolean hot;
        public String untouched = "kept";
    }

    @Test
    public void fillsFieldsFromElementsAndAttributesByName() throws Exception {
        Gift gift = (Gift) XmlParseUtiles.getXmlObject(
                "<iq type='result'><query id='g7'><count>12</count><hot>true</hot><other>x</other></query></iq>",
                Gift.class);
        // id comes from the attribute and count from text converted to int, here 12. hot is text
        // converted to boolean. The unmatched <other> element is skipped, and untouched keeps its
        // initial value "kept".
        assertEquals("g7", gift.id);
        assertEquals(12, gift.count);
        assertTrue(gift.hot);
        assertEquals("kept", gift.untouched);
    }
}
