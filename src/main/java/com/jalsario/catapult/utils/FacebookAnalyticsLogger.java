/*
 * Wraps a single Facebook AppEventsLogger, built from the application instance on the first
 * getInstance call. Each method packs its arguments into a Bundle and logs one event.
 */
package com.jalsario.catapult.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.jalsario.catapult.App;

public class FacebookAnalyticsLogger {
	
	private static FacebookAnalyticsLogger instance;
	private AppEventsLogger logger;

	public static FacebookAnalyticsLogger getInstance() {
		if (instance == null) {
			instance = new FacebookAnalyticsLogger();
		}

		return instance;
	}
	
	private FacebookAnalyticsLogger() {
		logger = AppEventsLogger.newLogger(App.getInstance());
	}	
	
	/**
	 * Uses the standard rated event, passing the rating as the event's value to sum and the
	 * maximum as a parameter.
	 */
	public void logRatedEvent(int maxRatingValue, double rating) {
		Bundle params = new Bundle();
		params.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, maxRatingValue);
		logger.logEvent(AppEventsConstants.EVENT_NAME_RATED, rating, params);
	}
	
	public void logAchievedLevelEvent(String level) {
		Bundle params = new Bundle();
		params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, level);
		logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);
	}

	/**
	 * From here on, event names and parameter keys are plain strings rather than Facebook's
	 * predefined constants, so they are logged as custom events.
	 */
	public void logAchivedNewBestScoreEvent(int score) {
		Bundle params = new Bundle();
		params.putInt("score", score);
		logger.logEvent("achive new best score", params);
	}
	
	public void logBuyCatapultEvent(String catapultName){
		Bundle params = new Bundle();
		params.putString("catapultName", catapultName);
		logger.logEvent("Buy catapult", params);
	}
	
	public void logUpgradeCatapultEvent(String catapultName, String catapultParameter){
		Bundle params = new Bundle();
		params.putString("catapultName", catapultName);
		params.putString("catapultParameter", catapultParameter);
		logger.logEvent("Upgrade catapult", params);
	}
	
	/**
	 * Gems and coins share the "amount" key and differ only by event name.
	 */
	public void logBuyGemsEvent(int amount){
		Bundle params = new Bundle();
		params.putInt("amount", amount);
		logger.logEvent("Buy gems", params);
	}
	
	public void logBuyCoinsEvent(int amount){
		Bundle params = new Bundle();
		params.putInt("amount", amount);
		logger.logEvent("Buy coins", params);
	}
	
	public void logBuyBulletsEvent(String type){
		Bundle params = new Bundle();
		params.putString("type", type);
		logger.logEvent("Buy bullets", params);
	}

}
