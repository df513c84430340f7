/*
 * Wraps the Play Games players client for one activity and passes each task and callback to
 * TaskHandler without processing the result.
 */
package com.zenbevio.gpgs;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.Task;

public class PlayersClientPt
{
	private PlayersClient m_PlayersClient;

	public PlayersClientPt(Activity _activity)
	{
		// Fails at once on a null activity rather than inside the client lookup.
		if (_activity == null)
		{
			throw new NullPointerException("The given activity is null");
		}

		m_PlayersClient = PlayGames.getPlayersClient(_activity);
	}

	public void getCurrentPlayer(OnCompleteCallback<Player> _callback)
	{
		Task<Player> task = m_PlayersClient.getCurrentPlayer();
		TaskHandler.setOnCompleteListener(task, _callback);
	}

	public void getCurrentPlayerId(OnCompleteCallback<String> _callback)
	{
		Task<String> task = m_PlayersClient.getCurrentPlayerId();
		TaskHandler.setOnCompleteListener(task, _callback);
	}
}
