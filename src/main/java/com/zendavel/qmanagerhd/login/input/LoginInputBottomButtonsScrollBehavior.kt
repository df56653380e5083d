/*
 * A CoordinatorLayout behavior that fades a second row of login buttons out on downward nested
 * scrolls and back in on upward ones. On the first nested scroll start it looks up the row's group
 * and three views by id and caches them. It also pads the scroll view's bottom by the height of
 * the button area. Only vertical scrolls are accepted. onNestedScroll picks the fade direction
 * from dyConsumed, and fadeInOutSecondLine animates the cached views' alpha together, changing
 * group visibility when a fade-in starts or a fade-out ends.
 */
package com.zendavel.qmanagerhd.login.input

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.zendavel.qmanager.R

class LoginInputBottomButtonsScrollBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * These fields stay null until the first onStartNestedScroll fills them.
     */
    private var secondLineGroup: Group? = null
    private var scanQrCode: View? = null
    private var loginWthQnapId: View? = null
    private var loginQidInfo: View? = null
    private var groupViewList: List<View?>? = null
    private var secondLineAnimator: AnimatorSet? = null
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // The lookup runs once, keyed on the group. If the group is never found, the lookup and
        // the padding repeat on every scroll start.
        if (secondLineGroup == null) {
            secondLineGroup =
                coordinatorLayout.findViewById(R.id.group_second_line)
            scanQrCode =
                coordinatorLayout.findViewById(R.id.btn_scan_qrcode)
            loginWthQnapId =
                coordinatorLayout.findViewById(R.id.btn_login_with_qnap_id)
            loginQidInfo =
                coordinatorLayout.findViewById(R.id.iv_qid_login_info)

            groupViewList = listOf(scanQrCode, loginWthQnapId, loginQidInfo)

            val buttonGroupLayout =
                coordinatorLayout.findViewById<View>(R.id.cl_button_groups)
            // The height is 0 when the button area is missing or not yet laid out, and then the
            // padding is skipped. Once the group has been found, the padding is not retried.
            val bottomButtonsHeight = buttonGroupLayout?.height ?: 0

            if (bottomButtonsHeight > 0) {
                val scrollView =
                    coordinatorLayout.findViewById<View>(R.id.ns_input_server)

                scrollView.setPadding(
                    scrollView.paddingLeft, scrollView.paddingTop,
                    scrollView.paddingRight, bottomButtonsHeight
                )
            }
        }

        // Kotlin's infix `and` binds tighter than `!=`. With SCROLL_AXIS_VERTICAL (2), a vertical
        // scroll gives 2 != 0, true, and a horizontal one (1) gives 0, false.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        super.onNestedScroll(
            coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
            dyUnconsumed, type, consumed
        )
        // Positive dyConsumed is a downward scroll. The visibility and running checks keep a new
        // animation from starting on every scroll event once the row is in or heading to the target state.
        secondLineGroup?.let {
            if (dyConsumed > 0) {
                if (secondLineGroup?.visibility == View.VISIBLE && secondLineAnimator?.isRunning != true) {
                    fadeInOutSecondLine(false)
                }
            } else if (dyConsumed < 0 && secondLineGroup?.visibility == View.GONE) {
                fadeInOutSecondLine(true)
            }
        }
    }

    private fun fadeInOutSecondLine(fadeIn: Boolean) {
        // Each animator runs from the view's current alpha to 1 or 0.
        val animatorList = groupViewList?.filterNotNull()?.mapTo(mutableListOf<Animator>()) {
            ObjectAnimator.ofFloat(it, "alpha", if (fadeIn) 1f else 0f)
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorList)
        animatorSet.duration = 200
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The row is hidden only after the 200 ms fade-out ends.
                if (!fadeIn) secondLineGroup?.visibility = View.GONE
            }
        })
        // The group is made visible before the animation starts so the fade-in can be seen.
        if (fadeIn) secondLineGroup?.visibility = View.VISIBLE
        // The set is kept so onNestedScroll can check isRunning.
        secondLineAnimator = animatorSet
        animatorSet.start()
    }
}
