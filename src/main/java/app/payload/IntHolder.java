/*
 * Wraps one int that is set by the constructor and can be changed afterwards.
 */
package app.payload;

public class IntHolder {
    public IntHolder(int code) {
        this.value=code;
    }
    public int value;
}
