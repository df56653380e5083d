/*
 * Shows a fixed-height bottom sheet that lists region codes with localized names, has a live
 * search and marks and centres the current code. newInstance packs the arguments, and
 * onViewCreated builds allOptions from them once. The initial filter and every text change then
 * give the adapter a subset of that list. A tap reports the code under REQUEST_PICK_REGION and
 * dismisses, while a cancel reports REQUEST_PICK_REGION_CANCELLED, so a caller listens for both
 * keys.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zendavel.qmanager.databinding.BottomSheetApRegionPickerBinding
import com.zendavel.qmanager.databinding.ItemApRegionOptionBinding
import com.zendavel.qtshttp.R
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_BaseBottomSheetDialogFragment
import java.util.Locale

/**
 * Searchable country/region picker; the picked code is reported as a fragment result.
 */
class ApRegionPickerBottomSheet : QBU_BaseBottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the callbacks use safe calls, so a
     * late event after the view is gone does nothing.
     */
    private var binding: BottomSheetApRegionPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetApRegionPickerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        // Missing arguments become an empty code and an empty list; with no options the first
        // filter pass shows the empty-state view.
        val currentCode = args.getString(ARG_CURRENT_CODE).orEmpty()
        val rawOptions = args.getStringArrayList(ARG_OPTIONS).orEmpty()
        // Has to run before the filter and scroll calls below, which read allOptions.
        allOptions = buildOptions(rawOptions)

        binding?.let { b ->
            val adapter = OptionAdapter(currentCode) { picked ->
                setFragmentResult(REQUEST_PICK_REGION, bundleOf(KEY_REGION_CODE to picked))
                // dismiss() is not a cancel, so onCancel does not run and a pick never also sends
                // the cancelled result.
                dismiss()
            }
            b.rvApRegionList.layoutManager = LinearLayoutManager(requireContext())
            b.rvApRegionList.adapter = adapter

            b.etApRegionSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, st: Int, c: Int, a: Int) = Unit
                override fun onTextChanged(s: CharSequence?, st: Int, b: Int, c: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // Each change filters the full list again, so deleting characters brings
                    // matches back.
                    applyFilter(adapter, s?.toString().orEmpty())
                }
            })
            // First fill of the adapter, which starts empty; it also honours any text the search
            // field already holds.
            applyFilter(adapter, b.etApRegionSearch.text?.toString().orEmpty())

            // Auto-scroll so the currently-selected region is vertically centered.
            if (savedInstanceState == null) {
                // Runs only on first creation, so a recreated sheet does not jump back to the
                // selection.
                scrollToCurrent(b.rvApRegionList, currentCode)
            }
        }
    }

    /**
     * Scrolls the list so [currentCode] sits vertically centered. A no-op when the code is not
     * found or is the first option. The centering runs on the first post-layout frame.
     */
    private fun scrollToCurrent(list: RecyclerView, currentCode: String) {
        // Matching ignores case, like the adapter's check mark, so a current code "nl" finds the
        // option "NL".
        val index = allOptions.indexOfFirst { it.code.equals(currentCode, ignoreCase = true) }
        val lm = list.layoutManager as? LinearLayoutManager
        // -1 means the code was not found, and index 0 is already at the top, so neither case
        // scrolls.
        if (index <= 0 || lm == null) return
        // Brings the row into the laid-out range first; the centring offset is applied after
        // layout.
        lm.scrollToPosition(index)
        // While a layout is pending, the list and row heights are not final, so centring waits for
        // the next layout. Removing the listener first makes it fire only once.
        if (!list.isLaidOut || list.isLayoutRequested) {
            list.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    list.post {
                        // The first visible child stands in for the row height. For a 1000px list
                        // with 120px rows, the offset is (1000 − 120) / 2 = 440, which puts the
                        // row's centre at 500px.
                        val ih = list.getChildAt(0)?.height ?: 0
                        lm.scrollToPositionWithOffset(index, (list.height - ih) / 2)
                    }
                }
            })
        } else {
            list.post {
                // The list is already laid out, so the same centring only waits for the posted
                // message.
                val ih = list.getChildAt(0)?.height ?: 0
                lm.scrollToPositionWithOffset(index, (list.height - ih) / 2)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, which keeps the search
        // field and list above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Fixed-height sheet, opened fully expanded.
        val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val lp = sheet.layoutParams
        // If the dialog has no such container, the elvis return above skips both sizing and
        // expanding. On a 2400px-tall screen the sheet is 2400 × 0.76 = 1824px.
        lp.height = (resources.displayMetrics.heightPixels * SHEET_HEIGHT_RATIO).toInt()
        sheet.layoutParams = lp
        bottomSheetBehavior?.let {
            // With skipCollapsed, dragging down dismisses the sheet instead of stopping at the
            // peek height.
            it.skipCollapsed = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // The dialog opens at its full height so the list can be scrolled right away.
    override fun expandAtMost(): Boolean = true

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Fires on back press or an outside tap and sends an empty bundle, so KEY_REGION_CODE is
        // never present here.
        setFragmentResult(REQUEST_PICK_REGION_CANCELLED, Bundle.EMPTY)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun applyFilter(adapter: OptionAdapter, query: String) {
        // Trimmed, so a blank query shows every option. Matching is a case-insensitive substring
        // test on the name or the code; "de" matches code "DE" and also "Sweden".
        val q = query.trim()
        val filtered = if (q.isEmpty()) allOptions
        else allOptions.filter { it.name.contains(q, true) || it.displayCode.contains(q, true) }
        adapter.submit(filtered)
        // The empty-state view is toggled on the same list the adapter got, so it appears exactly
        // when no row is shown.
        binding?.tvApRegionEmpty?.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * code is the value reported back, and displayCode is the value shown and searched;
     * buildOptions gives both the same string.
     */
    private data class RegionOption(val code: String, val name: String, val displayCode: String)

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var allOptions: List<RegionOption>

    /** Maps each region code to an option carrying its localized name. */
    private fun buildOptions(codes: List<String>): List<RegionOption> {
        val ctx = requireContext()
        return codes.map { code ->
            RegionOption(code, displayNameOf(ctx, code), code)
        }
    }

    private class OptionAdapter(
        private val currentCode: String,
        private val onPicked: (String) -> Unit
    ) : RecyclerView.Adapter<OptionAdapter.ViewHolder>() {

        /**
         * Holds the current filtered subset and is replaced as a whole on each submit.
         */
        private var items: List<RegionOption> = emptyList()

        fun submit(newItems: List<RegionOption>) {
            items = newItems
            // Rebinds every row on each keystroke. The check mark comes from currentCode, which is
            // fixed at construction, so filtering never moves it.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemApRegionOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val selected = item.code.equals(currentCode, ignoreCase = true)
            val ctx = holder.binding.root.context
            holder.binding.tvApRegionName.text = item.name
            holder.binding.tvApRegionCode.text = item.displayCode
            // INVISIBLE keeps the space of the check icon, so names line up whether or not the row
            // is checked.
            holder.binding.ivApRegionCheck.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            holder.binding.tvApRegionName.setTextColor(
                ctx.getColor(
                    if (selected) com.zendavel.qmanager.R.color.accent_primary
                    else com.zendavel.qmanager.R.color.text_headline
                )
            )
            holder.binding.root.isSelected = selected
            // Set again on every bind, so a recycled row reports the item it now shows.
            holder.binding.root.setOnClickListener { onPicked(item.code) }
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(val binding: ItemApRegionOptionBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        const val TAG = "ApRegionPickerBottomSheet"
        /**
         * Result keys the caller registers for; KEY_REGION_CODE appears only in the pick result.
         */
        const val REQUEST_PICK_REGION = "ap_region_picker_request"
        const val REQUEST_PICK_REGION_CANCELLED = "ap_region_picker_cancelled"
        const val KEY_REGION_CODE = "ap_region_picker_code"

        // Sheet height as a fraction of the screen height.
        private const val SHEET_HEIGHT_RATIO = 0.76f

        private const val ARG_CURRENT_CODE = "arg_current_code"
        private const val ARG_OPTIONS = "arg_options"

        private const val NETHERLANDS_ANTILLES_CODE = "AN"

        fun newInstance(
            currentCode: String,
            options: List<String>
        ): ApRegionPickerBottomSheet = ApRegionPickerBottomSheet().apply {
            // The list is copied into an ArrayList because bundleOf stores string lists only in
            // that form.
            arguments = bundleOf(
                ARG_CURRENT_CODE to currentCode,
                ARG_OPTIONS to ArrayList(options)
            )
        }

        /**
         * Resolves the localized country/region name for an ISO code, with own names for the
         * non-ISO codes (world region "00" and AN). Falls back to the code itself.
         */
        fun displayNameOf(context: Context, code: String): String {
            // "00" and AN are looked up in string resources before the Locale lookup.
            if (code == "00") {
                return context.getString(com.zendavel.qmanager.R.string.ap_hotspot_region_world)
            }
            if (code == NETHERLANDS_ANTILLES_CODE) {
                return context.getString(com.zendavel.qmanager.R.string.ap_hotspot_region_netherlands_antilles)
            }
            // Uses the first configured locale and falls back to the JVM default when there is
            // none.
            val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
            // ifEmpty keeps the raw code whenever the lookup returns no name.
            return Locale("", code).getDisplayCountry(locale).ifEmpty { code }
        }
    }
}
