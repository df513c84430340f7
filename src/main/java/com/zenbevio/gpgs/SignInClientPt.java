/*
 * Wraps the Play Games sign-in client for one activity. signIn and isAuthenticated both reduce the
 * AuthenticationResult to its authenticated flag before the callback gets it, while
 * requestServerSideAccess passes the returned string through.
 */
package com.zenbevio.gpgs;

import android.app.Activity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;

public class SignInClientPt
{
	private GamesSignInClient m_GamesSignInClient;

	public SignInClientPt(Activity _activity)
	{
		if (_activity == null)
		{
			throw new NullPointerException("The given activity is null");
		}

		m_GamesSignInClient = PlayGames.getGamesSignInClient(_activity);
	}

	public void signIn(OnCompleteCallback<Boolean> _callback)
	{
		Task<AuthenticationResult> task = m_GamesSignInClient.signIn();
		TaskHandler.setOnCompleteListener(task, _callback, result -> completeSignIn(_callback, result));
	}

	/**
	 * Reports a finished sign-in attempt as true or false according to the authenticated flag.
	 */
	private static void completeSignIn(OnCompleteCallback<Boolean> _callback, Object authenticationResult)
	{
		AuthenticationResult result = (AuthenticationResult) authenticationResult;
		_callback.onComplete(result.isAuthenticated());
	}

	/**
	 * Same reduction as completeSignIn, used for the isAuthenticated check.
	 */
	private static void completeAuthenticated(OnCompleteCallback<Boolean> _callback, Object authenticationResult)
	{
		AuthenticationResult result = (AuthenticationResult) authenticationResult;
		_callback.onComplete(result.isAuthenticated());
	}

	public void isAuthenticated(OnCompleteCallback<Boolean> _callback)
	{
		Task<AuthenticationResult> task = m_GamesSignInClient.isAuthenticated();
		TaskHandler.setOnCompleteListener(task, _callback, result -> completeAuthenticated(_callback, result));
	}

	public void requestServerSideAccess(String _serverClientID, OnCompleteCallback<String> _callback)
	{
		Task<String> task = m_GamesSignInClient.requestServerSideAccess(_serverClientID, /* _forceRefreshToken= */ false);
		TaskHandler.setOnCompleteListener(task, _callback);
	}
}
