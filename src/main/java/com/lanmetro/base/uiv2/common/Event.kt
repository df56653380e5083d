package com.lanmetro.base.uiv2.common

/**
 * A value handed out once, for things that must happen once per emission (navigate, show a
 * message) even when the holder (LiveData, replaying flow) delivers it again.
 */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /** The content the first time; null afterwards. */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** The content, handled or not. */
    fun peekContent(): T = content
}
