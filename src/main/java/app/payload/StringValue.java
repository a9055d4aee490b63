/*
 * Holds a single public string field with no constructor, null until assigned.
 */
package app.payload;

public class StringValue {
    public String value;
}
