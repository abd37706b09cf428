/*
 * Adds a blocking submitReport to TrackClient's logCollect; the wait for the answer can be
 * interrupted, hence InterruptedException.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import track.TrackClient;

public interface ReportClient extends TrackClient {
    DataReportResult submitReport(DataReportRequest request) throws InterruptedException;
}
