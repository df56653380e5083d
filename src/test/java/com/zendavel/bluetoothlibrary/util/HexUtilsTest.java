/*
 * Checks HexUtils under Robolectric with the app's resources loaded, which the app_name assertion
 * confirms. Mixed-case input parses, output comes back in lower case, and empty input gives null.
 */
package com.zendavel.bluetoothlibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import com.zendavel.qmanager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HexUtilsTest {
    @Test
    public void hexRoundTripUnderTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("NAS Manager", context.getString(R.string.app_name));
        // 0a, A5 and ff become 10, -91 and -1 as signed Java bytes, hence the casts.
        byte[] bytes = HexUtils.INSTANCE.hexStringToBytes("0aA5ff");
        assertArrayEquals(new byte[] {10, (byte) 0xA5, (byte) 0xFF}, bytes);
        assertEquals("0aa5ff", HexUtils.INSTANCE.bytesToHexString(bytes));
        assertNull(HexUtils.INSTANCE.hexStringToBytes(""));
    }
}
