/*
 * Shows rich text limited to a set number of lines, ending a longer text with an ellipsis and a
 * colored trailing label. setContent passes the text to applyContent, which lays it out with
 * buildLayout at layoutWidth. The text is then shown whole, or a shortened version is built and
 * cached. Either way the view height is fixed to the laid-out height plus vertical padding. The
 * line limit, width, ellipsis and label are set in initView and through setters, and they take
 * effect on the next setContent.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.llgic.huiyou.R;
import com.shuyu.atutillib.RichTextView;

import androidx.core.content.ContextCompat;

import app.ui.widget.ClickableLinkMovementMethod;

public class ExpandTagTextView extends RichTextView {

    public CharSequence collapsedText;
    public CharSequence content;

    public int cachedHeight;
    public int lineLimit;
    public int layoutWidth;

    public String ellipsis = "...";
    public String closeText = "  全文  ";
    public int endColor;
    public int collapsedHeight;

    public ExpandTagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Ignores every scroll request, keeping the text pinned at its origin.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    private void initView(Context context, AttributeSet attrs) {
        setLimitLine(2);
        // The screen width loses the horizontal padding here and again inside setShowWidth: a 1080
        // px screen with 16 px padding on each side stores 1016.
        setShowWidth(getScreenWidth(context) - getPaddingLeft() - getPaddingRight());
        setCloseEndText("  全文  ");
        setEllipseText("...");
        setCloseTextColor(ContextCompat.getColor(context, R.color.color_C5C5C5));
    }

    /**
     * Besides building the colored label, each call sets a transparent highlight and installs
     * ClickableLinkMovementMethod on the view.
     */
    private SpannableString getEndSpannable() {
        SpannableString spanString = new SpannableString(closeText);
        ForegroundColorSpan span = new ForegroundColorSpan(endColor);
        setHighlightColor(Color.TRANSPARENT);
        this.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Layouts are built at layoutWidth rather than the view's current width, so line counts depend
     * on setShowWidth. On API 28 and later the builder carries the view's break strategy,
     * hyphenation and fallback line spacing; older versions use the plain constructor.
     */
    public DynamicLayout buildLayout(SpannableStringBuilder text) {
        if (Build.VERSION.SDK_INT >= 28) {
            DynamicLayout.Builder builder = DynamicLayout.Builder.obtain(text, getPaint(),
                    layoutWidth);
            int getLineBreakStyle;
            getLineBreakStyle = this.getBreakStrategy();
            builder.setAlignment(Layout.Alignment.ALIGN_NORMAL).setBreakStrategy(getLineBreakStyle).setUseLineSpacingFromFallbacks(true)
                    .setHyphenationFrequency(this.getHyphenationFrequency()).setIncludePad(true)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
            return builder.build();
        } else {
            return new DynamicLayout(text, getPaint(), layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        }
    }

    // 原样返回文本
    public final SpannableStringBuilder wrapText(SpannableStringBuilder spannableString) {
        return spannableString;
    }

    public final void applyContent(CharSequence text, boolean isExpand) {
        //文本变化，导致高度需要重新计算
        if (this.content == null || !this.content.equals(text)) {
            this.content = text;
            collapsedHeight = 0;
            cachedHeight = 0;
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        // 获取总的布局文本
        DynamicLayout textLayout = buildLayout(spannable);

        int lineCount = textLayout.getLineCount();
        // Text that fits keeps its spans, since the builder wraps the original CharSequence.
        if (lineCount <= lineLimit) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder = wrapText(spannableStringBuilder);
            setText(spannableStringBuilder);
            int fullHeight = textLayout.getHeight() + getPaddingTop() + getPaddingBottom();
            setHeight(fullHeight);
        } else {
            if (collapsedHeight == 0) {
                // Lines count from 0, so getLineEnd(lineLimit) is the end of the line after the
                // limit: with a limit of 2, the first attempt keeps three lines' worth of text.
                int textPos = textLayout.getLineStart(lineLimit);
                int lineEnd = textLayout.getLineEnd(lineLimit);
                // Cutting through toString() drops any spans of the original text from the
                // collapsed version.
                collapsedText = text.toString().substring(0, lineEnd);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(collapsedText);
                spannableStringBuilder.append(ellipsis).append(getEndSpannable());
                DynamicLayout dynamicLayout = buildLayout(spannableStringBuilder);
                getLayout();
                // 截短文本，直到加上省略号和结尾文字后不超过限制行数
                int maxLengthToMeasure = lineEnd;
                // Each pass drops one trailing character and lays out the text again with the
                // ellipsis and label, stopping once it fits in lineLimit lines.
                while (dynamicLayout.getLineCount() > lineLimit) {
                    maxLengthToMeasure--; // 减去一个字符
                    collapsedText = text.toString().substring(0, maxLengthToMeasure);
                    spannableStringBuilder.clear();
                    spannableStringBuilder.append(collapsedText).append(ellipsis).append(getEndSpannable());
                    dynamicLayout = buildLayout(spannableStringBuilder);
                }
                collapsedHeight = dynamicLayout.getHeight() + getPaddingTop() + getPaddingBottom();
            }
            // Runs on every call, so a cached collapsedText is rebuilt with the current ellipsis
            // and label.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(collapsedText);

            spannableStringBuilder.append(ellipsis).append(getEndSpannable());
            spannableStringBuilder = wrapText(spannableStringBuilder);
            setText(spannableStringBuilder);
            setHeight(collapsedHeight);
        }
    }

    public void setCloseEndText(String endText) {
        this.closeText = endText;
    }

    public void setCloseTextColor(int color) {
        this.endColor = color;
    }

    public void setContent(CharSequence content) {
        applyContent(content, false);
    }

    public void setEllipseText(String text) {
        this.ellipsis = text;
    }

    public void setLimitLine(int limitLine) {
        this.lineLimit = limitLine;
    }

    public void setShowWidth(int layoutWidth) {
        // Stores the width minus the horizontal padding; buildLayout uses this value.
        this.layoutWidth = layoutWidth - getPaddingLeft() - getPaddingRight();
    }

}
