/*
 * Holds a single mutable int value supplied at construction.
 */
package app.payload;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
