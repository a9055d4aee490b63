/*
 * An empty payload whose identity is its class and nothing else.
 */
package app.payload;

public class EmptyPayloadC {
}
