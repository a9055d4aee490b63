/*
 * Holds two public strings, first and second, which stay null until assigned.
 */
package app.payload;

public class StringPair {
    public String first, second;
}
