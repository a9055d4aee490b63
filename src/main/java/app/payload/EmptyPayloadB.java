/*
 * A class with no fields, so an instance carries nothing beyond its type.
 */
package app.payload;

public class EmptyPayloadB {
}
