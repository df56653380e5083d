package com.zendavel.qmanagerhd.qts.NasInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lanmetro.base.ui.activity.startupwizard.privacy.QBU_NewPrivacyActivity;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitBasicSettingFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitFinishFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitNewDeviceFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitSummaryFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitTeamsOfUseFragment;
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasinitApplySettingsFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.login.Splash;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.device.DeviceState;
import standin.device.StandInDevice;

import static com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen.all;
import static com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen.waitFor;

/**
 * From the launcher: the search finds a device not set up yet (the stand-in, uninitialised), which opens the
 * first-time set-up; terms, basic settings, summary, apply, finish; Log in adds the device with the new administrator
 * and opens the QTS main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NasInitActivityTest {

	private StandInDevice device;
	private NasInitActivity activity;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0, 0, "127.0.0.1");
		device.getState().uninitialise();
		QBU_NasinitApplySettingsFragment.setPollIntervalMillis(50);
		// the app's LAN search asks the stand-in, which answers as a device not set up
		QCL_UDPControllPoint.setTarget("127.0.0.1", device.getSearchPort());
	}

	@After
	public void tearDown() {
		QCL_UDPControllPoint.setTarget(null, -1);
		QBW_SessionManager.getSingletonObject().removeAllSession();
		device.stop();
	}

	private static Activity next(Activity from, Class<? extends Activity> page) {
		assertTrue(page.getSimpleName() + " must open", waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private void type(int id, String text) {
		this.<EditText>view(id).setText(text);
	}

	private void nextPage(Class<?> page) {
		view(R.id.qbu_nasinit_btn_next).performClick();
		assertTrue(page.getSimpleName(), waitFor(() -> page.isInstance(activity.getFrontFragment())));
	}

	@Test
	public void launcherSearchFindsANewDevice_wizardSetsItUp_newAdministratorReachesTheMainScreen() {
		// Launcher: the privacy terms (accepted) over the tutorial, whose last page opens the search.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
		Activity tutorial = null;
		for (int i = 0; i < 2; i++) {
			boolean privacy = shadowOf(splash).peekNextStartedActivity().getComponent().getClassName().equals(QBU_NewPrivacyActivity.class.getName());
			Activity page = next(splash, privacy ? QBU_NewPrivacyActivity.class : TutorialWithCommActivity.class);
			if (privacy) page.findViewById(android.R.id.button1).performClick(); else tutorial = page;
		}
		for (int i = 0; i < 10 && shadowOf(tutorial).peekNextStartedActivity() == null; i++) {
			tutorial.findViewById(android.R.id.button1).performClick();
		}
		Activity searchPage = next(tutorial, SearchServerCommon.class);
		ListView found = (ListView) all(searchPage.getWindow().getDecorView()).stream().filter(v -> v instanceof ListView).findFirst().get();
		assertTrue("the device is found", waitFor(() -> found.getAdapter().getCount() == 1));
		found.performItemClick(null, 0, 0);
		activity = (NasInitActivity) next(searchPage, NasInitActivity.class);

		// The new-device page asks the device whether it can be set up, then goes to the terms.
		assertTrue(waitFor(() -> activity.getFrontFragment() instanceof QBU_NasInitNewDeviceFragment && view(R.id.qbu_nasinit_btn_next) != null));
		nextPage(QBU_NasInitTeamsOfUseFragment.class);

		// Terms of use: Agree only once they are shown and ticked; the device has disks, so it goes on.
		assertTrue(waitFor(() -> this.<TextView>view(R.id.qbu_nasinit_terms).getText().toString().startsWith("Terms of use")));
		assertFalse(view(R.id.qbu_nasinit_btn_next).isEnabled());
		view(R.id.qbu_nasinit_agree).performClick();
		nextPage(QBU_NasInitBasicSettingFragment.class);

		// An empty field is refused and the page stays.
		nextPage(QBU_NasInitBasicSettingFragment.class);
		assertNotNull(this.<EditText>view(R.id.qbu_nasinit_user_name).getError()); // the name comes from the search

		type(R.id.qbu_nasinit_nas_name, "Lab-NAS");
		type(R.id.qbu_nasinit_user_name, "chief");
		type(R.id.qbu_nasinit_password, "Qwerty!23");
		type(R.id.qbu_nasinit_password_confirm, "Qwerty!23");
		assertTrue("the passwords are masked", this.<EditText>view(R.id.qbu_nasinit_password).getTransformationMethod() instanceof PasswordTransformationMethod
				&& this.<EditText>view(R.id.qbu_nasinit_password_confirm).getTransformationMethod() instanceof PasswordTransformationMethod);
		nextPage(QBU_NasInitSummaryFragment.class);

		// The summary shows the two disks as one RAID 1 storage.
		String storage = this.<TextView>view(R.id.qbu_nasinit_summary_storage).getText().toString();
		assertTrue(storage, storage.contains(activity.getString(R.string.nas_init_summary_storage_raid_type_raid_1))
				&& storage.contains("Disk 1") && storage.contains("Disk 2"));

		// Apply: the device applies step by step and restarts set up.
		nextPage(QBU_NasInitFinishFragment.class);
		DeviceState state = device.getState();
		assertTrue(state.initialized);
		assertEquals("Lab-NAS", state.hostName);
		assertEquals("dhcp", state.initSettings.get("network"));

		// Log in: the add page comes filled in with the device and the new administrator; the password logs in.
		view(R.id.btnLoginNas).performClick();
		assertTrue(activity.isFinishing());
		Activity add = next(activity, AddServerActivity.class);
		waitFor(() -> add.findViewById(R.id.btn_login) != null);
		assertEquals("chief", ((EditText) add.findViewById(R.id.ti_user_name)).getText().toString());
		((TextInputLayout) add.findViewById(R.id.til_input_password)).getEditText().setText("Qwerty!23");
		add.findViewById(R.id.btn_login).performClick();
		next(add, Dashboard.class);
	}
}
