/*
 * Holds a boolean flag with a text value, false and null by default.
 */
package app.payload;

public class BoolString {
    public boolean flag;
    public String text;
}
