package com.zendavel.qmanagerhd.qts.SystemTools;

import androidx.annotation.NonNull;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.common.library.datastruct.QCL_Server;

/**
 * The restart page SystemTools opens in PowerScheduleActivity: restart now (after a confirm) or later
 * through a one-time power schedule entry, as the sleep page does for sleep.
 */
public class SystemToolPowerRestartFragment extends SystemToolPowerActionAbsFragment {

    @Override
    protected ScheduleParams.POWER_ACTION getPowerAction() {
        return ScheduleParams.POWER_ACTION.RESTART;
    }

    @Override
    protected void doPowerActionToNas(@NonNull SystemToolPowerActionAbsFragmentVM powerActionAbsFragmentVM, @NonNull QCL_Server server, @NonNull ManagerAPI api) {
        // an HA cluster (found by the check before the confirm) is restarted as a whole
        if (powerActionAbsFragmentVM.isHAEnabled()) {
            powerActionAbsFragmentVM.doRestartHaCluster(server, api);
        } else {
            powerActionAbsFragmentVM.doRestartNAS(server, api);
        }
    }

    @NonNull
    @Override
    protected String onFinishPowerActionMessage(@NonNull String alias) {
        return getString(R.string.device_nickmane_is_restarting_now, alias);
    }

    @NonNull
    @Override
    protected String dialogOnConfirmPowerActionTitle() {
        return "";
    }

    @NonNull
    @Override
    protected String dialogOnConfirmPowerActionMessage() {
        return getString(R.string.str_systemtools_dialog_system_restart_confirm);
    }

    @NonNull
    @Override
    protected String getTimeSettingErrorMessage() {
        return getString(R.string.sys_time_setting_error_by_restart);
    }

    @Override
    protected int getFragmentTitleRes() {
        return R.string.sys_pwr_action_restart;
    }

    @Override
    protected int getPowerActionAfterCaptionResId() {
        return R.string.sys_restart_after;
    }

    @Override
    protected int getRadioActionButtonName() {
        return R.string.sys_restart_now;
    }
}
