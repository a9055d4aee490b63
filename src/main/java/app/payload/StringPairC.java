/*
 * Holds two strings, first and second, both filled by the constructor.
 */
package app.payload;

public class StringPairC {
    public String first, second;

    public StringPairC(String first, String second) {
        this.first=first;
        this.second=second;
    }
}
