/*
 * Wraps one index, and the constructor always overwrites the 0 initializer.
 */
package app.payload;

public class IntIndex {

    public int index =0;

    public IntIndex(int index) {
        this.index =index;
    }
}
