/*
 * Encodes 100 bytes twice, with default options and with DONT_BREAK_LINES, and checks that only
 * the default form holds a line break, placed after 76 characters. Both forms decode back to the
 * same bytes. It also encodes a slice chosen by offset and length.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Base64 form of keys and pictures: lines of 76 unless told not to break them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Base64Test {

    @Test
    public void breaksLinesOnlyWithoutTheOptionAndDecodesEitherForm() {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        String broken = Base64.encodeBytes(data, 0, data.length, 0);
        String oneLine = Base64.encodeBytes(data, 0, data.length, Base64.DONT_BREAK_LINES);
        // 100 bytes make 34 groups of 3, which is 136 characters. That is more than one
        // 76-character line, so the default form breaks once, right after character 76.
        assertEquals(76, broken.indexOf('\n'));
        assertFalse(oneLine.contains("\n"));
        assertArrayEquals(data, Base64.decode(broken));
        assertArrayEquals(data, Base64.decode(oneLine));
        // Offset 1 and length 2 take bytes 1 and 2. Two bytes fill three characters, and one '='
        // pads the group to four.
        assertEquals("AQI=", Base64.encodeBytes(data, 1, 2, Base64.DONT_BREAK_LINES));
    }
}
