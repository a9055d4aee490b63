/*
 * Holds two mutable ints, first and second, both set by the constructor.
 */
package app.payload;

public class IntPair {
    public int first, second;

    public IntPair(int first, int second) {
        this.first=first;
        this.second=second;
    }
}
