/*
 * Checks that the backup type buttons of the inflated backup status layout act as one group: after
 * tapping two, only the last one tapped stays checked.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.LayoutBackupstatusBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupStatusFunctionSubmenuTest {

    @Test
    public void aTappedTypeIsTheOnlyOneChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before inflating, since the inflater takes the activity's theme when the views are
        // built.
        activity.setTheme(R.style.AppTheme);
        LayoutBackupstatusBinding b = LayoutBackupstatusBinding.inflate(LayoutInflater.from(activity));

        // Tapping NAS-to-NAS first means the later RTRR tap must clear an existing check, not just
        // set a new one.
        b.backupstatusTypeNastonas.performClick();
        b.backupstatusTypeRtrr.performClick();
        assertTrue(b.backupstatusTypeRtrr.isChecked());
        assertFalse(b.backupstatusTypeNastonas.isChecked());
        assertFalse(b.backupstatusTypeRsync.isChecked());
        assertFalse(b.backupstatusTypeExternaldevice.isChecked());
    }
}
