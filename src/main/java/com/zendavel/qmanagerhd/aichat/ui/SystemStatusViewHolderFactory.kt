/*
 * Builds and fills the host status chat card. createViewHolder inflates the card and wraps it in a
 * SystemStatusViewHolder, and bindViewHolder forwards each chat item to that holder's bind. bind
 * reads the item's extras and fills in the summary text, the CPU and RAM ring gauges, the
 * per-volume storage rows, the update time and the detail button. Any metric at or above its
 * threshold gets the warning drawable or colour. Warnings become pages of a ViewFlipper with a row
 * of dots, and fling gestures and dot taps both move the flipper and then call updateDots, so the
 * active dot follows displayedChild.
 */
package com.zendavel.qmanagerhd.aichat.ui

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.util.AiChatTextSelectionHelper
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatColorConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatViewHolderFactory

import java.util.Locale
import kotlin.math.abs

/**
 * 主機狀態卡片的 ViewHolder 工廠
 *
 * 負責將系統狀態數據（CPU、記憶體、儲存空間等）
 * 綁定到主機狀態卡片 (row_qm_system_status.xml)。
 *
 * 支援的 extras keys:
 * - "cpuUsage": Float — CPU 使用率百分比 (0-100)
 * - "memoryUsage": Float — 記憶體使用率百分比 (0-100)
 * - "volumes": List<Map<String, Any>> — 儲存空間列表
 * - "updatedAt": String — 更新時間
 * - "warnings": List<Map<String, String>> — 警告列表，每個 map 含 "title" 和 "desc"
 * - "message": String — 摘要訊息
 * - "viewDetailLabel": String — 查看詳細按鈕文字
 */
