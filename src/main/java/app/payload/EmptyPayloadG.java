/*
 * An empty class, so an instance holds nothing except its type.
 */
package app.payload;

public class EmptyPayloadG {
}
