/*
 * Every TrackClient comes from ReportClientImpl.getInstance, given the context and the ln value.
 */
package track;

import android.content.Context;

import app.report.ReportClientImpl;

public abstract class TrackClientFactory {
    public static TrackClient create(Context context, String ln) {
        return ReportClientImpl.getInstance(context, ln);
    }
}
