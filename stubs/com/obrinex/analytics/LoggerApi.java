/* Stand-in for the obrinex SDK, which this build cannot get: a plain replacement written from the app's calls. */
package com.obrinex.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Keeps every logged event, in order, and writes it to logcat; nothing leaves the device. */
public class LoggerApi {
    /** One logged event: its name and its parameters (empty when it had none). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public void logEvent(String event) {
        logEvent(event, Collections.emptyMap());
    }

    public void logEvent(String event, Map<String, Object> params) {
        events.add(new Event(event, params));
        Log.i("Analytic", event + " " + params);
    }
}