class SystemStatusViewHolderFactory(
    private val colorConfig: QBU_AiChatColorConfig = QBU_AiChatColorConfig(),
    private val onViewDetailClick: ((String) -> Unit)? = null
) : QBU_ChatViewHolderFactory {

    /**
     * Thresholds in percent, compared with >=, so a CPU value of 90.0 warns and 89.9 does not.
     */
    companion object {
        private const val CPU_WARNING = 90f
        private const val RAM_WARNING = 90f
        private const val STORAGE_WARNING = 80f
    }

    /**
     * The card is inflated without attaching it to parent, since RecyclerView attaches item views
     * itself; every holder gets the factory's colour config and click callback.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_qm_system_status, parent, false)
        AiChatTextSelectionHelper.applyTo(view)
        return SystemStatusViewHolder(view, colorConfig, onViewDetailClick)
    }

    /**
     * A holder of any other type is left untouched.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: QBU_ChatItem) {
        if (holder is SystemStatusViewHolder) {
            holder.bind(item)
        }
    }

    class SystemStatusViewHolder(
        itemView: View,
        private val colorConfig: QBU_AiChatColorConfig,
        private val onViewDetailClick: ((String) -> Unit)?
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused each time it is rebound to another item.
         */
        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)
        private val layoutWarnings: LinearLayout = itemView.findViewById(R.id.layout_warnings)
        private val warningFlipper: ViewFlipper = itemView.findViewById(R.id.warning_flipper)
        private val layoutDots: LinearLayout = itemView.findViewById(R.id.layout_dots)
        private val progressCpu: ProgressBar = itemView.findViewById(R.id.progress_cpu)
        private val tvCpuValue: TextView = itemView.findViewById(R.id.tv_cpu_value)
        private val progressRam: ProgressBar = itemView.findViewById(R.id.progress_ram)
        private val tvRamValue: TextView = itemView.findViewById(R.id.tv_ram_value)
        private val layoutVolumes: LinearLayout = itemView.findViewById(R.id.layout_volumes)
        private val tvUpdatedAt: TextView = itemView.findViewById(R.id.tv_updated_at)
        private val btnViewDetail: TextView = itemView.findViewById(R.id.btn_view_detail)

        /**
         * A horizontal fling of more than 100 px pages the warnings: moving left from x 400 to x
         * 250 gives diffX 150 and shows the next page, and moving right shows the previous one.
         * ViewFlipper wraps at either end, so the dots are refreshed from displayedChild rather
         * than from a counter.
         */
        private val swipeDetector = GestureDetector(itemView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // With no down event, the start x counts as 0.
                val diffX = (e1?.x ?: 0f) - e2.x
                if (abs(diffX) > 100) {
                    if (diffX > 0) {
                        warningFlipper.setInAnimation(itemView.context, R.anim.slide_right_in)
                        warningFlipper.setOutAnimation(itemView.context, R.anim.slide_left_out)
                        warningFlipper.showNext()
                    } else {
                        warningFlipper.setInAnimation(itemView.context, android.R.anim.slide_in_left)
                        warningFlipper.setOutAnimation(itemView.context, android.R.anim.slide_out_right)
                        warningFlipper.showPrevious()
                    }
                    updateDots(warningFlipper.displayedChild)
                    return true
                }
                return false
            }
        })

        init {
            // Every touch on the flipper is fed to the detector and reported as consumed, so the
            // detector receives the whole down-move-up sequence it needs to spot a fling.
            warningFlipper.setOnTouchListener { _, event ->
                swipeDetector.onTouchEvent(event)
                true
            }
        }

        /**
         * The as? casts check only that each value is a List; a missing or non-list value becomes
         * an empty list.
         */
        @Suppress("UNCHECKED_CAST")
        fun bind(item: QBU_ChatItem) {
            val message = item.getStringExtra("message")
            val cpuUsage = item.getFloatExtra("cpuUsage")
            val memoryUsage = item.getFloatExtra("memoryUsage")
            val volumes = item.extras["volumes"] as? List<Map<String, Any?>> ?: emptyList()
            val warnings = item.extras["warnings"] as? List<Map<String, String>> ?: emptyList()
            val updatedAt = item.getStringExtra("updatedAt")
            val viewDetailLabel = item.getStringExtra("viewDetailLabel")

            // 摘要訊息
            tvMessage.text = message
            tvMessage.setTextColor(colorConfig.responseTextColor)

            // 警告卡片
            bindWarnings(warnings)

            // CPU
            val cpuInt = cpuUsage.toInt().coerceIn(0, 100)
            progressCpu.progress = cpuInt
            progressCpu.progressDrawable = ContextCompat.getDrawable(
                itemView.context,
                if (cpuUsage >= CPU_WARNING) R.drawable.progress_circle_warning
                else R.drawable.progress_circle
            )
            tvCpuValue.text = String.format(Locale.getDefault(), "%.0f", cpuUsage)

            // RAM
            val ramInt = memoryUsage.toInt().coerceIn(0, 100)
            progressRam.progress = ramInt
            progressRam.progressDrawable = ContextCompat.getDrawable(
                itemView.context,
                if (memoryUsage >= RAM_WARNING) R.drawable.progress_circle_warning
                else R.drawable.progress_circle
            )
            tvRamValue.text = String.format(Locale.getDefault(), "%.0f", memoryUsage)

            // 儲存空間
            bindVolumes(volumes)

            // 更新時間
            tvUpdatedAt.text = updatedAt

            // 查看詳細
            btnViewDetail.text = viewDetailLabel
            // The listener is replaced on every bind and passes the fixed key system_status; with
            // no callback, a tap does nothing.
            btnViewDetail.setOnClickListener { onViewDetailClick?.invoke("system_status") }
        }

        /**
         * Rebuilds pages and dots on each bind, because a recycled holder would otherwise keep the
         * previous item's warnings.
         */
        private fun bindWarnings(warnings: List<Map<String, String>>) {
            if (warnings.isEmpty()) {
                layoutWarnings.visibility = View.GONE
                return
            }

            layoutWarnings.visibility = View.VISIBLE
            // Starting on the first page keeps the flipper in step with the dots, whose first dot
            // is drawn active below.
            warningFlipper.removeAllViews()
            warningFlipper.displayedChild = 0
            layoutDots.removeAllViews()

            val inflater = LayoutInflater.from(itemView.context)

            warnings.forEach { warning ->
                val page = inflater.inflate(R.layout.row_qm_warning_page, warningFlipper, false)
                page.findViewById<TextView>(R.id.tv_warning_title).text = warning["title"] ?: ""
                page.findViewById<TextView>(R.id.tv_warning_desc).text = warning["desc"] ?: ""
                warningFlipper.addView(page)
            }

            // Dots appear only for two or more warnings. Each dot is 12 dp square, with a 6 dp gap
            // before every dot except the first, which is 24 px and 12 px at density 2.
            if (warnings.size > 1) {
                layoutDots.visibility = View.VISIBLE
                for (i in warnings.indices) {
                    val dot = View(itemView.context)
                    val sizeInPx = dpToPx(12)
                    val params = LinearLayout.LayoutParams(sizeInPx, sizeInPx)
                    params.marginStart = if (i == 0) 0 else dpToPx(6)
                    dot.layoutParams = params
                    dot.setBackgroundResource(if (i == 0) R.drawable.dot_active else R.drawable.dot_inactive)

                    // Each dot captures its own index, so tapping the third dot jumps straight to
                    // page 2.
                    dot.setOnClickListener { goToPage(i) }

                    layoutDots.addView(dot)
                }
            } else {
                layoutDots.visibility = View.GONE
            }
        }

        /**
         * Marks only the dot at activeIndex as active; an index beyond the dot count leaves all of
         * them inactive.
         */
        private fun updateDots(activeIndex: Int) {
            val count = layoutDots.childCount
            for (i in 0 until count) {
                val dot = layoutDots.getChildAt(i)
                dot.setBackgroundResource(
                    if (i == activeIndex) R.drawable.dot_active else R.drawable.dot_inactive
                )
            }
        }

        /**
         * Picks the same slide direction a fling would use: forward for a higher index and
         * backward for a lower one. Tapping the current dot does nothing.
         */
        private fun goToPage(index: Int) {
            val current = warningFlipper.displayedChild
            if (index == current) return

            if (index > current) {
                warningFlipper.setInAnimation(itemView.context, R.anim.slide_right_in)
                warningFlipper.setOutAnimation(itemView.context, R.anim.slide_left_out)
            } else {
                warningFlipper.setInAnimation(itemView.context, android.R.anim.slide_in_left)
                warningFlipper.setOutAnimation(itemView.context, android.R.anim.slide_out_right)
            }
            warningFlipper.displayedChild = index
            updateDots(index)
        }

        /**
         * Clears old rows first so a recycled holder never shows another item's volumes; an empty
         * list leaves the container empty.
         */
        private fun bindVolumes(volumes: List<Map<String, Any?>>) {
            layoutVolumes.removeAllViews()
            if (volumes.isEmpty()) return

            val inflater = LayoutInflater.from(itemView.context)
            volumes.forEach { volume ->
                val row = inflater.inflate(R.layout.row_qm_volume_card, layoutVolumes, false)

                // A missing or wrongly typed field falls back to empty text or 0 percent; percent
                // accepts any Number, so Int and Double values both work.
                val name = volume["name"] as? String ?: ""
                val usedSize = volume["used"] as? String ?: ""
                val totalSize = volume["total"] as? String ?: ""
                val percentValue = (volume["percent"] as? Number)?.toFloat() ?: 0f
                val isWarning = percentValue >= STORAGE_WARNING

                row.findViewById<TextView>(R.id.tv_volume_name).text = name
                // The sizes are joined as given, with no unit conversion.
                row.findViewById<TextView>(R.id.tv_volume_usage).text = "$usedSize / $totalSize"

                val formattedPercent = String.format(Locale.getDefault(), "%.2f", percentValue)
                val percentColor = if (isWarning) {
                    ContextCompat.getColor(itemView.context, R.color.status_error)
                } else {
                    ContextCompat.getColor(itemView.context, R.color.color_dynamic_text)
                }
                val tvPercentValue = row.findViewById<TextView>(R.id.tv_volume_percent_value)
                tvPercentValue.text = formattedPercent
                tvPercentValue.setTextColor(percentColor)
                row.findViewById<TextView>(R.id.tv_volume_percent_unit).setTextColor(percentColor)

                val progressBar = row.findViewById<ProgressBar>(R.id.progress_volume)
                // Scaling by 10 keeps one decimal on the bar. For example, 85.37 becomes 853
                // (clamped to 0..1000), and it shows as 85.37 in the error colour because it is at
                // least 80.
                progressBar.progress = (percentValue * 10).toInt().coerceIn(0, 1000)
                progressBar.progressDrawable = ContextCompat.getDrawable(
                    itemView.context,
                    if (isWarning) R.drawable.bg_storage_bar_fill_warning
                    else R.drawable.bg_storage_bar_fill
                )

                layoutVolumes.addView(row)
            }
        }

        /**
         * Multiplies by screen density and truncates: 6 dp at density 1.5 is 9 px, and 12 dp at
         * density 2.75 is 33 px.
         */
        private fun dpToPx(dp: Int): Int {
            val density = itemView.context.resources.displayMetrics.density
            return (dp * density).toInt()
        }
    }
}
