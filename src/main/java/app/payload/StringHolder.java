/*
 * Wraps one string value that is set by the constructor and can be changed afterwards.
 */
package app.payload;

public class StringHolder {
    public StringHolder(String value) {
        this.value=value;
    }
    public String value;
}
