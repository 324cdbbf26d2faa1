/*
 * Round-trips a phone number through DES with an eight-character key, matching DES's eight-byte
 * key size; the ciphertext must differ from the input and decrypt back to it.
 */
package net.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Phone numbers and SMS codes travel DES-encrypted (PhoneAccountProtocolManager). */
public class DESTest {

    @Test
    public void phoneNumberSurvivesTheRoundTripAndIsHiddenOnTheWire() throws Exception {
        String key = "12345678";
        String wire = DES.encryptDES("13800138000", key);
        assertNotEquals("13800138000", wire);
        assertEquals("13800138000", DES.decryptDES(wire, key));
    }
}
