/*
 * Checks the sign on either side of the 21 March boundary and on 22 December, with and without
 * leading zeros, and the empty answer for a year alone.
 */
package com.elvavan.cnmeach.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The star sign shown beside a birthday. */
public class ConstellationUtilTest {

    @Test
    public void signChangesOnItsFirstDay() {
        assertEquals("双鱼座", ConstellationUtil.calculateConstellation("1990-3-20"));
        assertEquals("白羊座", ConstellationUtil.calculateConstellation("1990-03-21"));
        assertEquals("摩羯座", ConstellationUtil.calculateConstellation("1990-12-22"));
        // A string with no month or day gives the empty string rather than a sign.
        assertEquals("", ConstellationUtil.calculateConstellation("1990"));
    }
}
