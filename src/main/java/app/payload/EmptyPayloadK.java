/*
 * An empty payload class, so all instances are equivalent in content.
 */
package app.payload;

public class EmptyPayloadK {
}
