// Stand-in for the atutillib @-mention library (com.shuyu.atutillib, not served by a registry):
// a TextView that shows text with its "@nickname" mentions coloured and tappable.
package com.shuyu.atutillib;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.shuyu.atutillib.listener.SpanAtUserCallBack;
import com.shuyu.atutillib.model.UserModel;

import java.util.List;

public class RichTextView extends TextView {

    private int atColor = 0xFF0000FF;
    private SpanAtUserCallBack spanAtUserCallBack;

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAtColor(int atColor) {
        this.atColor = atColor;
    }

    public void setSpanAtUserCallBackListener(SpanAtUserCallBack callBack) {
        this.spanAtUserCallBack = callBack;
    }

    /**
     * Shows text; each "@nickname" of a user in nameList is coloured and reports a tap to the callback.
     */
    public void setRichText(String text, List<UserModel> nameList, List<?> topicList) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (nameList != null) {
            for (final UserModel user : nameList) {
                if (user == null || user.getAit_nickname() == null) continue;
                String mention = "@" + user.getAit_nickname();
                int from = 0;
                int index;
                while ((index = builder.toString().indexOf(mention, from)) >= 0) {
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (spanAtUserCallBack != null) spanAtUserCallBack.onClick(widget, user);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(atColor);
                        }
                    }, index, index + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    from = index + mention.length();
                }
            }
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(builder);
    }
}
