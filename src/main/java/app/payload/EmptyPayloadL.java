/*
 * Holds nothing, so only its class distinguishes it from other payloads.
 */
package app.payload;

public class EmptyPayloadL {
}
