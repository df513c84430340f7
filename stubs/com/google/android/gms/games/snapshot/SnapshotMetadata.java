// Stand-in for the games API's SnapshotMetadata (outside code): immutable, so freeze returns it.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
    private final String uniqueName;
    private final String description;

    public SnapshotMetadata(String uniqueName, String description) {
        this.uniqueName = uniqueName;
        this.description = description;
    }

    public SnapshotMetadata freeze() {
        return this;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }
}
