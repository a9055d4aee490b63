/*
 * Calls three InputFilter implementations directly with the (source, start, end, dest, dstart,
 * dend) arguments an EditText would pass. A null result keeps the typed text as it is, and any
 * other result replaces it. Robolectric supplies the text classes and counts the toasts.
 */
package app.text.filter;

import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TextFiltersTest {

    @Test
    public void emojiFilterDropsSurrogatePairsAndWarns() {
        // Indexes 0 to 4 cover one character, a two-char surrogate pair and another character;
        // only the pair is dropped.
        CharSequence out = new EmojiFilter().filter("好\uD83D\uDE00的", 0, 4, new SpannedString(""), 0, 0);
        assertEquals("好的", out.toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void maxLengthFilterKeepsWhatFitsAndRejectsWhenFull() {
        MaxLengthFilter filter = new MaxLengthFilter(5);
        SpannableStringBuilder dest = new SpannableStringBuilder("abc");
        assertNull(filter.filter("d", 0, 1, dest, 3, 3));
        // "abc" leaves 5 - 3 = 2 free places, so "defg" is cut to "de".
        assertEquals("de", filter.filter("defg", 0, 4, dest, 3, 3).toString());
        // replacing two characters frees their room
        assertNull(filter.filter("xy", 0, 2, new SpannableStringBuilder("abcde"), 1, 3));
        // With dest already full, the filter returns an empty replacement instead of null, so the
        // typed text is dropped.
        assertEquals("", filter.filter("z", 0, 1, new SpannableStringBuilder("abcde"), 5, 5));
        // a cut that would split a surrogate pair backs off one character
        assertEquals("", filter.filter("\uD83D\uDE00", 0, 2, new SpannableStringBuilder("abcd"), 4, 4));
    }

    @Test
    public void newlineStripFilterRemovesLineFeeds() {
        assertEquals("ab", new NewlineStripFilter().filter("a\nb", 0, 3, new SpannedString(""), 0, 0));
        assertNull(new NewlineStripFilter().filter("", 0, 0, new SpannedString(""), 0, 0));
    }
}
