// Stand-in for the games API's SnapshotsClient (outside code): saved games on the in-memory
// service. Committing a snapshot opened before the game's last commit leaves a conflict: the next
// open hands it back under the manual policy, and under any other keeps the later commit.
package com.google.android.gms.games;

import static com.google.android.gms.games.InMemoryGamesService.*;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MANUAL = -1;

    static final class Saved {
        Snapshot current;
        Snapshot conflicting;
        String conflictId;
    }

    /**
     * forceReload is ignored here, while the games API uses it to skip its local cache.
     */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return answer(() -> {
            List<SnapshotMetadata> list = new ArrayList<>();
            for (Saved s : snapshots.values()) {
                list.add(s.current.getMetadata());
            }
            return new AnnotatedData<>(new SnapshotMetadataBuffer(list), stale);
        });
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return answer(() -> {
            Saved s = snapshots.get(fileName);
            if (s == null) {
                if (!createIfNotFound) {
                    // A missing snapshot fails here with FileNotFoundException; the games API
                    // fails with an ApiException.
                    throw new FileNotFoundException("No snapshot named " + fileName);
                }
                s = new Saved();
                s.current = new Snapshot(new SnapshotMetadata(fileName, ""), new byte[0]);
                snapshots.put(fileName, s);
            }
            if (s.conflicting != null && conflictPolicy == RESOLUTION_POLICY_MANUAL) {
                return new DataOrConflict<>(null, new SnapshotConflict(s.conflictId, copy(s.current), copy(s.conflicting)));
            }
            // Any policy but manual keeps the later commit here; the games API resolves by the
            // policy given, such as longest playtime or last known good.
            if (s.conflicting != null) {
                s.current = s.conflicting;
                s.conflicting = null;
            }
            return new DataOrConflict<>(copy(s.current), null);
        });
    }

    public Task<Integer> getMaxDataSize() {
        // Fixed at 3 MiB here; the games API asks the service.
        return answer(() -> 3 * 1024 * 1024);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return answer(() -> {
            SnapshotMetadata opened = snapshot.getMetadata();
            String description = change.getDescription() != null ? change.getDescription() : opened.getDescription();
            Snapshot committed = new Snapshot(new SnapshotMetadata(opened.getUniqueName(), description), snapshot.getSnapshotContents().readFully());
            Saved s = snapshots.computeIfAbsent(opened.getUniqueName(), name -> new Saved());
            // Each commit makes new metadata, so a snapshot opened before the last commit has older.
            if (s.current == null || s.current.getMetadata() == opened) {
                s.current = committed;
                s.conflicting = null;
            } else {
                s.conflicting = committed;
                s.conflictId = UUID.randomUUID().toString();
            }
            return committed.getMetadata();
        });
    }

    /**
     * Does nothing here, and the snapshot stays readable; the games API closes its contents.
     */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return answer(() -> null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        return answer(() -> {
            if (snapshots.remove(metadata.getUniqueName()) == null) {
                throw new FileNotFoundException("No snapshot named " + metadata.getUniqueName());
            }
            // Returns the unique name here; the games API returns the deleted snapshot's id.
            return metadata.getUniqueName();
        });
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return answer(() -> {
            Saved s = snapshots.get(snapshot.getMetadata().getUniqueName());
            if (s == null || s.conflicting == null || !s.conflictId.equals(conflictId)) {
                throw new IllegalArgumentException("No conflict " + conflictId);
            }
            s.current = copy(snapshot);
            s.conflicting = null;
            return new DataOrConflict<>(copy(s.current), null);
        });
    }

    private static Snapshot copy(Snapshot from) throws Exception {
        return new Snapshot(from.getMetadata(), from.getSnapshotContents().readFully());
    }

    public static final class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static final class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
