package com.lanmetro.base.uiv2.fragment.nasinit

import android.os.Bundle
import android.text.InputType
import android.text.format.Formatter
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.uiv2.R
import kotlinx.coroutines.launch
import java.util.Locale

/** What the app supplies to the summary page. */
interface NasInitSummaryFragmentBehavior {
    /** Titles of the firmware update options, in the order of SharedFormViewModel.FWUpdateOption. */
    fun getFWUpdateOptionTitles(): List<String>

    /** One description for each option title, same order. */
    fun getFWUpdateOptionDescriptions(): List<String>

    /** Daily, weekly, monthly. */
    fun getFWUpdateRecurrenceTitles(): List<String>

    /** Monday to Sunday. */
    fun getFWUpdateWeekDayTitles(): List<String>

    /** What the device offers for the set-up (its time zones, in index order). */
    suspend fun getNasInitDataAll(): QBU_NasInitSummaryFragment.GetNasInitAllData

    /** The device's texts in the given language, one "key=value" a line. */
    suspend fun getNasInitMultipleLanguage(lang: String): String

    fun getNextFragment(): QBU_NasinitApplySettingsFragment

    /** Sends every setting to the device and starts the set-up; true when the device started it. */
    suspend fun startDeviceInitialization(outputData: SharedFormViewModel.OutputData): Boolean
}

/**
 * Shows what the device will be set up with (name, administrator, the disks and the storage made
 * of them) and lets the user choose the time source, the time zone and the firmware update
 * schedule. Apply checks the schedule fields, hands everything to the app to send, and goes on to
 * the apply page once the device has started the set-up.
 */
