/*
 * Holds first and second strings that are passed together to its constructor.
 */
package app.payload;

public class StringPairD {
    public String first, second;
    public StringPairD(String first, String second) {
        this.first=first;
        this.second=second;
    }

}
