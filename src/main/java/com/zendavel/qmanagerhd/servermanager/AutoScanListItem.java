/*
 * Shows one scanned NAS row and turns a tap into a Message for the handler its owner sets. The
 * child views are looked up only in onFinishInflate, so the text and icon setters work only on an
 * inflated row. The arg1 sent on a tap is whatever setPosition stored last, so a reused row must
 * be given its new position before it is tapped.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

/**
 * Row view for one NAS found by the local scan: its icon, name and address. A tap is reported to
 * the click handler as a Message whose arg1 is this row's position.
 */
public class AutoScanListItem extends LinearLayout {
    /**
     * Stays 0 until setPosition is called, so a tap before that reports position 0.
     */
    private int position;
    private Handler mClickItemNotifyHandler = null;
    private ImageView mIcon;
    private TextView mName;
    private TextView mHost;

    public AutoScanListItem(Context context) {
        super(context);
    }

    public AutoScanListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScanListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = findViewById(R.id.iv_icon_autoscan);
        mName = findViewById(R.id.tv_name_autoscan);
        mHost = findViewById(R.id.tv_hostip);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler set, taps are ignored.
                if (mClickItemNotifyHandler != null) {
                    // Only arg1 is filled; what and the other fields keep their defaults from the
                    // obtained message.
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    mClickItemNotifyHandler.sendMessage(msg);
                }
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setServerName(String name) {
        mName.setText(name);
    }

    public void setServerHost(String host) {
        mHost.setText(host);
    }

    public void setImageResource(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setClickItemNotifyHandler(Handler handler) {
        mClickItemNotifyHandler = handler;
    }
}
