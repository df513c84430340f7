/*
 * Marker interface with no methods, implemented by SessionNotifier, SessionState and PackListener.
 */
package oblanex;

public interface PackStateListener {
}
