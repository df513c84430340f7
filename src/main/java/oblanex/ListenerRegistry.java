/*
 * Empty PackStateListener that adds no members of its own.
 */
package oblanex;

public final class ListenerRegistry implements PackStateListener {
}
