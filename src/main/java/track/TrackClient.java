/*
 * A single log-collection call that reports success as a boolean and may throw JSONException.
 */
package track;

import org.json.JSONException;

public interface TrackClient {
    boolean logCollect(String log) throws JSONException;
}