open class QBU_NasInitSummaryFragment(behavior: NasInitSummaryFragmentBehavior) :
    QBU_NasInitPageFragment<NasInitSummaryFragmentBehavior>(behavior) {

    class DiskElement {
        var pdAlias: String? = null
        var hdSize: String? = null
    }

    class NasInitDiskInfo {
        /** The storage the set-up makes of the disks ("--" when unknown). */
        var diskLevel: String? = null
        var diskSize: String? = null
        var diskElements: List<DiskElement>? = null
    }

    class GetNasInitAllData {
        var timezoneOptions: List<String>? = null
    }

    override fun titleRes() = R.string.qbu_nasinit_summary_title

    override fun buildContent(column: LinearLayout) {
        val context = column.context
        val form = sharedForm
        column.text(R.id.qbu_nasinit_summary_account,
            getString(R.string.qbu_nasinit_summary_account, form.nasName ?: "", form.userName ?: ""))
        column.text(R.id.qbu_nasinit_summary_storage, storageText(form.diskInfo))

        column.text(text = getString(R.string.qbu_nasinit_summary_time))
        val timeSource = RadioGroup(context).apply { id = R.id.qbu_nasinit_time_source }
        timeSource.addView(RadioButton(context).apply { id = R.id.qbu_nasinit_time_phone; setText(R.string.qbu_nasinit_time_phone) })
        timeSource.addView(RadioButton(context).apply { id = R.id.qbu_nasinit_time_nas; setText(R.string.qbu_nasinit_time_nas) })
        timeSource.check(if (form.dateTimeSource == SharedFormViewModel.DatetimeOption.NAS_AUTO) R.id.qbu_nasinit_time_nas
            else R.id.qbu_nasinit_time_phone)
        column.addView(timeSource)
        column.addView(Spinner(context).apply { id = R.id.qbu_nasinit_timezone })

        column.text(text = getString(R.string.qbu_nasinit_summary_fw))
        val fwOption = spinner(column, R.id.qbu_nasinit_fw_option, behavior.getFWUpdateOptionTitles(), form.fwUpdateOption.ordinal)
        val description = column.text(R.id.qbu_nasinit_fw_description)
        val recurrence = spinner(column, R.id.qbu_nasinit_fw_recurrence, behavior.getFWUpdateRecurrenceTitles(),
            form.fwOptionValueRecurrence.ordinal)
        val weekDay = spinner(column, R.id.qbu_nasinit_fw_weekday, behavior.getFWUpdateWeekDayTitles(),
            form.fwOptionValueWeekDay.ordinal)
        val day = column.field(R.id.qbu_nasinit_fw_day, R.string.qbu_nasinit_fw_day, InputType.TYPE_CLASS_NUMBER)
        day.setText(form.fwOptionValueDay)
        column.field(R.id.qbu_nasinit_fw_time, R.string.qbu_nasinit_fw_time).setText(form.fwOptionValueTime)
        column.button(R.id.qbu_nasinit_btn_next, R.string.qbu_nasinit_apply) { onApply() }

        val descriptions = behavior.getFWUpdateOptionDescriptions()
        onSelected(fwOption) { description.text = descriptions.getOrNull(it) }
        // The week day counts only for a weekly check, the day of the month only for a monthly one.
        onSelected(recurrence) {
            weekDay.visibility = if (it == SharedFormViewModel.FWUpdateOptionRecurrence.WEEKLY.ordinal) View.VISIBLE else View.GONE
            day.visibility = if (it == SharedFormViewModel.FWUpdateOptionRecurrence.MONTHLY.ordinal) View.VISIBLE else View.GONE
        }
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val zones = try {
                behavior.getNasInitDataAll().timezoneOptions ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            val texts = try {
                parseTexts(behavior.getNasInitMultipleLanguage(Locale.getDefault().language))
            } catch (e: Exception) {
                emptyMap()
            }
            spinner(view.findViewById<Spinner>(R.id.qbu_nasinit_timezone)!!, zones.map { texts[it] ?: it },
                sharedForm.timezoneIndex.coerceAtMost((zones.size - 1).coerceAtLeast(0)))
        }
    }

    private fun storageText(info: NasInitDiskInfo?): String {
        val sb = StringBuilder(getString(R.string.qbu_nasinit_summary_storage, info?.diskLevel ?: "--", info?.diskSize ?: "--"))
        for (disk in info?.diskElements.orEmpty()) {
            val size = disk.hdSize?.toLongOrNull()?.let { Formatter.formatFileSize(requireContext(), it) } ?: disk.hdSize
            sb.append('\n').append(getString(R.string.qbu_nasinit_summary_disk, disk.pdAlias ?: "", size ?: ""))
        }
        return sb.toString()
    }

    private fun spinner(column: LinearLayout, id: Int, titles: List<String>, selected: Int): Spinner =
        spinner(Spinner(column.context).also { it.id = id; column.addView(it) }, titles, selected)

    private fun spinner(spinner: Spinner, titles: List<String>, selected: Int): Spinner {
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_item, titles).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
        if (selected in titles.indices) spinner.setSelection(selected)
        return spinner
    }

    private fun onSelected(spinner: Spinner, action: (Int) -> Unit) {
        action(spinner.selectedItemPosition)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = action(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun onApply() {
        val root = view ?: return
        val form = sharedForm
        val recurrence = SharedFormViewModel.FWUpdateOptionRecurrence.values()[
            root.findViewById<Spinner>(R.id.qbu_nasinit_fw_recurrence).selectedItemPosition.coerceAtLeast(0)]
        val time = root.findViewById<EditText>(R.id.qbu_nasinit_fw_time)
        val day = root.findViewById<EditText>(R.id.qbu_nasinit_fw_day)
        val timeError = checkTime(time.text.toString())
        val dayError = if (recurrence == SharedFormViewModel.FWUpdateOptionRecurrence.MONTHLY) checkDay(day.text.toString()) else 0
        time.error = if (timeError != 0) getString(timeError) else null
        day.error = if (dayError != 0) getString(dayError) else null
        if (timeError != 0 || dayError != 0) return

        form.dateTimeSource = if (root.findViewById<RadioGroup>(R.id.qbu_nasinit_time_source).checkedRadioButtonId == R.id.qbu_nasinit_time_nas)
            SharedFormViewModel.DatetimeOption.NAS_AUTO else SharedFormViewModel.DatetimeOption.PHONE_TIME
        root.findViewById<Spinner>(R.id.qbu_nasinit_timezone).selectedItemPosition.takeIf { it >= 0 }?.let { form.timezoneIndex = it }
        form.fwUpdateOption = SharedFormViewModel.FWUpdateOption.values()[
            root.findViewById<Spinner>(R.id.qbu_nasinit_fw_option).selectedItemPosition.coerceAtLeast(0)]
        form.fwOptionValueRecurrence = recurrence
        form.fwOptionValueWeekDay = SharedFormViewModel.FWUpdateOptionWeekDay.values()[
            root.findViewById<Spinner>(R.id.qbu_nasinit_fw_weekday).selectedItemPosition.coerceAtLeast(0)]
        form.fwOptionValueDay = day.text.toString()
        form.fwOptionValueTime = time.text.toString()

        val button = root.findViewById<Button>(R.id.qbu_nasinit_btn_next)
        button.isEnabled = false
        showMessage(null)
        viewLifecycleOwner.lifecycleScope.launch {
            if (behavior.startDeviceInitialization(form.toOutputData())) {
                goNext(behavior.getNextFragment())
            } else {
                showMessage(getString(R.string.qbu_nasinit_apply_refused))
                button.isEnabled = true
            }
        }
    }

    companion object {
        private val TIME = Regex("([01]?\\d|2[0-3]):([0-5]\\d)")

        /** 0 when the text is a time of day as HH:MM, else the text saying why it is refused. */
        @JvmStatic
        fun checkTime(time: String): Int = if (TIME.matches(time)) 0 else R.string.qbu_nasinit_error_time

        /** 0 for a day of the month (1 to 31). */
        @JvmStatic
        fun checkDay(day: String): Int = if (day.toIntOrNull() in 1..31) 0 else R.string.qbu_nasinit_error_day

        /** The "key=value" lines of the device's language texts. */
        private fun parseTexts(text: String): Map<String, String> = text.lines()
            .mapNotNull { line -> line.indexOf('=').takeIf { it > 0 }?.let { line.substring(0, it) to line.substring(it + 1) } }
            .toMap()
    }
}
