/*
 * Wraps the Play Games saved-game client for one activity. load copies the metadata buffer into a
 * plain array. open, commitAndClose, discardAndClose, delete, resolveConflict and getMaxDataSize
 * hand their task and callback to TaskHandler as they are, and createMetadataChangeBuilder
 * supplies the change object that commitAndClose takes.
 */
package com.zenbevio.gpgs;

import android.app.Activity;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public class SnapshotsClientPt
{
	private final SnapshotsClient m_SnapshotsClient;

	public SnapshotsClientPt(final Activity _activity)
	{
		if (_activity == null)
		{
			throw new NullPointerException("The given activity is null");
		}

		m_SnapshotsClient = PlayGames.getSnapshotsClient(_activity);
	}

	public void load(OnCompleteCallback<SnapshotMetadata[]> _callback)
	{
		// false asks for possibly cached data instead of forcing a reload.
		Task<AnnotatedData<SnapshotMetadataBuffer>> task = m_SnapshotsClient.load(false);
		TaskHandler.setOnCompleteListener(task, _callback, result -> processLoadResult(_callback, result));
	}

	private static void processLoadResult(OnCompleteCallback<SnapshotMetadata[]> _callback, Object snapshotMetadataBufferAnnotatedData)
	{
		// Unchecked cast of the result of the load task.
		AnnotatedData<SnapshotMetadataBuffer> result = (AnnotatedData<SnapshotMetadataBuffer>) snapshotMetadataBufferAnnotatedData;
		// Stale data gives an empty array rather than an error, unlike achievement loading, which
		// reports a ConnectException. The stale buffer is closed unread.
		if (result.isStale())
		{
			try (SnapshotMetadataBuffer stale = result.get())
			{
				_callback.onComplete(new SnapshotMetadata[0]);
			}
			return;
		}

		try (SnapshotMetadataBuffer smd = result.get())
		{
			int count = smd.getCount();
			SnapshotMetadata[] snapshotMetadataArray = new SnapshotMetadata[count];
			for (int i = 0; i < count; ++i)
			{
				// freeze() makes a copy that stays valid after the buffer is released.
				snapshotMetadataArray[i] = smd.get(i).freeze();
			}
			// The callback runs after the release and holds only the frozen copies.
			smd.release();
			_callback.onComplete(snapshotMetadataArray);
		}
	}

	public void open(String _filename, boolean _createIfNotFound, int _conflictPolicy, OnCompleteCallback<SnapshotsClient.DataOrConflict<Snapshot>> _callback)
	{
		// _conflictPolicy is passed through unchanged; a conflict comes back inside DataOrConflict
		// rather than as an error.
		Task<SnapshotsClient.DataOrConflict<Snapshot>> task = m_SnapshotsClient.open(_filename, _createIfNotFound, _conflictPolicy);
		TaskHandler.setOnCompleteListener(task, _callback);
	}

	public void getMaxDataSize(OnCompleteCallback<Integer> _callback)
	{
		Task<Integer> task = m_SnapshotsClient.getMaxDataSize();
		TaskHandler.setOnCompleteListener(task, _callback);
	}

	public SnapshotMetadataChange.Builder createMetadataChangeBuilder()
	{
		// Returns a fresh builder on each call; nothing is kept on this object.
		return new SnapshotMetadataChange.Builder();
	}

	public void commitAndClose(Snapshot _snapshot, SnapshotMetadataChange _metadataChange, OnCompleteCallback<SnapshotMetadata> _callback)
	{
		// Writes the change together with the snapshot's contents and closes the snapshot.
		Task<SnapshotMetadata> task = m_SnapshotsClient.commitAndClose(_snapshot, _metadataChange);
		TaskHandler.setOnCompleteListener(task, _callback);
	}

	public void discardAndClose(Snapshot _snapshot, OnCompleteCallback<Void> _callback)
	{
		// Closes the snapshot without saving its changes.
		Task<Void> task = m_SnapshotsClient.discardAndClose(_snapshot);
		TaskHandler.setOnCompleteListener(task, _callback);
	}

	public void delete(SnapshotMetadata _snapshotMetadata, OnCompleteCallback<String> _callback)
	{
		// Deletion is by metadata, such as an entry from load; the task yields a String.
		Task<String> task = m_SnapshotsClient.delete(_snapshotMetadata);
		TaskHandler.setOnCompleteListener(task, _callback);
	}

	public void resolveConflict(String _conflictId, Snapshot _snapshot, OnCompleteCallback<SnapshotsClient.DataOrConflict<Snapshot>> _callback)
	{
		// _conflictId comes from a conflict reported by open, and the result may itself be another
		// conflict.
		Task<SnapshotsClient.DataOrConflict<Snapshot>> task = m_SnapshotsClient.resolveConflict(_conflictId, _snapshot);
		TaskHandler.setOnCompleteListener(task, _callback);
	}
}
