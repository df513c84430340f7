/*
 * Single-method source of an object, the building block of the provider graph.
 */
package core;

public interface Provider {
    Object get();
}
