/*
 * Supplies a pluggable Behavior to a base NAS-initialization summary screen. The Behavior provides
 * localized option labels, fetches timezone options and language text through the unauthenticated
 * manager API, and runs the device setup sequence. onCreateView must run first, because it gives
 * the behavior its API client and a Context. doOnViewDestroyed clears the Context, after which the
 * label getters return empty lists. startDeviceInitialization sends, in order, the server name,
 * admin account, time settings, DHCP, firmware schedule and quick install, and stops at the first
 * critical failure.
 */
package com.zendavel.qmanagerhd.qts.NasInit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.cgiunauth.CgiUnAuthInterface
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.lanmetro.base.uiv2.fragment.nasinit.NasInitSummaryFragmentBehavior
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitSummaryFragment
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasinitApplySettingsFragment
import com.lanmetro.base.uiv2.fragment.nasinit.SharedFormViewModel
import com.lanmetro.debugtools.DebugLog
import java.util.Calendar

class NasInitSummaryFragment : QBU_NasInitSummaryFragment(Behavior()) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (behavior as? Behavior)?.managerAPIUnAuth = (activity as NasInitActivity).managerApiUnAuth
        (behavior as? Behavior)?.context = requireContext()
        // Both fields are set before delegating, so any behavior call the base class makes while
        // building the view finds them populated.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun doOnViewDestroyed() {
        super.doOnViewDestroyed()
        (behavior as? Behavior)?.context = null
    }

    class Behavior : NasInitSummaryFragmentBehavior {

        /**
         * While null, getNasInitDataAll yields no timezone options, getNasInitMultipleLanguage
         * returns "", and startDeviceInitialization returns false.
         */
        var managerAPIUnAuth: ManagerApiUnAuth? = null
        /**
         * Null before onCreateView and after doOnViewDestroyed; the four label getters return
         * empty lists in that state.
         */
        var context: Context? = null

        /**
         * Five titles, option_0 through option_4, in the same order as
         * getFWUpdateOptionDescriptions, so index i in one list matches index i in the other.
         */
        override fun getFWUpdateOptionTitles(): List<String> {
            val ctx = context ?: return emptyList()
            return listOf(
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_0),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_1),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_2),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_3),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_4)
            )
        }
        override fun getFWUpdateOptionDescriptions(): List<String> {
            val ctx = context ?: return emptyList()
            return listOf(
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_0_description),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_1_description),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_2_description),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_3_description),
                ctx.getString(com.zendavel.qmanager.R.string.firm_update_option_4_description)
            )
        }
        /**
         * Three entries in fixed order: daily, each week, each month.
         */
        override fun getFWUpdateRecurrenceTitles(): List<String> {
            val ctx = context ?: return emptyList()
            return listOf(
                ctx.getString(com.zendavel.qmanager.R.string.str_daily),
                ctx.getString(com.zendavel.qtshttp.R.string.each_week),
                ctx.getString(com.zendavel.qtshttp.R.string.each_month),
            )
        }
        /**
         * Seven entries, Monday first and Sunday last.
         */
        override fun getFWUpdateWeekDayTitles(): List<String> {
            val ctx = context ?: return emptyList()
            return listOf(
                ctx.getString(com.zendavel.qmanager.R.string.str_monday),
                ctx.getString(com.zendavel.qmanager.R.string.str_tuesday),
                ctx.getString(com.zendavel.qmanager.R.string.str_wednesday),
                ctx.getString(com.zendavel.qmanager.R.string.str_thursday),
                ctx.getString(com.zendavel.qmanager.R.string.str_friday),
                ctx.getString(com.zendavel.qmanager.R.string.str_saturday),
                ctx.getString(com.zendavel.qmanager.R.string.str_sunday),
            )
        }

        /**
         * Only timezoneOptions is filled in. It stays null when the API is absent or when any
         * level of the response chain is null.
         */
        override suspend fun getNasInitDataAll(): QBU_NasInitSummaryFragment.GetNasInitAllData {
            val qts = managerAPIUnAuth?.let {
                // A new controller is made for each request and is not kept, so nothing in this
                // class can cancel it.
                val controller = QtsHttpCancelController()
                it.getNasInitDataAll(controller)
            }

            return QBU_NasInitSummaryFragment.GetNasInitAllData().apply {
                timezoneOptions = qts?.timeinfo?.timezoneList?.options
            }
        }

        override suspend fun getNasInitMultipleLanguage(lang: String): String {
            return managerAPIUnAuth?.let {
                val controller = QtsHttpCancelController()
                // A null response, or a missing API, falls through to "". A non-null value that is
                // not a String would make this cast throw.
                it.getNasInitMultipleLanguage(lang, controller) as String?
            } ?: ""
        }

        /**
         * Returns a new fragment instance on every call.
         */
        override fun getNextFragment(): QBU_NasinitApplySettingsFragment {
            return NasInitApplySettingsFragment()
        }

        override suspend fun startDeviceInitialization(
            outputData: SharedFormViewModel.OutputData
        ): Boolean {

            // Any exception raised in the six steps is caught below and reported as false.
            try {
                val api = managerAPIUnAuth ?: return false
                // One controller is shared by all six requests.
                val controller = QtsHttpCancelController()

                // ── 1. Server name ────────────────────────────────────────────────
                val rep1 = api.setNasInitServerName(
                    outputData.nasName.toString(), controller
                )
                DebugLog.log("NasInit setNasInitServerName result: ${rep1?.result}")
                // A null response also counts as failure, because null is never equal to
                // "success".
                if (rep1?.result != "success") {
                    DebugLog.log("NasInit setNasInitServerName FAILED — aborting initialization")
                    return false
                }

                // ── 2. Admin credentials ──────────────────────────────────────────
                val rep2 = api.setNasInitAccount(
                    outputData.userName.toString(),
                    outputData.password.toString(),
                    controller
                )
                DebugLog.log("NasInit setNasInitAccount result: ${rep2?.result}")
                if (rep2?.result != "success") {
                    DebugLog.log("NasInit setNasInitAccount FAILED — aborting initialization")
                    return false
                }

                // ── 3. Date & time + timezone ─────────────────────────────────────
                //   setNasInitTimeInfoManually → PHONE_TIME
                //   setNasInitTimeInfo         → NAS_AUTO
                when (outputData.dateTimeSource?.value) {
                    // Any other value of dateTimeSource, including null, skips step 3 entirely and
                    // sends no time request. A null timezoneIndex is sent as 0.
                    SharedFormViewModel.DatetimeOption.PHONE_TIME.value -> {
                        // Calendar.MONTH is zero-based, hence the +1; March reads as 2 and is sent
                        // as "3". Fields are not zero-padded, so 09:05 is sent as hour "9" and
                        // minute "5".
                        val c = Calendar.getInstance()
                        val rep = api.setNasInitTimeInfoManually(
                            outputData.timezoneIndex ?: 0,
                            c.get(Calendar.YEAR).toString(),
                            (c.get(Calendar.MONTH) + 1).toString(),
                            c.get(Calendar.DAY_OF_MONTH).toString(),
                            c.get(Calendar.HOUR_OF_DAY).toString(),
                            c.get(Calendar.MINUTE).toString(),
                            c.get(Calendar.SECOND).toString(),
                            controller
                        )
                        DebugLog.log("NasInit setNasInitTimeInfoManually result: ${rep?.result}")
                        // A time-setting failure is only logged; the sequence continues to DHCP.
                        if (rep?.result != "success") {
                            DebugLog.log("NasInit setNasInitTimeInfoManually FAILED — continuing (non-critical)")
                        }
                    }
                    // Lets the NAS set its own time, sending the chosen timezone with an empty
                    // server address.
                    SharedFormViewModel.DatetimeOption.NAS_AUTO.value -> {
                        // Pass timezoneIndex with an empty server address
                        val rep = api.setNasInitTimeInfo(
                            outputData.timezoneIndex ?: 0,
                            "",
                            controller
                        )
                        DebugLog.log("NasInit setNasInitTimeInfo result: ${rep?.result}")
                        if (rep?.result != "success") {
                            DebugLog.log("NasInit setNasInitTimeInfo FAILED — continuing (non-critical)")
                        }
                    }
                }

                // ── 4. Enable DHCP; failure aborts the initialization ─────────────
                val rep4 = api.enableNasInitDHCP(controller)
                DebugLog.log("NasInit enableNasInitDHCP result: ${rep4?.result}")
                // Unlike step 3, a DHCP failure stops the whole initialization.
                if (rep4?.result != "success") {
                    DebugLog.log("NasInit enableNasInitDHCP FAILED — aborting initialization")
                    return false
                }

                // ── 5. Firmware update schedule ───────────────────────────────────
                val fwData = CgiUnAuthInterface.FirmwareUpdateData().apply {
                    // A missing recurrence defaults to DAILY. All schedule fields are filled
                    // whatever the recurrence is.
                    recurrence = (outputData.fwOptionValueRecurrence
                        ?: SharedFormViewModel.FWUpdateOptionRecurrence.DAILY).value
                    // fwOptionValueTime is an "HH:MM" string
                    val timeParts = outputData.fwOptionValueTime?.split(":") ?: listOf()
                    // "07:30" gives hour 7 and minute 30. "8" gives hour 8 and minute 0. A null or
                    // non-numeric value gives 0.
                    hour   = timeParts.getOrNull(0)?.toIntOrNull() ?: 0
                    minute = timeParts.getOrNull(1)?.toIntOrNull() ?: 0
                    // A missing weekday defaults to SUN.
                    weekDay = (outputData.fwOptionValueWeekDay
                        ?: SharedFormViewModel.FWUpdateOptionWeekDay.SUN).value
                    // A day that is missing or not a number defaults to 1.
                    day     = outputData.fwOptionValueDay?.toIntOrNull() ?: 1
                    // A missing update option defaults to AUTO_INSTALL_QUALITY.
                    actionMode = (outputData.fwUpdateOption
                        ?: SharedFormViewModel.FWUpdateOption.AUTO_INSTALL_QUALITY).value
                }
                DebugLog.log("NasInit FirmwareUpdateData actionMode: ${fwData.actionMode}, recurrence: ${fwData.recurrence}, time: ${fwData.hour}:${fwData.minute}")
                val rep5 = api.setFirmwareUpdate(fwData, controller)
                // The firmware-schedule result is only logged; a failure here does not stop the
                // quick install.
                DebugLog.log("NasInit setFirmwareUpdate result: ${rep5?.result}")

                // ── 6. Trigger the Quick Installation ─────────────────────────────
                val rep6 = api.startNasInitQuickInstall(controller)
                    ?: return false
                // Once the critical steps have passed, the overall result depends only on this
                // response; a null response has already returned false above.
                DebugLog.log("NasInit startNasInitQuickInstall result: ${rep6.result}")
                return rep6.result == "success"
            } catch (e: Exception) {
                // The exception is logged, and false is returned to the caller instead of letting
                // it propagate.
                DebugLog.log("NasInit startDeviceInitialization exception")
                DebugLog.log(e)
                return false
            }
        }
    }
}
