/*
 * A mutable pair of an int value and a boolean flag, defaulting to 0 and false.
 */
package app.payload;

public class IntBoolHolder {
    public int value;

    public boolean flag;
}
