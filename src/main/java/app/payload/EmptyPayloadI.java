/*
 * Declares no fields or methods, so it carries only its type identity.
 */
package app.payload;

public class EmptyPayloadI {
}
