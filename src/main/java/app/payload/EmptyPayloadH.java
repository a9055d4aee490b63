/*
 * A payload with no data, told apart from the others only by class.
 */
package app.payload;

public class EmptyPayloadH {
}
