package com.zendavel.qmanagerhd.qts.SystemTools;

import androidx.annotation.NonNull;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * The shutdown page SystemTools opens in PowerScheduleActivity: shutdown now (after a confirm) or later
 * through a one-time power schedule entry, as the sleep page does for sleep.
 */
public class SystemToolPowerShutdownFragment extends SystemToolPowerActionAbsFragment {

    @Override
    protected ScheduleParams.POWER_ACTION getPowerAction() {
        return ScheduleParams.POWER_ACTION.SHUTDOWN;
    }

    @Override
    protected void doPowerActionToNas(@NonNull SystemToolPowerActionAbsFragmentVM powerActionAbsFragmentVM, @NonNull QCL_Server server, @NonNull ManagerAPI api) {
        // an HA cluster (found by the check before the confirm) is shut down as a whole
        if (powerActionAbsFragmentVM.isHAEnabled()) {
            powerActionAbsFragmentVM.doShutdownHaCluster(server, api);
        } else {
            powerActionAbsFragmentVM.doShutdownNAS(server, api);
        }
    }

    @NonNull
    @Override
    protected String onFinishPowerActionMessage(@NonNull String alias) {
        return getString(R.string.device_nickmane_is_shutting_down, alias);
    }

    @NonNull
    @Override
    protected String dialogOnConfirmPowerActionTitle() {
        return "";
    }

    @NonNull
    @Override
    protected String dialogOnConfirmPowerActionMessage() {
        return getString(R.string.str_systemtools_dialog_system_shutdown_confirm);
    }

    @NonNull
    @Override
    protected String getTimeSettingErrorMessage() {
        return getString(R.string.sys_time_setting_error_by_shutdown);
    }

    @Override
    protected int getFragmentTitleRes() {
        return R.string.sys_pwr_action_shutdown;
    }

    @Override
    protected int getPowerActionAfterCaptionResId() {
        return R.string.sys_shutdown_after;
    }

    @Override
    protected int getRadioActionButtonName() {
        return R.string.sys_shutdown_now;
    }
}
