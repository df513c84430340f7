// Stand-in for the games API's SnapshotsClient (outside code): saved games on the in-memory
// service. A snapshot committed after another commit of the same game since it was opened becomes
// a conflict, which the next open settles by its policy or hands back when the policy is manual.
package com.google.android.gms.games;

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
    public static final int RESOLUTION_POLICY_LONGEST_PLAYTIME = 1;
    public static final int RESOLUTION_POLICY_LAST_KNOWN_GOOD = 2;
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    public static final int RESOLUTION_POLICY_HIGHEST_PROGRESS = 4;
    static final int MAX_DATA_SIZE = 3 * 1024 * 1024;

    static final class Saved {
        Snapshot current;
        int version;
        String conflictId;
        Snapshot conflicting;
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return InMemoryGamesService.answer(() -> {
            List<SnapshotMetadata> list = new ArrayList<>();
            for (Saved s : InMemoryGamesService.snapshots.values()) {
                list.add(s.current.getMetadata());
            }
            return new AnnotatedData<>(new SnapshotMetadataBuffer(list), InMemoryGamesService.stale);
        });
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return InMemoryGamesService.answer(() -> {
            Saved s = InMemoryGamesService.snapshots.get(fileName);
            if (s == null) {
                if (!createIfNotFound) {
                    throw new FileNotFoundException("No snapshot named " + fileName);
                }
                s = new Saved();
                s.current = new Snapshot(new SnapshotMetadata(fileName, "", 0, 0, System.currentTimeMillis()), new byte[0]);
                InMemoryGamesService.snapshots.put(fileName, s);
            }
            if (s.conflicting != null && conflictPolicy == RESOLUTION_POLICY_MANUAL) {
                return new DataOrConflict<>(null, new SnapshotConflict(s.conflictId, openCopy(s), openCopy(s.conflicting, s.version)));
            }
            if (s.conflicting != null) {
                SnapshotMetadata mine = s.conflicting.getMetadata();
                SnapshotMetadata theirs = s.current.getMetadata();
                boolean keepMine = conflictPolicy == RESOLUTION_POLICY_LONGEST_PLAYTIME ? mine.getPlayedTime() > theirs.getPlayedTime()
                        : conflictPolicy == RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED ? mine.getLastModifiedTimestamp() > theirs.getLastModifiedTimestamp()
                        : conflictPolicy == RESOLUTION_POLICY_HIGHEST_PROGRESS && mine.getProgressValue() > theirs.getProgressValue();
                settle(s, keepMine ? s.conflicting : s.current);
            }
            return new DataOrConflict<>(openCopy(s), null);
        });
    }

    public Task<Integer> getMaxDataSize() {
        return InMemoryGamesService.answer(() -> MAX_DATA_SIZE);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return InMemoryGamesService.answer(() -> {
            byte[] data = snapshot.getSnapshotContents().readFully();
            if (data.length > MAX_DATA_SIZE) {
                throw new IllegalArgumentException("Snapshot data is larger than " + MAX_DATA_SIZE + " bytes");
            }
            Integer base = close(snapshot);
            SnapshotMetadata m = snapshot.getMetadata();
            SnapshotMetadata changed = new SnapshotMetadata(m.getUniqueName()
                    , change.getDescription() != null ? change.getDescription() : m.getDescription()
                    , change.getPlayedTimeMillis() != null ? change.getPlayedTimeMillis() : m.getPlayedTime()
                    , change.getProgressValue() != null ? change.getProgressValue() : m.getProgressValue()
                    , System.currentTimeMillis());
            Snapshot committed = new Snapshot(changed, data);
            Saved s = InMemoryGamesService.snapshots.get(m.getUniqueName());
            if (s == null) {
                s = new Saved();
                InMemoryGamesService.snapshots.put(m.getUniqueName(), s);
            } else if (base != s.version) {
                s.conflictId = UUID.randomUUID().toString();
                s.conflicting = committed;
                return changed;
            }
            settle(s, committed);
            return changed;
        });
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return InMemoryGamesService.answer(() -> {
            close(snapshot);
            return null;
        });
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        return InMemoryGamesService.answer(() -> {
            if (InMemoryGamesService.snapshots.remove(metadata.getUniqueName()) == null) {
                throw new FileNotFoundException("No snapshot named " + metadata.getUniqueName());
            }
            return metadata.getUniqueName();
        });
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return InMemoryGamesService.answer(() -> {
            Saved s = InMemoryGamesService.snapshots.get(snapshot.getMetadata().getUniqueName());
            if (s == null || !conflictId.equals(s.conflictId)) {
                throw new IllegalArgumentException("No conflict " + conflictId);
            }
            InMemoryGamesService.openSnapshots.remove(snapshot);
            settle(s, new Snapshot(snapshot.getMetadata(), snapshot.getSnapshotContents().readFully()));
            return new DataOrConflict<>(openCopy(s), null);
        });
    }

    private static void settle(Saved s, Snapshot snapshot) {
        s.current = snapshot;
        s.version++;
        s.conflictId = null;
        s.conflicting = null;
    }

    private static Snapshot openCopy(Saved s) throws Exception {
        return openCopy(s.current, s.version);
    }

    private static Snapshot openCopy(Snapshot from, int version) throws Exception {
        Snapshot copy = new Snapshot(from.getMetadata(), from.getSnapshotContents().readFully());
        InMemoryGamesService.openSnapshots.put(copy, version);
        return copy;
    }

    private static Integer close(Snapshot snapshot) {
        Integer base = InMemoryGamesService.openSnapshots.remove(snapshot);
        if (base == null) {
            throw new IllegalStateException("Snapshot is not open");
        }
        return base;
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
