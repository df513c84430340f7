// Stand-in for Play services' AbstractDataBuffer (outside code): entries readable until released.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Not Iterable here, unlike Play services' data buffers; read it by index with get.
 */
public abstract class AbstractDataBuffer<T> implements AutoCloseable {
    private final List<T> entries;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public int getCount() {
        return entries.size();
    }

    public T get(int position) {
        return entries.get(position);
    }

    public void release() {
        entries.clear();
    }

    @Override
    public void close() {
        release();
    }
}
