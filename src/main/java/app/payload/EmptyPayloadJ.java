/*
 * A stateless marker type with no fields to read or set.
 */
package app.payload;

public class EmptyPayloadJ {
}
