/*
 * Builds a scrolling list from the title, description and groups put into its arguments by
 * newInstance. Each group gives an optional heading and then one tappable row per item. A tap
 * posts the row's query as a fragment result on the manager that showed the sheet and then closes
 * the sheet.
 */
package com.lanmetro.base.uiv2.aichat.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lanmetro.base.uiv2.aichat.core.QBU_SuggestionGroup
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_BaseBottomSheetDialogFragment

/**
 * The sheet of things the AI chat can do, in groups. A tapped line closes the sheet and hands its
 * query to the fragment that showed it (fragment result [REQUEST_KEY], query under [RESULT_QUERY]);
 * QBU_AiChatFragment sends it as the user's message.
 */
class QBU_AiSuggestionBottomSheet : QBU_BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // requireArguments throws when the sheet was created without arguments, so newInstance is
        // the way to create it.
        val args = requireArguments()
        val density = ctx.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val content = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(TextView(ctx).apply {
                id = android.R.id.title
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                text = args.getString(KEY_TITLE)
            })
            addView(TextView(ctx).apply {
                id = android.R.id.message
                setPadding(0, pad / 4, 0, pad / 2)
                text = args.getString(KEY_DESCRIPTION)
            })
            // Missing groups give an empty list, which shows only the title and the description.
            val groups = args.getParcelableArrayList<QBU_SuggestionGroup>(KEY_GROUPS).orEmpty()
            for (group in groups) {
                // A group without a title adds no heading row, so its items follow the previous
                // group directly.
                group.title?.let { heading ->
                    addView(TextView(ctx).apply {
                        text = heading
                        setPadding(0, pad / 2, 0, pad / 4)
                    })
                }
                for (item in group.items) {
                    addView(LinearLayout(ctx).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(0, pad / 2, 0, pad / 2)
                        isClickable = true
                        // An iconRes of 0 means the row shows the label only.
                        if (item.iconRes != 0) {
                            addView(ImageView(ctx).apply { setImageResource(item.iconRes) },
                                LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()))
                        }
                        addView(TextView(ctx).apply {
                            text = item.label
                            setPadding(pad, 0, 0, 0)
                        })
                        setOnClickListener { pick(item.query) }
                    })
                }
            }
        }
        return ScrollView(ctx).apply { addView(content) }
    }

    private fun pick(query: String) {
        // The result goes to parentFragmentManager, which is the manager that showed the sheet.
        // QBU_AiChatFragment listens on its childFragmentManager, so it must show the sheet there
        // for the query to arrive.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_QUERY to query))
        dismiss()
    }

    override fun expandAtMost(): Boolean = true

    companion object {
        const val REQUEST_KEY = "qbu_ai_suggestion"
        const val RESULT_QUERY = "query"
        private const val KEY_TITLE = "title"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_GROUPS = "groups"

        @JvmStatic
        fun newInstance(title: String, description: String, groups: List<QBU_SuggestionGroup>): QBU_AiSuggestionBottomSheet =
            QBU_AiSuggestionBottomSheet().apply {
                // The groups are stored in the arguments as an ArrayList and read back with
                // getParcelableArrayList in onCreateView.
                arguments = bundleOf(KEY_TITLE to title, KEY_DESCRIPTION to description, KEY_GROUPS to ArrayList(groups))
            }
    }
}
