/*
 * Removes line feeds from non-empty input, returning a plain String without spans; empty input
 * passes through unchanged via null.
 */
package app.text.filter;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.EmptyUtils;

public class NewlineStripFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        return EmptyUtils.isNotEmpty(source) ? source.toString().replace("\n", "") : null;
    }
}
