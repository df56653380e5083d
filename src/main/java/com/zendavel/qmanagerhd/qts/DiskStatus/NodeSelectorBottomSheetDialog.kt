/*
 * Shows a bottom sheet that lets the user pick one node from a list, and passes the chosen node id
 * back through the fragment result API. newInstance turns each DiskNodeUiState into a parcelable
 * id and label pair and stores the list and the current node id in the arguments. onViewCreated
 * reads both back and binds them to a RecyclerView. Tapping a row posts the id under
 * REQUEST_SELECT_NODE and KEY_SELECTED_NODE_ID, then closes the sheet, so the caller must register
 * a listener for that request key to receive it.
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

class NodeSelectorBottomSheetDialog : QBU_BaseBottomSheetDialogFragment() {

    companion object {
        private const val ARG_NODE_ITEMS = "ARG_NODE_ITEMS"
        private const val ARG_CURRENT_NODE_ID = "ARG_CURRENT_NODE_ID"
        /**
         * Public keys that the caller listens on and reads the chosen id from.
         */
        const val REQUEST_SELECT_NODE = "REQUEST_SELECT_NODE"
        const val KEY_SELECTED_NODE_ID = "KEY_SELECTED_NODE_ID"

        /**
         * Use this instead of the constructor, so the data lives in the arguments bundle, which
         * the framework restores when it recreates the fragment.
         */
        fun newInstance(
            currentNodeId: String,
            nodes: List<DiskNodeUiState>
        ): NodeSelectorBottomSheetDialog {

            // The list must be an ArrayList because putParcelableArrayList only accepts one; the
            // nodes keep their input order.
            val items = ArrayList<NodeSelectorItem>().apply {
                nodes.forEach { add(NodeSelectorItem(it.nodeId, it.label)) }
            }

            return NodeSelectorBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_CURRENT_NODE_ID, currentNodeId)
                    putParcelableArrayList(ARG_NODE_ITEMS, items)
                }
            }
        }
    }

    /**
     * Read once, on first access; missing arguments or a missing key give an empty list, and the
     * sheet then shows no rows.
     */
    private val nodeItems: List<NodeSelectorItem> by lazy {
        arguments?.let {
            it.getParcelableArrayList<NodeSelectorItem>(ARG_NODE_ITEMS)
        } ?: emptyList()
    }

    /**
     * Read on every call, not cached, unlike nodeItems.
     */
    private fun getCurrentNodeId(): String =
        arguments?.getString(ARG_CURRENT_NODE_ID) ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_disk_status_device_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = view.findViewById<TextView>(R.id.tv_disk_status_device_selector_title)
        title.setText(R.string.str_disk_status_select_node)


        val rv = view.findViewById<RecyclerView>(R.id.rv_disk_status_device_selector_list)
        // Lays the rows out as a plain vertical list.
        rv.layoutManager = LinearLayoutManager(rv.context)

        rv.adapter = NodeSelectorAdapter(
            items = nodeItems,
            selectedNodeId = getCurrentNodeId()
        ) { selectedNodeId ->
            setFragmentResult(
                REQUEST_SELECT_NODE,
                Bundle().apply {
                    putString(KEY_SELECTED_NODE_ID, selectedNodeId)
                }
            )
            // Closes right after posting, so each sheet reports at most one selection; tapping the
            // row that is already checked still posts its id.
            dismiss()
        }
    }

    /**
     * The selected id is fixed when the adapter is built, so the check mark does not move while
     * the sheet is open.
     */
    private class NodeSelectorAdapter(
        private val items: List<NodeSelectorItem>,
        private val selectedNodeId: String,
        private val onNodeSelected: (String) -> Unit
    ) : RecyclerView.Adapter<NodeSelectorAdapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameTextView: TextView =
                view.findViewById(R.id.tv_disk_status_device_selector_name)
            val checkImageView: ImageView =
                view.findViewById(R.id.iv_disk_status_device_selector_check)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_disk_status_device_selector_row, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            holder.nameTextView.text = item.label
            // Both branches must be set because holders are reused; otherwise a recycled row could
            // keep an old check mark.
            holder.checkImageView.visibility =
                if (item.nodeId == selectedNodeId) View.VISIBLE else View.GONE

            // The listener is replaced on every bind, so it always refers to the item bound at
            // this position.
            holder.itemView.setOnClickListener {
                onNodeSelected(item.nodeId)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
