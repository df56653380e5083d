/*
 * Checks the PIN store on one address. A key is stored and can be found both by address and by
 * key, and the last seen name is attached to that address. rekey moves the key and the name to
 * another address. Removal clears both lookups.
 */
package com.zendavel.qmanagerhd.bluetooth.security

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeystorePinStoreTest {

    @Test
    fun pinIsStoredWithNameMovedAndRemoved() {
        val store = KeystorePinStore(RuntimeEnvironment.getApplication())
        val key = ByteArray(32) { it.toByte() }
        assertTrue(store.pin("AA").isEmpty())

        // The name set before setPin is the one the test later expects under the address.
        store.setLastSeenName("NAS-1")
        store.setPin("AA", key)
        assertArrayEquals(key, store.pin("AA"))
        assertEquals("AA", store.macForPin(key))
        assertEquals("NAS-1", store.name("AA"))

        store.rekey("AA", "BB")
        assertTrue(store.pin("AA").isEmpty())
        assertEquals("BB", store.macForPin(key))
        assertEquals("NAS-1", store.name("BB"))

        store.removePin("BB")
        assertNull(store.macForPin(key))
        assertNull(store.name("BB"))
    }
}
