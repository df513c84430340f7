/*
 * Wraps the Play Games achievements client for one activity. load turns the returned buffer into
 * five parallel arrays, one slot per achievement, and hands them to the callback. unlock, setSteps
 * and increment pass straight through and report no result.
 */
package com.zenbevio.gpgs;

import android.app.Activity;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.net.ConnectException;

public class AchievementsClientPt
{
	private AchievementsClient m_GamesAchievementsClient;

	public AchievementsClientPt(Activity _activity)
	{
		m_GamesAchievementsClient = PlayGames.getAchievementsClient(_activity);
	}

	public void load(boolean _forceReload, OnAchievementsLoadedCallback _callback)
	{
		Task<AnnotatedData<AchievementBuffer>> task = m_GamesAchievementsClient.load(_forceReload);
		// The result arrives as Object and is cast in processLoadResult.
		TaskHandler.setOnCompleteListener(task
				, _callback
				, result -> processLoadResult(_callback, result));
	}
	private static void processLoadResult(OnAchievementsLoadedCallback _callback, Object achievementBufferAnnotatedData)
	{
		// Unchecked cast; the value is the result of the load task above.
		AnnotatedData<AchievementBuffer> result = (AnnotatedData<AchievementBuffer>) achievementBufferAnnotatedData;
		// Stale data is reported as a ConnectException, and no arrays are delivered. Its buffer is
		// closed unread.
		if (result.isStale())
		{
			try (AchievementBuffer stale = result.get())
			{
				_callback.onException(new ConnectException());
			}
			return;
		}

		AchievementBuffer buffer = result.get();

		int count = buffer.getCount();
		String[] ids = new String[count];
		int[] currentSteps = new int[count];
		int[] totalSteps = new int[count];
		int[] types = new int[count];
		int[] states = new int[count];

		for (int i = 0; i < count; ++i)
		{
			Achievement achievement = buffer.get(i);
			int type = achievement.getType();

			int state = achievement.getState();

			ids[i] = achievement.getAchievementId();
			types[i] = type;
			states[i] = state;

			// Incremental achievements report their real progress.
			if (type == Achievement.TYPE_INCREMENTAL)
			{
				currentSteps[i] = achievement.getCurrentSteps();
				totalSteps[i] = achievement.getTotalSteps();
			}
			else
			{
				// Other types become one-step progress so callers can treat every entry alike:
				// unlocked gives 1 of 1, and any other state gives 0 of 1.
				currentSteps[i] = (state == Achievement.STATE_UNLOCKED ? 1 : 0);
				totalSteps[i] = 1;
			}
		}
		// Released before the callback runs, so only the copied arrays reach it.
		buffer.release();
		_callback.onComplete(ids, currentSteps, totalSteps, types, states);
	}

	/**
	 * Returns nothing, so no completion or failure reaches the caller.
	 */
	public void unlock(String _achievementID)
	{
		m_GamesAchievementsClient.unlock(_achievementID);
	}

	public void setSteps(String _achievementID, int _numSteps)
	{
		m_GamesAchievementsClient.setSteps(_achievementID, _numSteps);
	}

	public void increment(String _achievementID, int _numSteps)
	{
		// Adds to the current steps, whereas setSteps sets the count outright.
		m_GamesAchievementsClient.increment(_achievementID, _numSteps);
	}
}
