/*
 * Listens for fragment results and starts a QID login when a matching result arrives.
 */
package com.zendavel.qmanagerhd.login.input

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import com.zendavel.qmanagerhd.login.qid.SelectQidAccountFragment

/**
 * Results whose key differs from requestKey are ignored silently. A matching key whose bundleKey
 * value is not a SelectQidAccountFragment.Result is only logged as a warning. In both cases no
 * login is started.
 */
class ParentResultListener(
    private val requestKey: String,
    private val bundleKey: String,
    private val thisListenOnResult: FragmentManager,
    private val fragment: LoginInputFragment
) : FragmentResultListener {

    override fun onFragmentResult(rKey: String, result: Bundle) {
        if (rKey == requestKey) {
            val resultObject = result[bundleKey]

            if (resultObject is SelectQidAccountFragment.Result) {

                // Retrieve target Fragment and proceed login
                fragment.vm.doLogin(fragment.requireActivity(), resultObject.qidUserId)

            } else {
                Log.w(
                    "listenOnResult",
                    "Can't retrieve data with requestKey: $requestKey, bundle key: $bundleKey",
                )
            }
        }
    }
}
