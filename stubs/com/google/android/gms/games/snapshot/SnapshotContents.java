// Stand-in for the games API's SnapshotContents (outside code): the bytes of an open snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
    private byte[] data;

    public SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }

    /**
     * Always true here; closed contents give false in the games API.
     */
    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
