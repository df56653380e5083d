/*
 * Shows a bottom sheet listing devices, marks the current one with a check, and reports the tapped
 * device back to the caller. newInstance stores the current id and the devices, cut down to id and
 * name, in the fragment arguments, which survive recreation. The view reads them back when it is
 * built. A tap posts the chosen id as a fragment result under REQUEST_SELECT_DEVICE with key
 * KEY_SELECTED_DEVICE_ID and then closes the sheet, so the caller must listen on that request key.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_BaseBottomSheetDialogFragment

class DeviceSelectorBottomSheetDialog : QBU_BaseBottomSheetDialogFragment() {

    companion object {
        const val REQUEST_SELECT_DEVICE = "REQUEST_SELECT_DEVICE"
        const val KEY_SELECTED_DEVICE_ID = "KEY_SELECTED_DEVICE_ID"

        private const val ARG_CURRENT_DEVICE_ID = "ARG_CURRENT_DEVICE_ID"
        private const val ARG_DEVICE_ITEMS = "ARG_DEVICE_ITEMS"

        fun newInstance(
            currentDeviceId: String,
            devices: List<DeviceUiState>
        ): DeviceSelectorBottomSheetDialog {
            // This is an ArrayList because putParcelableArrayList takes an ArrayList. Only id and
            // name are copied, so views and disk groups never reach the sheet.
            val deviceItems = ArrayList(
                devices.map { device ->
                    DeviceSelectorItem(deviceId = device.deviceId, name = device.name)
                }
            )
            return DeviceSelectorBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_CURRENT_DEVICE_ID, currentDeviceId)
                    putParcelableArrayList(ARG_DEVICE_ITEMS, deviceItems)
                }
            }
        }
    }

    /**
     * This is lazy so the arguments are read once, after they have been set. Missing arguments or
     * a missing list give an empty selector.
     */
    private val deviceItems: List<DeviceSelectorItem> by lazy {
        arguments?.let { bundle ->
            bundle.getParcelableArrayList<DeviceSelectorItem>(ARG_DEVICE_ITEMS)
        } ?: emptyList()
    }

    /**
     * This is read on every access. It becomes "" when absent, so no row shows the check unless
     * some device id is also "".
     */
    private val currentDeviceId: String
        get() = arguments?.getString(ARG_CURRENT_DEVICE_ID).orEmpty()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_sheet_disk_status_device_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_disk_status_device_selector_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = DeviceSelectorAdapter(
            items = deviceItems,
            selectedDeviceId = currentDeviceId
        ) { selectedDeviceId ->
            val resultBundle = Bundle().apply {
                putString(KEY_SELECTED_DEVICE_ID, selectedDeviceId)
            }
            // Delivered through the parent fragment manager to whichever listener is registered
            // for this request key.
            setFragmentResult(REQUEST_SELECT_DEVICE, resultBundle)
            dismiss()
        }
    }

    /**
     * The list is fixed at construction. A tap only calls back and never moves the check to
     * another row.
     */
    private class DeviceSelectorAdapter(
        private val items: List<DeviceSelectorItem>,
        private val selectedDeviceId: String,
        private val onDeviceSelected: (String) -> Unit
    ) : RecyclerView.Adapter<DeviceSelectorAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameTextView: TextView = view.findViewById(R.id.tv_disk_status_device_selector_name)
            val checkImageView: ImageView = view.findViewById(R.id.iv_disk_status_device_selector_check)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_disk_status_device_selector_row, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.nameTextView.text = item.name
            // Visibility is set both ways on every bind because a recycled row keeps the state
            // from its earlier position.
            holder.checkImageView.visibility =
                if (item.deviceId == selectedDeviceId) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                onDeviceSelected(item.deviceId)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
