package com.zendavel.qmanagerhd.login.input

import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the view model store owner from the given producer. */
class ViewModelOwnerProducer(private val ownerProducer: () -> Any) :
    Function0<ViewModelStoreOwner> {
    /**
     * The cast throws ClassCastException if the producer returns a non-owner.
     */
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
