/*
 * Sleep variant of the power-action screen. It supplies the SLEEP action, sleep-specific texts and
 * resource IDs for the inherited hooks. It sends the request by calling the view model's
 * doSleepNAS with the given server and API.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import androidx.annotation.NonNull;

import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.lanmetro.common.library.datastruct.QCL_Server;

public class SystemToolPowerSleepFragment extends SystemToolPowerActionAbsFragment {

    @Override
    protected ScheduleParams.POWER_ACTION getPowerAction() {
        return ScheduleParams.POWER_ACTION.SLEEP;
    }

    @Override
    protected void doPowerActionToNas(@NonNull SystemToolPowerActionAbsFragmentVM powerActionAbsFragmentVM, @NonNull QCL_Server server, @NonNull ManagerAPI api) {
        powerActionAbsFragmentVM.doSleepNAS(server, api);
    }

    @NonNull
    @Override
    protected String onFinishPowerActionMessage(@NonNull String alias) {
        // The device alias is inserted as the format argument of the localized sleep message.
        return getString(R.string.device_nickmane_is_sleep_mode, alias);
    }

    @NonNull
    @Override
    protected String dialogOnConfirmPowerActionTitle() {
        // An empty string is returned as the confirmation title, while the sleep question goes in
        // the message below.
        return "";
    }

    @NonNull
    @Override
    protected String dialogOnConfirmPowerActionMessage() {
        return getString(R.string.do_you_want_to_put_the_nas_to_sleep_now);
    }

    @NonNull
    @Override
    protected String getTimeSettingErrorMessage() {
        return getString(R.string.time_setting_error_by_sleep);
    }

    @Override
    protected int getFragmentTitleRes() {
        // This hook and the two after it return string resource IDs rather than resolved text.
        return R.string.str_sleep;
    }

    @Override
    protected int getPowerActionAfterCaptionResId() {
        return R.string.sleep_after;
    }

    @Override
    protected int getRadioActionButtonName() {
        return R.string.sleep_now;
    }
}
