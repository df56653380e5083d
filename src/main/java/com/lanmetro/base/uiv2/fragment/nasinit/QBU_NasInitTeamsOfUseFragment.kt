package com.lanmetro.base.uiv2.fragment.nasinit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.uiv2.R
import kotlinx.coroutines.launch
import java.util.Locale

/** What the app supplies to the terms-of-use page. */
interface TeamsOfUseFragmentBehavior {
    fun getNextFragment(): QBU_NasInitBasicSettingFragment

    /** The device's terms of use in the given language (a language code such as "en"). */
    suspend fun getTermsOfUse(language: String): String

    /** Runs when the user agrees; true lets the set-up go on (the device is ready for it). */
    suspend fun onAgreeClicked(): Boolean
}

/**
 * Shows the device's terms of use; once they are shown the user can tick that they agree, then Agree
 * leads to the basic settings when the app's check lets the set-up go on.
 */
open class QBU_NasInitTeamsOfUseFragment(behavior: TeamsOfUseFragmentBehavior) :
    QBU_NasInitPageFragment<TeamsOfUseFragmentBehavior>(behavior) {

    override fun titleRes() = R.string.qbu_nasinit_terms_title

    override fun buildContent(column: LinearLayout) {
        column.text(R.id.qbu_nasinit_terms)
        val agreeCheck = CheckBox(column.context).apply {
            id = R.id.qbu_nasinit_agree
            setText(R.string.qbu_nasinit_terms_agree_check)
            // One can agree only to terms that were shown.
            isEnabled = false
        }
        column.addView(agreeCheck)
        val agree = column.button(R.id.qbu_nasinit_btn_next, R.string.qbu_nasinit_agree) { onAgree() }
        agree.isEnabled = false
        agreeCheck.setOnCheckedChangeListener { _, checked -> agree.isEnabled = checked }
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        val terms = view.findViewById<TextView>(R.id.qbu_nasinit_terms)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                terms.text = behavior.getTermsOfUse(Locale.getDefault().language)
                view.findViewById<CheckBox>(R.id.qbu_nasinit_agree).isEnabled = true
            } catch (e: Exception) {
                terms.setText(R.string.qbu_nasinit_terms_load_failed)
            }
        }
    }

    private fun onAgree() {
        val button = view?.findViewById<Button>(R.id.qbu_nasinit_btn_next) ?: return
        button.isEnabled = false
        showMessage(null)
        viewLifecycleOwner.lifecycleScope.launch {
            if (behavior.onAgreeClicked()) {
                goNext(behavior.getNextFragment())
            } else {
                showMessage(getString(R.string.qbu_nasinit_no_disk))
            }
            button.isEnabled = true
        }
    }
}
