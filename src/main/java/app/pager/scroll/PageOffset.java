/*
 * Mutable pair of float offset and fraction values; fraction can be set but has no getter, so it
 * is read through the public field.
 */
package app.pager.scroll;

public final class PageOffset {
    public float offset;
    public float fraction;

    public PageOffset() {
    }

    public final float getOffset() {
        return offset;
    }

    public final void setOffset(float value) {
        this.offset = value;
    }

    public final void setFraction(float value) {
        this.fraction = value;
    }
}
