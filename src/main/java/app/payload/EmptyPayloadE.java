/*
 * A class with no members, used only as a distinct type.
 */
package app.payload;

public class EmptyPayloadE {
}
