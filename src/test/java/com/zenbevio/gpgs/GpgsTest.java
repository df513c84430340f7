/*
 * Runs the wrapper clients against the in-memory games service, which setUp resets with one
 * player, p1. The tests cover sign-in and player access, achievement progress, saved-game
 * conflicts and deletion, bitmap loading and conversion, and null-activity checks. Callbacks land
 * in Result objects that the tests read after each call, and the service's stale switch forces
 * network-style failures.
 */
package com.zenbevio.gpgs;

import static com.google.android.gms.games.InMemoryGamesService.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GpgsTest
{
	/**
	 * Collects whatever a callback delivers. done is set by success or error, but not by the
	 * achievements form.
	 */
	static class Result<T> implements OnCompleteCallback<T>, OnAchievementsLoadedCallback
	{
		T value;
		Object[] arrays;
		Exception error;
		boolean done;

		public void onComplete(T _result) { value = _result; done = true; }
		/**
		 * Keeps only the ids, current steps and total steps; the last two arrays are dropped.
		 */
		public void onComplete(String[] _i, int[] _c, int[] _t, int[] _y, int[] _s) { arrays = new Object[] {_i, _c, _t}; }
		public void onException(Exception _exception) { error = _exception; done = true; }
	}

	private Activity m_Activity;

	@Before
	public void setUp()
	{
		// Resetting with a fresh player keeps each test from seeing state left by another.
		reset(new Player("p1", "Ada"));
		m_Activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void signInThenPlayerAndServerAccess()
	{
		SignInClientPt signIn = new SignInClientPt(m_Activity);
		PlayersClientPt players = new PlayersClientPt(m_Activity);
		Result<Boolean> auth = new Result<>(), signedIn = new Result<>();
		Result<String> id = new Result<>(), code = new Result<>();
		Result<Player> player = new Result<>();
		signIn.isAuthenticated(auth);
		players.getCurrentPlayerId(id);
		// Before sign-in, the check answers false and asking for the player id fails.
		assertTrue(!auth.value && id.error != null);
		signIn.signIn(signedIn);
		signIn.isAuthenticated(auth);
		signIn.requestServerSideAccess("server", code);
		players.getCurrentPlayer(player);
		players.getCurrentPlayerId(id);
		// After sign-in, the same calls succeed and a server code is issued.
		assertTrue(signedIn.value && auth.value && code.value != null);
		assertEquals("p1", player.value.getPlayerId());
		assertEquals("p1", id.value);
	}

	@Test
	public void achievementsLoadWhatWasUnlockedAndStepped()
	{
		addAchievement("inc", Achievement.TYPE_INCREMENTAL, 5);
		addAchievement("won", Achievement.TYPE_STANDARD, 0);
		addAchievement("open", Achievement.TYPE_STANDARD, 0);
		new SignInClientPt(m_Activity).signIn(new Result<>());
		AchievementsClientPt client = new AchievementsClientPt(m_Activity);
		// Worked steps: increment by 2 gives 2, setSteps(1) does not lower it, and the final
		// increment by 1 gives the 3 that is checked below.
		client.increment("inc", 2);
		client.setSteps("inc", 1);
		client.increment("inc", 1);
		client.unlock("won");
		Result<Void> loaded = new Result<>();
		client.load(true, loaded);
		// Marking the service stale makes the non-forced reload below fail, while the arrays still
		// hold the first load.
		setStale(true);
		client.load(false, loaded);
		assertArrayEquals(new String[] {"inc", "won", "open"}, (String[]) loaded.arrays[0]);
		// Current values: inc is 3, the unlocked standard one counts 1, and the open one counts 0.
		assertArrayEquals(new int[] {3, 1, 0}, (int[]) loaded.arrays[1]);
		// Standard achievements report a total of 1; the incremental one reports its 5 steps.
		assertArrayEquals(new int[] {5, 1, 1}, (int[]) loaded.arrays[2]);
		assertTrue(loaded.error instanceof ConnectException);
	}

	private static DataOrConflict<Snapshot> open(SnapshotsClientPt _client, boolean _create)
	{
		Result<DataOrConflict<Snapshot>> result = new Result<>();
		_client.open("slot", _create, SnapshotsClient.RESOLUTION_POLICY_MANUAL, result);
		return result.value;
	}

	@Test
	public void snapshotsCommitResolveLoadAndDelete() throws Exception
	{
		new SignInClientPt(m_Activity).signIn(new Result<>());
		SnapshotsClientPt client = new SnapshotsClientPt(m_Activity);
		// Two opens of the same slot, committed one after the other, leave the service holding a
		// conflict.
		Snapshot first = open(client, true).getData(), second = open(client, true).getData();
		first.getSnapshotContents().writeBytes(new byte[] {1});
		second.getSnapshotContents().writeBytes(new byte[] {2});
		client.commitAndClose(first, client.createMetadataChangeBuilder().build(), new Result<>());
		client.commitAndClose(second, client.createMetadataChangeBuilder().setDescription("two").build(), new Result<>());
		// Opening without create now returns the conflict instead of data.
		SnapshotsClient.SnapshotConflict c = open(client, false).getConflict();
		Result<DataOrConflict<Snapshot>> resolved = new Result<>();
		client.resolveConflict(c.getConflictId(), c.getConflictingSnapshot(), resolved);
		// The conflicting snapshot is the second commit, so resolving with it keeps the byte 2.
		assertArrayEquals(new byte[] {2}, resolved.value.getData().getSnapshotContents().readFully());

		Result<SnapshotMetadata[]> loaded = new Result<>();
		client.load(loaded);
		SnapshotMetadata saved = loaded.value[0];
		assertEquals("two", saved.getDescription());
		setStale(true);
		// While stale, loading returns an empty array rather than failing.
		client.load(loaded);
		assertEquals(0, loaded.value.length);
		setStale(false);
		client.delete(saved, new Result<>());
		client.load(loaded);
		// After the delete, loading with stale off finds no saved game left.
		assertEquals(0, loaded.value.length);
	}

	@Test
	public void imagesLoadFromUriAndConvertToBytes() throws Exception
	{
		ImageManagerPt images = new ImageManagerPt(m_Activity);
		// 8 bytes make 2×1 pixels at 4 bytes each; the -1 bytes sit at the fourth byte of each
		// pixel.
		Bitmap source = images.bytesToBitmap(new byte[] {1, 2, 3, -1, 5, 6, 7, -1}, 2, 1);
		File file = new File(m_Activity.getCacheDir(), "a.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Result<Bitmap> loaded = new Result<>(), missing = new Result<>();
		images.loadBitmapFromJavaUri(Uri.fromFile(file), loaded);
		images.loadBitmapFromJavaUri(Uri.fromFile(new File(file, "none")), missing);
		// The loads finish off the main thread. The loop polls for up to 500 × 10 ms = 5 s, idling
		// the main looper so the callbacks can run.
		for (int i = 0; i < 500 && !(loaded.done && missing.done); ++i)
		{
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertArrayEquals(new byte[] {1, 2, 3, -1, 5, 6, 7, -1}, images.bitmapToByteBuffer(source).array());
		assertEquals(2, loaded.value.getWidth());
		assertEquals(1, loaded.value.getHeight());
		// A missing file completes with neither a value nor an error.
		assertTrue(missing.done && missing.value == null && missing.error == null);
		// 7 bytes cannot fill 2×1 pixels at 4 bytes each, so the conversion throws.
		assertThrows(RuntimeException.class, () -> images.bytesToBitmap(new byte[7], 2, 1));
	}

	@Test
	public void nullActivityIsRejected()
	{
		// Every client rejects a null activity with NullPointerException.
		assertThrows(NullPointerException.class, () -> new SignInClientPt(null));
		assertThrows(NullPointerException.class, () -> new PlayersClientPt(null));
		assertThrows(NullPointerException.class, () -> new AchievementsClientPt(null));
		assertThrows(NullPointerException.class, () -> new SnapshotsClientPt(null));
		assertThrows(NullPointerException.class, () -> new ImageManagerPt(null));
	}
}
