/*
 * Stores the position given to the constructor in its public index field.
 */
package app.payload;

public class PositionHolder {
    public int index;
    public PositionHolder(int position) {
        this.index=position;
    }
}
