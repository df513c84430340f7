package com.zenbevio.gpgs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.games.InMemoryGamesService;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpgsTest
{
	static class Result<T> implements OnCompleteCallback<T>
	{
		T value;
		Exception error;
		boolean done;

		public void onComplete(T _result) { value = _result; done = true; }
		public void onException(Exception _exception) { error = _exception; done = true; }
	}

	private Activity m_Activity;

	@Before
	public void setUp()
	{
		InMemoryGamesService.reset(new Player("p1", "Ada"));
		m_Activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void signIn()
	{
		new SignInClientPt(m_Activity).signIn(new Result<>());
	}

	@Test
	public void signInAuthenticatesAndGrantsServerAccess()
	{
		SignInClientPt client = new SignInClientPt(m_Activity);
		Result<Boolean> before = new Result<>(), signedIn = new Result<>(), after = new Result<>();
		Result<String> code = new Result<>();
		client.isAuthenticated(before);
		client.signIn(signedIn);
		client.isAuthenticated(after);
		client.requestServerSideAccess("server-id", code);
		assertFalse(before.value);
		assertTrue(signedIn.value && after.value);
		assertFalse(code.value.isEmpty());
	}

	@Test
	public void playerIsTheSignedInAccount()
	{
		PlayersClientPt client = new PlayersClientPt(m_Activity);
		Result<String> signedOut = new Result<>(), id = new Result<>();
		Result<Player> player = new Result<>();
		client.getCurrentPlayerId(signedOut);
		signIn();
		client.getCurrentPlayer(player);
		client.getCurrentPlayerId(id);
		assertNotNull(signedOut.error);
		assertEquals("p1", player.value.getPlayerId());
		assertEquals("p1", id.value);
	}

	@Test
	public void achievementsLoadWhatWasUnlockedAndStepped()
	{
		InMemoryGamesService.addAchievement("inc", Achievement.TYPE_INCREMENTAL, 5);
		InMemoryGamesService.addAchievement("won", Achievement.TYPE_STANDARD, 0);
		InMemoryGamesService.addAchievement("open", Achievement.TYPE_STANDARD, 0);
		signIn();
		AchievementsClientPt client = new AchievementsClientPt(m_Activity);
		client.increment("inc", 2);
		client.setSteps("inc", 1);
		client.increment("inc", 1);
		client.unlock("won");
		Object[][] loaded = new Object[1][];
		client.load(true, new OnAchievementsLoadedCallback()
		{
			public void onComplete(String[] _ids, int[] _current, int[] _total, int[] _types, int[] _states)
			{
				loaded[0] = new Object[] {_ids, _current, _total, _types, _states};
			}

			public void onException(Exception _exception) { fail(); }
		});
		assertArrayEquals(new String[] {"inc", "won", "open"}, (String[]) loaded[0][0]);
		assertArrayEquals(new int[] {3, 1, 0}, (int[]) loaded[0][1]);
		assertArrayEquals(new int[] {5, 1, 1}, (int[]) loaded[0][2]);
		assertArrayEquals(new int[] {1, 0, 1}, (int[]) loaded[0][4]);
	}

	@Test
	public void snapshotsCommitLoadResolveAndDelete() throws Exception
	{
		signIn();
		SnapshotsClientPt client = new SnapshotsClientPt(m_Activity);
		Function<Integer, Snapshot> open = policy ->
		{
			Result<SnapshotsClient.DataOrConflict<Snapshot>> r = new Result<>();
			client.open("slot", true, policy, r);
			return r.value.isConflict() ? r.value.getConflict().getConflictingSnapshot() : r.value.getData();
		};
		Snapshot first = open.apply(SnapshotsClient.RESOLUTION_POLICY_MANUAL);
		Snapshot second = open.apply(SnapshotsClient.RESOLUTION_POLICY_MANUAL);
		first.getSnapshotContents().writeBytes(new byte[] {1});
		second.getSnapshotContents().writeBytes(new byte[] {2});
		client.commitAndClose(first, client.createMetadataChangeBuilder().setDescription("one").build(), new Result<>());
		client.commitAndClose(second, client.createMetadataChangeBuilder().setDescription("two").build(), new Result<>());

		Result<SnapshotsClient.DataOrConflict<Snapshot>> conflict = new Result<>(), resolved = new Result<>();
		client.open("slot", false, SnapshotsClient.RESOLUTION_POLICY_MANUAL, conflict);
		SnapshotsClient.SnapshotConflict c = conflict.value.getConflict();
		assertArrayEquals(new byte[] {1}, c.getSnapshot().getSnapshotContents().readFully());
		client.resolveConflict(c.getConflictId(), c.getConflictingSnapshot(), resolved);
		assertArrayEquals(new byte[] {2}, resolved.value.getData().getSnapshotContents().readFully());
		client.discardAndClose(resolved.value.getData(), new Result<>());

		Result<SnapshotMetadata[]> loaded = new Result<>(), afterDelete = new Result<>();
		client.load(loaded);
		assertEquals("two", loaded.value[0].getDescription());
		client.delete(loaded.value[0], new Result<>());
		client.load(afterDelete);
		assertEquals(0, afterDelete.value.length);
	}

	@Test
	public void staleDataGivesConnectExceptionOrNoSnapshots()
	{
		signIn();
		InMemoryGamesService.setStale(true);
		Result<Void> achievements = new Result<>();
		new AchievementsClientPt(m_Activity).load(false, new OnAchievementsLoadedCallback()
		{
			public void onComplete(String[] _i, int[] _c, int[] _t, int[] _y, int[] _s) { fail(); }
			public void onException(Exception _exception) { achievements.onException(_exception); }
		});
		Result<SnapshotMetadata[]> snapshots = new Result<>();
		SnapshotsClientPt client = new SnapshotsClientPt(m_Activity);
		client.open("slot", true, SnapshotsClient.RESOLUTION_POLICY_MANUAL, new Result<>());
		client.load(snapshots);
		assertTrue(achievements.error instanceof ConnectException);
		assertEquals(0, snapshots.value.length);
	}

	@Test
	public void imagesLoadFromUriAndConvertToBytes() throws Exception
	{
		ImageManagerPt images = new ImageManagerPt(m_Activity);
		Bitmap source = images.bytesToBitmap(new byte[] {1, 2, 3, -1, 5, 6, 7, -1}, 2, 1);
		File file = new File(m_Activity.getCacheDir(), "a.png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Result<Bitmap> loaded = new Result<>(), missing = new Result<>();
		images.loadBitmapFromJavaUri(Uri.fromFile(file), loaded);
		images.loadBitmapFromJavaUri(Uri.fromFile(new File(file, "none")), missing);
		for (int i = 0; i < 500 && !(loaded.done && missing.done); ++i)
		{
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, loaded.value.getWidth());
		assertTrue(missing.done && missing.value == null && missing.error == null);
		assertArrayEquals(images.bitmapToByteBuffer(source).array(), images.bitmapToByteBuffer(loaded.value).array());
		assertThrows(RuntimeException.class, () -> images.bytesToBitmap(new byte[7], 2, 1));
	}

	@Test
	public void nullActivityIsRejected()
	{
		assertThrows(NullPointerException.class, () -> new SignInClientPt(null));
		assertThrows(NullPointerException.class, () -> new PlayersClientPt(null));
		assertThrows(NullPointerException.class, () -> new AchievementsClientPt(null));
		assertThrows(NullPointerException.class, () -> new SnapshotsClientPt(null));
		assertThrows(NullPointerException.class, () -> new ImageManagerPt(null));
	}
}
