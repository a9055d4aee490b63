/*
 * Holds no state; instances differ from other payloads only by type.
 */
package app.payload;

public class EmptyPayloadD {
}
