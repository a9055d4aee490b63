/*
 * Carries no fields, so any meaning comes from its class alone.
 */
package app.payload;

public class EmptyPayloadF {
}
