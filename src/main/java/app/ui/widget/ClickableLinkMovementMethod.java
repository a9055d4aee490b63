/*
 * Handles taps on ClickableSpans in a TextView and passes taps elsewhere to the parent view. On
 * down or up it maps the touch to a character offset and looks for a span there. A found span is
 * selected on down and clicked on up. With no span it clears the selection, performs a click on
 * the parent on up, and does not consume the event.
 */
package app.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 解决TextView点击之后，自身不处理，让父控件处理事件
 *
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {


    public static ClickableLinkMovementMethod instance;

    /**
     * Created on the first call and reused by every later caller.
     */
    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean ret = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removes padding and adds scroll offset, turning view coordinates into layout
            // coordinates so the line and offset lookups hit the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                ret = true;

                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Highlighting the span on down gives feedback until the matching up event
                    // performs the click.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }

            } else {
                Selection.removeSelection(buffer);

                // The parent is cast to ViewGroup and clicked, so tapping plain text acts like
                // tapping the containing item.
                if (widget.getParent() != null && action == MotionEvent.ACTION_UP) {
                    ((ViewGroup) widget.getParent()).performClick();
                }
                return false;
            }
        }
        // Move and cancel events fall through to Touch.onTouchEvent, which keeps scrolling of the
        // text working.
        if (!ret) {
            return Touch.onTouchEvent(widget, buffer, event);
        }

        return ret;
    }
}
