// Stand-in for the games API's SnapshotMetadataBuffer (outside code).
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public final class SnapshotMetadataBuffer extends AbstractDataBuffer<SnapshotMetadata> {
    public SnapshotMetadataBuffer(List<SnapshotMetadata> entries) {
        super(entries);
    }
}
