/*
 * Builds a plain scrolling list of the accounts QidModel returns, loaded in a coroutine tied to
 * the view's lifecycle, and turns a tap on a row into a fragment result for the fragment manager
 * that holds this page. The result key and the bundle key are both the fully qualified name of the
 * nested Result class, so the receiver must listen under that same name. After posting the result,
 * the page pops itself off the back stack.
 */
package com.zendavel.qmanagerhd.login.qid

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.databinding.BaseQidItemBinding
import com.zendavel.qmanagerhd.model.qid.QidAccount
import com.zendavel.qmanagerhd.model.qid.QidModel
import com.zendavel.qtshttp.R
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * "Log in with QNAP ID": lists the QID accounts signed in on this phone (name, e-mail or phone,
 * initial). Picking one hands it back to the page below (LoginInputFragment) as a [Result] under
 * the Result class name and goes back to that page.
 */
class SelectQidAccountFragment : QBU_BaseFragment() {

    /**
     * Carries only the tapped account's account string, and is parcelable so it can travel inside
     * the result bundle.
     */
    @Parcelize
    data class Result(val qidUserId: String) : Parcelable

    private lateinit var list: RecyclerView

    override fun createConfig(builder: Config.Builder): Config.Builder {
        return builder.setToolbarTitleRes(R.string.login_with_qnap_id)
    }

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        return list
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // getAccountList is awaited inside the view-lifecycle coroutine, so the list has no
        // adapter and shows nothing until it returns; the launch is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            list.adapter = AccountAdapter(QidModel().getAccountList())
        }
    }

    private fun select(account: QidAccount) {
        parentFragmentManager.setFragmentResult(
            Result::class.java.name,
            bundleOf(Result::class.java.name to Result(account.account))
        )
        parentFragmentManager.popBackStack()
    }

    override fun doOnBackPress(): Boolean {
        return false
    }

    override fun doOnViewDestroyed() {
    }

    private inner class AccountAdapter(private val accounts: List<QidAccount>) :
        RecyclerView.Adapter<AccountAdapter.Holder>() {

        inner class Holder(val binding: BaseQidItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(BaseQidItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = accounts.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val account = accounts[position]
            holder.binding.tvQidPrimaryName.text = account.getDisplayName()
            holder.binding.tvQidSecondaryInfo.text = account.getDisplayAccount()
            // The round badge is the first character of the display name, upper-cased; an empty
            // name leaves the badge blank.
            holder.binding.tvQidShortName.text = account.getDisplayName().take(1).uppercase()
            holder.binding.root.setOnClickListener { select(account) }
        }
    }
}
