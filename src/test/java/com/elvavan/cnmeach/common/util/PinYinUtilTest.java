/*
 * Checks the index letter that PinYinUtil gives a name and the full uppercase spelling that PinYin
 * gives a Chinese string.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The index letter of the contact and member lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinYinUtilTest {

    @Test
    public void chineseNamesFileUnderTheirPinyinAndSymbolsUnderHash() {
        assertEquals("Z", PinYinUtil.getStrFirstSpell("张三"));
        assertEquals("L", PinYinUtil.getStrFirstSpell("李四"));
        assertEquals("A", PinYinUtil.getStrFirstSpell("anna"));
        // A name that opens with a symbol goes under "#", even when a Chinese character follows
        // the symbol.
        assertEquals("#", PinYinUtil.getStrFirstSpell("★星"));
        assertEquals("ZHANGSAN", PinYin.getPinYin("张三"));
    }
}
