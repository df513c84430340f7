/*
 * Callback for a loaded achievement list; failures arrive through the inherited onException.
 */
package com.zenbevio.gpgs;

/**
 * Gets the loaded achievements as parallel arrays, one index per achievement.
 */
public interface OnAchievementsLoadedCallback extends OnExceptionCallback
{
	public void onComplete(String[] _ids, int[] _currentSteps, int[] _totalSteps, int[] _types, int[] _states);
}
