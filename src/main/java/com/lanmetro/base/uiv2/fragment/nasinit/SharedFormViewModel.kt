package com.lanmetro.base.uiv2.fragment.nasinit

import androidx.lifecycle.ViewModel
import com.lanmetro.common.library.datastruct.QCL_Server

/**
 * The settings the NAS initialisation pages collect, kept by the screen so every page reads what
 * the earlier ones entered: the device's address, the name and administrator account, the disks
 * found, and the time and firmware update choices of the summary.
 */
class SharedFormViewModel : ViewModel() {

    /** Where the time of the device comes from. */
    enum class DatetimeOption(val value: Int) { PHONE_TIME(0), NAS_AUTO(1) }

    /** What the device does when a firmware update is found, in the order of the option titles. */
    enum class FWUpdateOption(val value: Int) {
        NOTIFY_ONLY(0), AUTO_INSTALL_CRITICAL(1), AUTO_INSTALL_QUALITY(2), AUTO_INSTALL_ALL(3), NEVER_CHECK(4)
    }

    /** How often the device looks for an update, in the order of the recurrence titles. */
    enum class FWUpdateOptionRecurrence(val value: Int) { DAILY(0), WEEKLY(1), MONTHLY(2) }

    /** Day of the week in the order of the week-day titles (Monday first); value 0 is Sunday. */
    enum class FWUpdateOptionWeekDay(val value: Int) { MON(1), TUE(2), WED(3), THU(4), FRI(5), SAT(6), SUN(0) }

    /** Everything the device is set up with, as the summary hands it to the app. */
    class OutputData(
        val nasName: String?,
        val userName: String?,
        val password: String?,
        val dateTimeSource: DatetimeOption?,
        val timezoneIndex: Int?,
        val fwUpdateOption: FWUpdateOption?,
        val fwOptionValueRecurrence: FWUpdateOptionRecurrence?,
        /** "HH:MM" */
        val fwOptionValueTime: String?,
        val fwOptionValueWeekDay: FWUpdateOptionWeekDay?,
        val fwOptionValueDay: String?,
    )

    var hostName: String = ""
    var port: Int = 0
    var isSsl: Boolean = false

    var nasName: String? = null
    var userName: String? = null
    var password: String? = null

    var diskInfo: QBU_NasInitSummaryFragment.NasInitDiskInfo? = null

    var dateTimeSource: DatetimeOption = DatetimeOption.PHONE_TIME
    var timezoneIndex: Int = 0
    var fwUpdateOption: FWUpdateOption = FWUpdateOption.AUTO_INSTALL_QUALITY
    var fwOptionValueRecurrence: FWUpdateOptionRecurrence = FWUpdateOptionRecurrence.DAILY
    var fwOptionValueTime: String = "03:00"
    var fwOptionValueWeekDay: FWUpdateOptionWeekDay = FWUpdateOptionWeekDay.SUN
    var fwOptionValueDay: String = "1"

    fun toOutputData() = OutputData(
        nasName, userName, password, dateTimeSource, timezoneIndex, fwUpdateOption,
        fwOptionValueRecurrence, fwOptionValueTime, fwOptionValueWeekDay, fwOptionValueDay
    )

    /** The device as it can be logged in to once set up: its address and the new account. */
    fun toServer(): QCL_Server {
        val server = QCL_Server()
        server.setUniqueID("$hostName:$port")
        server.setName(nasName ?: hostName)
        server.setHost(hostName)
        server.setPort(port.toString())
        server.setSSL(if (isSsl) "1" else "0")
        // the add page logs in at the system port of the scheme, as for a device the search found
        if (isSsl) server.setSystemSSLPort(port.toString()) else server.setSystemPort(port.toString())
        server.setUsername(userName ?: "")
        server.setPassword(password ?: "")
        return server
    }
}
