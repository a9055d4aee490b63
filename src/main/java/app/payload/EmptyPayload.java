/*
 * Carries no data, so only its type tells it apart from other payloads.
 */
package app.payload;

public class EmptyPayload {
}
