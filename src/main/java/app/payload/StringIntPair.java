/*
 * Couples a name with an int count, both set at construction.
 */
package app.payload;

public class StringIntPair {
    public String name;
    public int count;

    public StringIntPair(String name, int count){
        this.name = name;
        this.count = count;
    }
}
