/*
 * Builds the chat screen in code and wires it to the view model. onViewCreated applies the config
 * and then collects messages, busy and navigation from the view model, so each emission redraws
 * the list, toggles the send button or forwards a screen. Typed text, the send button, the welcome
 * cards and the suggestion sheet all end in viewModel.sendMessage. Confirm buttons report their
 * item's position back to the view model. View references live only from onViewCreated to
 * onDestroyView.
 */
package com.lanmetro.base.uiv2.aichat.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanmetro.base.uiv2.R
import com.lanmetro.base.uiv2.aichat.core.QBU_AiChatConfig
import com.lanmetro.base.uiv2.aichat.core.QBU_ChatItem
import com.lanmetro.base.uiv2.common.ext.collectWhenViewStarted
import com.lanmetro.base.uiv2.common.ext.findToolbarOwner

/**
 * The AI chat screen: a welcome panel with suggestion cards while the conversation is empty, the
 * message list (rich answers and confirm items drawn by the config's view holder factories), and
 * the input line. The subclass sets [config] and supplies the view model in [provideViewModel]
 * before this class's onViewCreated runs; screens the executor asks for arrive in
 * [onNavigationAction]. A line picked in the suggestion sheet (a child of this fragment) is sent as
 * the user's message.
 */
abstract class QBU_AiChatFragment : Fragment() {

    /** What the chat shows and runs; set by the subclass before super.onViewCreated. */
    var config: QBU_AiChatConfig? = null

    /** The conversation, from [provideViewModel]. */
    protected val viewModel: QBU_BaseAiChatViewModel by lazy { provideViewModel() }

    /**
     * Called at most once, by the lazy viewModel on its first read. In this class that first read
     * is applyConfig in onViewCreated, unless the subclass reads viewModel earlier.
     */
    abstract fun provideViewModel(): QBU_BaseAiChatViewModel

    /** The executor asked to open a screen of the app; the base only notes it. */
    open fun onNavigationAction(action: String, extras: Map<String, Any?>?) {
        // Subclasses override this to open the screen; the base only writes a log line and shows
        // nothing.
        Log.i(TAG, "navigation action not handled: $action")
    }

