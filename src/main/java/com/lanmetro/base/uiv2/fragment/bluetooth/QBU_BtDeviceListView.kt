package com.lanmetro.base.uiv2.fragment.bluetooth

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The list of Bluetooth devices found by a scan: one row a device, showing its name; tapping a
 * row hands the object attached to it to [onItemClick].
 */
class QBU_BtDeviceListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val attached = ArrayList<Any>()

    /** Called with the object attached to the tapped row. */
    var onItemClick: ((Any) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    /** Number of rows shown. */
    val count: Int get() = attached.size

    /** Adds a row named [name] (an unnamed device shows its attached object's text). */
    fun addBtDevice(name: String?, item: Any) {
        attached.add(item)
        val pad = QBU_BtPageViews.dp(context, 12)
        val row = TextView(context).apply {
            text = if (name.isNullOrEmpty()) item.toString() else name
            setPadding(pad, pad, pad, pad)
            isClickable = true
            setOnClickListener { onItemClick?.invoke(item) }
        }
        addView(row, QBU_BtPageViews.matchWrap())
    }

    /** Removes every row. */
    fun clearAllChild() {
        attached.clear()
        removeAllViews()
    }
}
