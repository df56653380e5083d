/*
 * Shows a rounded dialog that asks which region the user's account was registered in, and returns
 * the choice to its host through the fragment result API. The host first calls listenRegionResult
 * and then showDialog. Both use the host's child fragment manager, which is also the dialog's
 * parent manager, so the result the dialog sets reaches the registered callback. The positive
 * button returns "CHINA" or "GLOBAL", and the negative button returns an empty string.
 */
package com.zendavel.qmanagerhd.login.qid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.DialogLoginQidSelectRegionBinding
import com.lanmetro.base.uiv2.login.base.BaseRoundDialogFragment
import com.lanmetro.base.uiv2.login.base.SingleClickListener

class SelectQidRegionDialogFragment: BaseRoundDialogFragment() {
    /**
     * Assigned in onCreateView and read in onViewCreated, so it is only valid between those
     * callbacks and the view's destruction.
     */
    private lateinit var binding: DialogLoginQidSelectRegionBinding

    companion object {
        const val REQUEST_SELECT_QID_REGION = "SELECT_QID_REGION"
        private const val KEY_REGION = "RegionSelected"

        /**
         * The listener stays tied to the host's lifecycle, and a result bundle without the key is
         * reported as an empty string, the same as a cancel.
         */
        fun listenRegionResult(fragment: Fragment, selectRegion: (String) -> Unit){
            fragment.childFragmentManager.setFragmentResultListener(REQUEST_SELECT_QID_REGION, fragment) { _, result ->
                val regionStr = result.getString(KEY_REGION)
                selectRegion(regionStr ?: "")
            }
        }

        fun showDialog(fragment: Fragment){
            val dialog = SelectQidRegionDialogFragment()
            dialog.show(fragment.childFragmentManager, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogLoginQidSelectRegionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // These are layout data-binding variables that supply the title and the two option
            // labels.
            title = getString(R.string.qbu_choose_where_you_register_your_qnap_id)
            global = getString(R.string.qbu_qnap_account_global_website)
            china = getString(R.string.qbu_qnap_account_china_website)
            btnPositive.setOnClickListener(SingleClickListener {
                // Any checked id other than rb_china, including no selection (-1), gives "GLOBAL".
                val region = if (rgRegion.checkedRadioButtonId == R.id.rb_china) "CHINA" else "GLOBAL"
                dismiss()
                setFragmentResult(
                    REQUEST_SELECT_QID_REGION,
                    Bundle().apply {
                        putString(KEY_REGION, region)
                    }
                )
            })

            // Cancel still sends a result under the same request key, with an empty region, so the
            // callback runs on both paths.
            btnNegative.setOnClickListener(SingleClickListener {
                dismiss()
                setFragmentResult(
                    REQUEST_SELECT_QID_REGION,
                    Bundle().apply {
                        putString(KEY_REGION, "")
                    }
                )
            })
        }
    }
}
