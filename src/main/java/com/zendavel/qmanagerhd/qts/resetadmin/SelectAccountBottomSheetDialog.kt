/*
 * Shows a bottom sheet listing account names, with a check mark on the current account, and
 * returns the tapped name through the Fragment Result API. newInstance puts the current account
 * and the list into the arguments. onViewCreated adds a title header and builds the list through
 * setupRecyclerView, which turns the names into AccountItem rows for SelectAccountAdapter.
 * onCreateDialog makes the sheet open fully expanded, with rounded top corners. Tapping a row
 * sends the name under REQUEST_SELECT_ACCOUNT and closes the sheet.
 */
package com.zendavel.qmanagerhd.qts.resetadmin

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.BaseDialogHeaderBinding
import com.lanmetro.base.uiv2.databinding.QbuBottomSheetOverflowBinding
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_BaseBottomSheetDialogFragment

class SelectAccountBottomSheetDialog : QBU_BaseBottomSheetDialogFragment() {

    /**
     * isSelected only controls whether the row's check icon is visible.
     */
    data class AccountItem(val title: String, val isSelected: Boolean)

    /**
     * Missing arguments give an empty string here, which only matches an account whose name is
     * also empty.
     */
    private val currentAccount by lazy {
        arguments?.getString(KEY_CURRENT_ACCOUNT) ?: ""
    }

    /**
     * Missing arguments give an empty list, so the sheet shows the header with no rows.
     */
    private val accountList by lazy {
        arguments?.getStringArrayList(KEY_ACCOUNT_LIST) ?: emptyList<String>()
    }

    protected lateinit var binding: QbuBottomSheetOverflowBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QbuBottomSheetOverflowBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val headerBinding = BaseDialogHeaderBinding.inflate(layoutInflater, binding.qbuHeaderRegion, false).apply {
            tvTitle.setText(R.string.select_username)
        }
        binding.qbuHeaderRegion.addView(headerBinding.root)
        binding.showTop = true

        setupRecyclerView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast assumes the base class builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // These settings are applied when the dialog is shown, because the sheet view can only be
        // looked up after the dialog has been laid out.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.zendavel.qtshttp.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Expanding on show stops a long list from opening half-collapsed.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

                val topCornerRadius = resources.getDimension(R.dimen.qbu_roundCornerRadius)
                val shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, topCornerRadius)
                    .setTopRightCorner(CornerFamily.ROUNDED, topCornerRadius)
                    .build()

                // Only the top two corners are rounded. The fill is white, and the elevation is
                // copied from the sheet so its shadow stays the same when this background replaces
                // the old one.
                val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
                materialShapeDrawable.fillColor = ContextCompat.getColorStateList(requireContext(), android.R.color.white)
                materialShapeDrawable.elevation = it.elevation

                it.background = materialShapeDrawable
            }
        }

        return dialog
    }

    /**
     * Showing the sheet on the fragment's childFragmentManager makes that manager this dialog's
     * parentFragmentManager, which is where setFragmentResult delivers. The fragment must
     * therefore listen on its own childFragmentManager.
     */
    fun show(fragment: Fragment) {
        show(fragment.childFragmentManager, null)
    }

    private fun setupRecyclerView() {
        // Every name equal to currentAccount is marked. If the list contains duplicates, each copy
        // gets a check.
        val data = accountList.map { AccountItem(it, it == currentAccount) }
        adapter = SelectAccountAdapter(data)
        // The chosen name is sent under KEY_CURRENT_ACCOUNT, the same key used for the argument,
        // and the sheet is dismissed right after.
        adapter.onItemClickListener = {
            setFragmentResult(REQUEST_SELECT_ACCOUNT, Bundle().apply { putString(KEY_CURRENT_ACCOUNT, it) })
            dismiss()
        }
        binding.qbuRvContent.adapter = adapter
        binding.qbuRvContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * This is only assigned in setupRecyclerView, so reading it before onViewCreated throws.
     */
    protected lateinit var adapter: SelectAccountAdapter

    inner class SelectAccountAdapter(private val accountList: List<AccountItem>): RecyclerView.Adapter<ViewHolder>() {

        var onItemClickListener: ((String) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_account, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row is looked up by holder.bindingAdapterPosition rather than by the position
            // parameter.
            val item = accountList[holder.bindingAdapterPosition]
            holder.titleTextView.text = item.title
            holder.checkImageView.isVisible = item.isSelected
            // The listener is set again on every bind, so a recycled row always reports the title
            // it currently shows.
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(item.title)
            }
        }

        override fun getItemCount() = accountList.size
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Both views come from item_select_account, which must contain tv_title and iv_check.
         */
        val titleTextView: TextView = itemView.findViewById(R.id.tv_title)
        val checkImageView: ImageView = itemView.findViewById(R.id.iv_check)
    }

    companion object {
        private const val KEY_ACCOUNT_LIST = "KEY_ACCOUNT_LIST"
        const val KEY_CURRENT_ACCOUNT = "KEY_CURRENT_ACCOUNT"
        const val REQUEST_SELECT_ACCOUNT = "REQUEST_SELECT_ACCOUNT"

        fun newInstance(currentAccount: String, accountList: List<String>) = SelectAccountBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_CURRENT_ACCOUNT, currentAccount)
                // The list is copied into an ArrayList because Bundle stores string lists only as
                // ArrayList.
                putStringArrayList(KEY_ACCOUNT_LIST, ArrayList(accountList))
            }
        }
    }
}
