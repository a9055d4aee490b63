/*
 * Holds content text with a boolean flag, both public and unset at first.
 */
package app.payload;

public class ContentFlag {
    public String content;
    public boolean flag;
}
