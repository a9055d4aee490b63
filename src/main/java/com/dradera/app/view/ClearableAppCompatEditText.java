/*
 * An edit field that shows its trailing compound icon only while it holds text, and clears the
 * text when that icon is tapped. The constructor captures the icon once from the layout and hides
 * it at once. A text watcher then calls updateClearIcon on every change, which swaps the right
 * drawable between the captured icon and null. onTouchEvent reads whichever right drawable is set
 * now, so a hidden icon cannot be tapped.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框：右侧图标（布局里的 drawableRight/End）只在有内容时显示，点它清空内容。
 */
public class ClearableAppCompatEditText extends AppCompatEditText {
    /**
     * Keeps the captured icon even while it is hidden; when it is null, updateClearIcon returns
     * early and the icon is never shown.
     */
    public Drawable clearDrawable;

    public ClearableAppCompatEditText(Context context) {
        this(context, null);
    }

    public ClearableAppCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearableAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Prefers the relative end drawable and falls back to the absolute right one, so a layout
        // using either drawableEnd or drawableRight supplies the icon.
        clearDrawable = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // A non-focusable field never shows the icon, so it cannot be cleared by a tap.
        boolean show = getText() != null && getText().length() > 0 && isFocusable();
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
