/*
 * Holds two strings, first and second, with no constructor, so both start null.
 */
package app.payload;

public class StringPairB {
    public String first, second;
}
