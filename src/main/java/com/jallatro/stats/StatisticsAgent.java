/*
 * Writes each statistics event as one info log line tagged StatisticsAgent, with its three fields
 * joined by commas and the event id first.
 */
package com.jallatro.stats;

import android.util.Log;

/**
 * Records the game's statistics events in the log.
 */
public final class StatisticsAgent {
    public static void onEvent(String eventId, String label, String code) {
        Log.i("StatisticsAgent", eventId + "," + label + "," + code);
    }
}
