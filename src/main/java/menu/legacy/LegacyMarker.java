/*
 * Empty deprecated marker interface with no members.
 */
package menu.legacy;

@Deprecated
public interface LegacyMarker {
}
