package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import util.LogUtil;

/**
 * Sends one report on its own thread and stores the answer where submitReport polls for it.
 */
public class ReportRequestTask implements Runnable {
    private final ReportClientImpl client;
    private final DataReportRequest request;

    public ReportRequestTask(ReportClientImpl client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            ReportClientImpl.setLastResult(ReportClientImpl.getDataReportService(client).reportData(request));
        } catch (Throwable th) {
            LogUtil.logException(th);
        }
    }
}