    /**
     * These view references are set in onViewCreated and cleared in onDestroyView, so the fragment
     * holds no views of a destroyed layout.
     */
    private var welcome: View? = null
    private var input: EditText? = null
    private var send: Button? = null
    private var adapter: ChatAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The welcome panel and the message list both take height 0 with weight 1. The
            // messages collector hides one of them, so the visible one fills the space above the
            // input row.
            addView(ScrollView(ctx).apply { id = R.id.qbu_aichat_welcome }, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(RecyclerView(ctx).apply {
                id = R.id.rv_chat_messages
                // stackFromEnd keeps a short conversation pinned to the bottom, next to the input
                // line.
                layoutManager = LinearLayoutManager(ctx).apply { stackFromEnd = true }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(ctx, 8), dp(ctx, 4), dp(ctx, 8), dp(ctx, 4))
                addView(EditText(ctx).apply {
                    id = R.id.qbu_aichat_input
                    setHint(R.string.qbu_aichat_input_hint)
                    // The field is single line so the keyboard offers a send key instead of a new
                    // line. That send key reaches the editor action listener set in onViewCreated.
                    imeOptions = EditorInfo.IME_ACTION_SEND
                    isSingleLine = true
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(Button(ctx).apply {
                    id = R.id.qbu_aichat_send
                    setText(R.string.qbu_aichat_send)
                })
            })
            // Its text and visibility are set in onViewCreated, and it is hidden when the config's
            // disclaimer is empty.
            addView(TextView(ctx).apply {
                id = R.id.qbu_aichat_disclaimer
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(dp(ctx, 8), 0, dp(ctx, 8), dp(ctx, 4))
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a config nothing is wired: the welcome panel stays empty, and neither the button
        // nor the keyboard send anything.
        val config = config ?: return
        // The view model gets the config before any of its flows are collected below.
        viewModel.applyConfig(config)
        if (config.title.isNotEmpty()) findToolbarOwner().setTitle(config.title)
        view.setBackgroundColor(config.colorConfig.backgroundColor)
        view.findViewById<TextView>(R.id.qbu_aichat_disclaimer).apply {
            text = config.disclaimerText
            visibility = if (config.disclaimerText.isEmpty()) View.GONE else View.VISIBLE
        }
        val welcomeView = view.findViewById<ScrollView>(R.id.qbu_aichat_welcome)
        // The ScrollView takes the welcome content as its single child. It is rebuilt on every new
        // view, so a returning fragment does not add a second one.
        welcomeView.addView(buildWelcome(view.context, config))
        welcome = welcomeView
        val list = view.findViewById<RecyclerView>(R.id.rv_chat_messages)
        val chatAdapter = ChatAdapter(config)
        adapter = chatAdapter
        list.adapter = chatAdapter
        input = view.findViewById(R.id.qbu_aichat_input)
        send = view.findViewById<Button>(R.id.qbu_aichat_send).apply { setOnClickListener { sendInput() } }
        input?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendInput()
                true
            } else {
                false
            }
        }
        // The listener sits on childFragmentManager and is tied to the view's lifecycle. The sheet
        // must therefore be shown through this fragment's childFragmentManager, whose results it
        // then receives as its parent manager.
        childFragmentManager.setFragmentResultListener(QBU_AiSuggestionBottomSheet.REQUEST_KEY, viewLifecycleOwner) { _, bundle ->
            bundle.getString(QBU_AiSuggestionBottomSheet.RESULT_QUERY)?.let { viewModel.sendMessage(it) }
        }
        // On each emission the welcome panel shows only for an empty list and the message list
        // only otherwise. The whole list is resubmitted, and the view scrolls to the last item;
        // for example, with 3 items it scrolls to position 2.
        collectWhenViewStarted(viewModel.messages) { items ->
            welcome?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            list.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            chatAdapter.submit(items)
            if (items.isNotEmpty()) list.scrollToPosition(items.size - 1)
        }
        // The button is disabled while busy. sendInput checks busy as well, because the keyboard's
        // send key bypasses the button.
        collectWhenViewStarted(viewModel.busy) { busy -> send?.isEnabled = !busy }
        // Each navigation emission is destructured into the action name and its extras.
        collectWhenViewStarted(viewModel.navigation) { (action, extras) -> onNavigationAction(action, extras) }
    }

    /**
     * Blank text is ignored. While busy, the text is also left in the field so it is not lost. The
     * field is cleared before sending, so a fast second tap finds it empty.
     */
    private fun sendInput() {
        val field = input ?: return
        val text = field.text.toString()
        if (text.isBlank() || viewModel.busy.value) return
        field.setText("")
        viewModel.sendMessage(text)
    }

    /**
     * Clearing the adapter also drops the config the adapter holds, until the next onViewCreated
     * builds a new one.
     */
    override fun onDestroyView() {
        welcome = null
        input = null
        send = null
        adapter = null
        super.onDestroyView()
    }

    /**
     * Builds the title in 22sp and the subtitle, then one tappable card per suggestion card with
     * 8dp between cards. A tapped card sends its query exactly like typed text. An iconRes of 0
     * means the card has no icon.
     */
    private fun buildWelcome(ctx: Context, config: QBU_AiChatConfig): View = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(ctx, 16), dp(ctx, 24), dp(ctx, 16), dp(ctx, 16))
        addView(TextView(ctx).apply {
            text = config.welcomeTitle
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            setTextColor(config.colorConfig.responseTextColor)
        })
        addView(TextView(ctx).apply {
            text = config.welcomeSubtitle
            setTextColor(config.colorConfig.responseTextColor)
            setPadding(0, dp(ctx, 4), 0, dp(ctx, 16))
        })
        for (card in config.suggestionCards) {
            addView(LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(ctx, 12), dp(ctx, 12), dp(ctx, 12), dp(ctx, 12))
                background = bubble(ctx, config.colorConfig.aiBubbleBackground)
                isClickable = true
                setOnClickListener { viewModel.sendMessage(card.query) }
                if (card.iconRes != 0) {
                    addView(ImageView(ctx).apply { setImageResource(card.iconRes) },
                        LinearLayout.LayoutParams(dp(ctx, 24), dp(ctx, 24)))
                }
                addView(LinearLayout(ctx).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(dp(ctx, 12), 0, 0, 0)
                    addView(TextView(ctx).apply {
                        text = card.title
                        setTextColor(config.colorConfig.responseTextColor)
                    })
                    addView(TextView(ctx).apply {
                        text = card.label
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    })
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = dp(ctx, 8)
            })
        }
    }

    /** The chat list: built-in bubbles for plain items, the config's factories for the others. */
    private inner class ChatAdapter(private val config: QBU_AiChatConfig) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<QBU_ChatItem> = emptyList()

        /**
         * Replaces the list and redraws every row, because there is no diffing. A new message
         * therefore rebinds all rows.
         */
        fun submit(list: List<QBU_ChatItem>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        /**
         * The view type is the enum ordinal, which onCreateViewHolder turns back into the Type, so
         * each Type gets its own holders.
         */
        override fun getItemViewType(position: Int): Int = items[position].type.ordinal

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val type = QBU_ChatItem.Type.values()[viewType]
            // A factory registered for a type replaces the built-in bubble for every item of that
            // type, including USER or CONFIRM.
            config.viewHolderFactories[type]?.let { return it.createViewHolder(parent) }
            return BubbleHolder(parent.context, type)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val factory = config.viewHolderFactories[item.type]
            // Holders made by a factory are bound by that factory, and built-in bubbles bind
            // themselves.
            if (factory != null && holder !is BubbleHolder) {
                factory.bindViewHolder(holder, item)
            } else if (holder is BubbleHolder) {
                holder.bind(item)
            }
        }

        /** A plain bubble: the user's words on the right, the assistant's on the left. */
        private inner class BubbleHolder(ctx: Context, val type: QBU_ChatItem.Type) : RecyclerView.ViewHolder(LinearLayout(ctx)) {
            private val row = itemView as LinearLayout
            private val text = TextView(ctx)
            private val buttons = LinearLayout(ctx)
            private val confirm = Button(ctx)
            private val cancel = Button(ctx)

            /**
             * The layout is fixed per type at creation, which is safe because holders are never
             * shared across view types.
             */
            init {
                row.orientation = LinearLayout.VERTICAL
                row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                row.setPadding(dp(ctx, 12), dp(ctx, 4), dp(ctx, 12), dp(ctx, 4))
                val colors = config.colorConfig
                val user = type == QBU_ChatItem.Type.USER
                row.gravity = if (user) Gravity.END else Gravity.START
                // A LOADING row shows only a 24dp spinner. Its text view is never added, so bind
                // has no visible effect on it.
                if (type == QBU_ChatItem.Type.LOADING) {
                    row.addView(ProgressBar(ctx), LinearLayout.LayoutParams(dp(ctx, 24), dp(ctx, 24)))
                } else {
                    text.setPadding(dp(ctx, 12), dp(ctx, 8), dp(ctx, 12), dp(ctx, 8))
                    text.background = bubble(ctx, if (user) colors.userBubbleColor else colors.aiBubbleBackground)
                    text.setTextColor(when (type) {
                        QBU_ChatItem.Type.USER -> colors.userTextColor
                        // Error text uses a fixed red rather than a config colour.
                        QBU_ChatItem.Type.ERROR -> 0xffd32f2f.toInt()
                        else -> colors.responseTextColor
                    })
                    row.addView(text)
                }
                // Cancel is added before confirm, so confirm sits on the right.
                if (type == QBU_ChatItem.Type.CONFIRM) {
                    buttons.orientation = LinearLayout.HORIZONTAL
                    buttons.addView(cancel)
                    buttons.addView(confirm)
                    row.addView(buttons)
                    // The position is looked up at click time. A click while the holder has no
                    // adapter position, such as during a rebind, is dropped.
                    confirm.setOnClickListener { position()?.let { viewModel.handleConfirmClick(it) } }
                    cancel.setOnClickListener { position()?.let { viewModel.handleCancelClick(it) } }
                }
            }

            private fun position(): Int? = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }

            fun bind(item: QBU_ChatItem) {
                text.text = item.text
                // Items with empty text, such as the ASSISTANT items made from a SilentNavigation
                // result, hide the bubble entirely.
                text.visibility = if (item.text.isEmpty()) View.GONE else View.VISIBLE
                if (type == QBU_ChatItem.Type.CONFIRM) {
                    // Null labels fall back to the platform's OK and Cancel strings. When
                    // buttonsEnabled is false, both buttons are greyed out.
                    confirm.text = item.confirmLabel ?: itemView.context.getString(android.R.string.ok)
                    cancel.text = item.cancelLabel ?: itemView.context.getString(android.R.string.cancel)
                    confirm.isEnabled = item.buttonsEnabled
                    cancel.isEnabled = item.buttonsEnabled
                }
            }
        }
    }

    private companion object {
        const val TAG = "QBU_AiChatFragment"

        /**
         * Converts dp to pixels and truncates the result; for example, 12dp at density 2.625 is
         * 31.5, which becomes 31px.
         */
        fun dp(ctx: Context, value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()

        /**
         * Each call returns a new drawable with 12dp corners, so views never share one background.
         */
        fun bubble(ctx: Context, color: Int) = GradientDrawable().apply {
            cornerRadius = dp(ctx, 12).toFloat()
            setColor(color)
        }
    }
}
