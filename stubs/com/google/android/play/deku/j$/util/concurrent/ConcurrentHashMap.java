// Stand-in for the relocated (desugared) ConcurrentHashMap (outside code): the JDK's own map.
package com.google.android.play.deku.j$.util.concurrent;

public class ConcurrentHashMap<K, V> extends java.util.concurrent.ConcurrentHashMap<K, V> {}
