package com.lanmetro.base.uiv2.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView for rich text inside lists (ticket replies): its content is as tall as it needs, so
 * the list around it scrolls, not the view itself.
 */
public class QBU_WebView extends WebView {
    public QBU_WebView(Context context) {
        super(context);
    }

    public QBU_WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec : expand);
    }
}
