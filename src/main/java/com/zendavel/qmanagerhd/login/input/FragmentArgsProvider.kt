package com.zendavel.qmanagerhd.login.input

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Supplies the fragment's arguments, failing when they are missing. */
class FragmentArgsProvider(private val thisLazyArgs: Fragment) :
    Function0<Bundle> {
    /**
     * Throws IllegalStateException when the fragment has no arguments, instead of returning null.
     */
    override fun invoke(): Bundle {
        return thisLazyArgs.arguments
            ?: throw IllegalStateException("Fragment $thisLazyArgs has null arguments")
    }
}
