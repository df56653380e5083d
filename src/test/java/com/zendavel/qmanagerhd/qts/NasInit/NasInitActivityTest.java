package com.zendavel.qmanagerhd.qts.NasInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitBasicSettingFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitFinishFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitNewDeviceFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitTeamsOfUseFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitSummaryFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasinitApplySettingsFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Job 8: first-time set-up of a device that is not set up yet, against the stand-in device, started with
 * the extras the search screen gives a device that answered as not configured.
 */
@RunWith(RobolectricTestRunner.class)
public class NasInitActivityTest {

	private StandInDevice device;
	private NasInitActivity activity;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		device.getState().uninitialise();
		QBU_NasinitApplySettingsFragment.setPollIntervalMillis(50);
	}

	@After
	public void tearDown() {
		QBW_SessionManager.getSingletonObject().removeAllSession();
		device.stop();
	}

	private void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private void type(int id, String text) {
		this.<EditText>view(id).setText(text);
	}

	@Test
	public void uninitialisedDevice_termsFieldsSummaryApply_thenInitialisedAndLoggedIn() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NasInitActivity.class)
				.putExtra("extra_is_ssl", false).putExtra("extra_host_name", "127.0.0.1").putExtra("extra_port", device.getPort())
				.putExtra("extra_nas_name", "NAS0001").putExtra("extra_enter_terms_of_use_directly", false)
				.putExtra("extra_display_model_name", device.getState().displayModelName);
		activity = Robolectric.buildActivity(NasInitActivity.class, intent).setup().get();

		// The new-device page asks the device whether it can be set up, then goes to the terms.
		waitUntil("new device", () -> activity.getFrontFragment() instanceof QBU_NasInitNewDeviceFragment
				&& view(R.id.qbu_nasinit_btn_next) != null);
		view(R.id.qbu_nasinit_btn_next).performClick();
		waitUntil("terms page", () -> activity.getFrontFragment() instanceof QBU_NasInitTeamsOfUseFragment);

		// Terms of use: Agree only once they are shown and ticked; the device has disks, so it goes on.
		waitUntil("terms", () -> this.<TextView>view(R.id.qbu_nasinit_terms).getText().toString().startsWith("Terms of use"));
		assertFalse(view(R.id.qbu_nasinit_btn_next).isEnabled());
		view(R.id.qbu_nasinit_agree).performClick();
		view(R.id.qbu_nasinit_btn_next).performClick();
		waitUntil("basic settings", () -> activity.getFrontFragment() instanceof QBU_NasInitBasicSettingFragment);
		shadowOf(Looper.getMainLooper()).idle();

		// An empty field is refused and the page stays.
		view(R.id.qbu_nasinit_btn_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(this.<EditText>view(R.id.qbu_nasinit_user_name).getError()); // the name comes from the search
		assertTrue(activity.getFrontFragment() instanceof QBU_NasInitBasicSettingFragment);

		type(R.id.qbu_nasinit_nas_name, "HomeNAS");
		type(R.id.qbu_nasinit_user_name, "boss");
		type(R.id.qbu_nasinit_password, "s3cret!");
		type(R.id.qbu_nasinit_password_confirm, "s3cret!");
		view(R.id.qbu_nasinit_btn_next).performClick();
		waitUntil("summary", () -> activity.getFrontFragment() instanceof QBU_NasInitSummaryFragment);
		shadowOf(Looper.getMainLooper()).idle();

		// The summary shows the two disks as one RAID 1 storage.
		String storage = this.<TextView>view(R.id.qbu_nasinit_summary_storage).getText().toString();
		assertTrue(storage, storage.contains(activity.getString(R.string.nas_init_summary_storage_raid_type_raid_1))
				&& storage.contains("Disk 1") && storage.contains("Disk 2"));

		// Apply: the device applies step by step, restarts set up, and the new account logs in.
		view(R.id.qbu_nasinit_btn_next).performClick();
		waitUntil("finish page", () -> activity.getFrontFragment() instanceof QBU_NasInitFinishFragment);
		DeviceState state = device.getState();
		assertTrue(state.initialized);
		assertEquals("HomeNAS", state.hostName);
		assertEquals("dhcp", state.initSettings.get("network"));
		assertTrue(state.sessions.containsValue("boss"));

		view(R.id.btnLoginNas).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zendavel.qmanagerhd.servermanager.AddServerActivity", next.getComponent().getClassName());
		QCL_Server server = next.getParcelableExtra("server");
		assertEquals("boss", server.getUsername());
		assertTrue(activity.isFinishing());
	}
}
