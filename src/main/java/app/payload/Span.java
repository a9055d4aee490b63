/*
 * Holds the start and end of a range, both -1 unless given to the second constructor.
 */
package app.payload;

public class Span {
    public int start = -1, end = -1;
    public Span() {}
    public Span(int start,int end) {
        this.start = start; this.end = end;
    }
}
