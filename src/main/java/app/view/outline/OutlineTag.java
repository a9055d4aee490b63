/*
 * Empty type held in OutlineHolder.tag; it carries no state or behavior.
 */
package app.view.outline;

public class OutlineTag {
}
