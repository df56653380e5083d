/*
 * Shows one full-size ImageView page per Drawable in a RecyclerView-backed pager and, when a tap
 * handler is set, reports single taps with the tapped view and touch coordinates. The drawable
 * list and handler are both set from outside, and setDrawableList makes no notify call, so the
 * pager shows new items only after a refresh is triggered elsewhere. The dot helpers work on a
 * separate container: initDots builds one unselected dot per page, and updateDotState only
 * restyles the dots already there, so initDots must run first.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor

import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zendavel.qmanager.R

class NasDeviceViewPagerAdapter(
    private val scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
) : RecyclerView.Adapter<NasDeviceViewPagerAdapter.ImageVH>() {
    private var drawableList: List<Drawable> = emptyList()

    /**
     * This is read when a page is bound, so setting it later affects only pages bound after that.
     */
    var onImageTap: ((imageView: ImageView, x: Float, y: Float) -> Unit)? = null


    class ImageVH(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageVH {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = this@NasDeviceViewPagerAdapter.scaleType
        }
        return ImageVH(imageView)
    }

    override fun onBindViewHolder(holder: ImageVH, position: Int) {
        // The position maps straight to a list index, which stays in range because getItemCount
        // also reads drawableList.
        holder.imageView.setImageDrawable(drawableList[position])

        // Setup gesture detection for tap
        onImageTap?.let { tapHandler ->
            val gestureDetector = GestureDetector(
                holder.imageView.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        tapHandler(holder.imageView, e.x, e.y)
                        return true
                    }

                    override fun onDown(e: MotionEvent): Boolean {
                        return true // Required to start detection
                    }
                })
            holder.imageView.setOnTouchListener { v, event ->
                gestureDetector.onTouchEvent(event)
            }
        } ?: holder.imageView.setOnTouchListener(null)
    }

    override fun getItemCount(): Int = drawableList.size

    fun setDrawableList(drawableList: List<Drawable>) {
        this.drawableList = drawableList
    }

    fun initDots(dotsContainer: ViewGroup, count: Int) {
        dotsContainer.removeAllViews()
        for (i in 0 until count) {
            val dot = ImageView(dotsContainer.context)
            dot.setImageResource(R.drawable.dot_unselected)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // These margins are in pixels, so the gap between dots depends on screen density.
            params.marginStart = 6
            params.marginEnd = 6
            dot.layoutParams = params
            dotsContainer.addView(dot)
        }
    }

    fun updateDotState(dotsContainer: ViewGroup, selectedPosition: Int) {
        // Children that are not ImageViews are skipped, and a selectedPosition outside 0 until
        // childCount leaves every dot unselected.
        for (i in 0 until dotsContainer.childCount) {
            val dot = dotsContainer.getChildAt(i) as? ImageView
            dot?.setImageResource(
                if (i == selectedPosition) R.drawable.dot_selected else R.drawable.dot_unselected
            )
        }
    }
}
