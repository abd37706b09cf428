/*
 * Static entry points that return null when the context is null and otherwise delegate, report
 * clients to the shared ReportClientImpl instance and track clients to TrackClientFactory.
 */
package app.report;

import android.content.Context;

import track.TrackClient;
import track.TrackClientFactory;

public abstract class ReportClientFactory {
	public static String getDefaultTag() {
        return null;
    }

    public static ReportClient createReportClient(Context context, String tag) {
        if(context == null)
            return null;
        return ReportClientImpl.getInstance(context, tag);
    }

    public static TrackClient createTrackClient(Context context, String ln) {
        if(context == null)
            return null;
        return TrackClientFactory.create(context, ln);
    }
}
