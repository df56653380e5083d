/*
 * Adapts the final NAS-initialization screen for access-point mode. After the base setup, it reads
 * isApMode from the host activity and copies it into the Behavior given to the superclass. In AP
 * mode it also marks initialization complete, stores the shared form's NAS name, user name and
 * password in ApFlowState, and swaps the screen texts. Outside AP mode only the flag is set.
 */
package com.zendavel.qmanagerhd.qts.NasInit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.servermanager.AddServerActivity
import com.lanmetro.base.uiv2.fragment.nasinit.FinishFragmentBehavior
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitFinishFragment
import com.lanmetro.base.uiv2.fragment.nasinit.SharedFormViewModel

class NasInitFinishFragment : QBU_NasInitFinishFragment(Behavior()) {

    /**
     * Scoped to the host activity, so every fragment of that activity sees the same instance.
     */
    private val sharedVM: SharedFormViewModel by activityViewModels()

    // ── 行為類別：AP 模式下不跳 AddServerActivity ────────────────
    class Behavior : FinishFragmentBehavior {
        // null = 不跳轉自訂 Activity
        override fun getEditServerActivityClass(): Class<*>? {
            // apMode starts false, so AddServerActivity is returned until doOnViewCreated sets the
            // flag.
            return if (apMode) null else AddServerActivity::class.java
        }

        var apMode: Boolean = false
    }

    // ── onViewCreated：AP 模式下記錄初始化結果並調整文字 ──
    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        // A host that isn't NasInitActivity leaves apMode false and skips everything below.
        val nasInitActivity = activity as? NasInitActivity ?: return
        (behavior as? Behavior)?.apMode = nasInitActivity.isApMode

        // Below this point, null form fields are stored as empty strings.
        if (!nasInitActivity.isApMode) return

        // 標記 init 已完成
        nasInitActivity.initCompleted = true

        // 儲存 NAS 資訊
        ApFlowState.initResult = (ApFlowState.InitResult(
            true,
            sharedVM.nasName  ?: "",
            sharedVM.userName  ?: "",
            sharedVM.password  ?: ""
        ))

        // 更新 UI 文字
        applyApWording(view)
    }

    // ── AP 模式文字 ─────────────────────────────────
    private fun applyApWording(view: View) {
        // The ?. calls skip any of these views missing from the layout.
        view.findViewById<TextView>(R.id.tvTitle)?.setText(R.string.ap_hotspot_init_finish_title)
        view.findViewById<TextView>(R.id.tvSubtitle)?.setText(R.string.ap_hotspot_init_finish_message)
        view.findViewById<Button>(R.id.btnLoginNas)?.setText(R.string.ap_hotspot_init_finish_continue)
        // 隱藏返回首頁按鈕
        view.findViewById<Button>(R.id.btnBackHome)?.visibility = View.GONE
    }
}
