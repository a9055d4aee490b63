/*
 * A small text overlay whose text size, text colour and background colour are fixed in the
 * constructor, so the same attributes set in XML are overridden.
 */
package com.dradera.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 网页调试信息浮层，默认隐藏
 */
public class WebDebugView extends TextView {

    public WebDebugView(Context context) {
        this(context, null);
    }

    public WebDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(10);
        setBackgroundColor(0x99000000);
        setTextColor(0xFFFFFFFF);
    }
}
