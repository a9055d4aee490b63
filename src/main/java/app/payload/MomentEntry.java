/*
 * Pairs a text string with a MomentModel, both supplied together at construction.
 */
package app.payload;

import com.dradera.app.model.MomentModel;

public class MomentEntry {
    public MomentEntry(String text, MomentModel moment) {
        this.text=text;
        this.moment=moment;
    }
    public String text;
    public MomentModel moment;

}
