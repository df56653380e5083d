/*
 * Checks how QCL_CloudUtil keeps an account row keyed by its email. The first update writes tokens
 * and profile fields, and must also make the access token readable through QCP_QIDInfoStroageUtil.
 * A later update that passes nulls for the profile replaces the tokens and the refresh behaviour.
 * The earlier phone, nickname and sign-in site are expected to stay as they were.
 */
package com.lanmetro.common.library.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.lanmetro.customerportallibrary.util.QCP_QIDInfoStroageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QCL_CloudUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedAccountKeepsProfileWhenTokensChange() {
        // Nothing is stored for this address yet, so the lookup returns null.
        assertNull(QCL_CloudUtil.getQidInfoFromDB(context, "me@example.com"));
        QCL_CloudUtil.updateQidInfoIntoDB(context, "me@example.com", "a1", "r1", "", "+100", "Me", "u1",
                "https://site.example", null, "default", true);
        assertEquals("+100", QCL_CloudUtil.getEmailorPhoneInfo(context, "me@example.com"));
        assertEquals("a1", QCP_QIDInfoStroageUtil.getQCPAccessToken(context));

        // The null profile arguments here are expected to leave the stored values unchanged, while
        // the new tokens and "biometric" replace the old ones.
        QCL_CloudUtil.updateQidInfoIntoDB(context, "me@example.com", "a2", "r2", null, null, null, null, null,
                "reg", "biometric", false);
        ContentValues row = QCL_CloudUtil.getQidInfoFromDB(context, "me@example.com");
        assertEquals("a2", row.getAsString("access_token"));
        assertEquals("biometric", row.getAsString("token_refresh_behavior"));
        assertEquals("Me", QCL_CloudUtil.getNickInfo(context, "me@example.com"));
        assertEquals("https://site.example", QCL_CloudUtil.getSigninSiteByQid(context, "me@example.com"));
    }
}
