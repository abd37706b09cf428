/*
 * Sends data reports and collected logs through two service proxies that the constructor gets from
 * rpcClient, both set up with the same tag. One instance is shared process-wide through
 * getInstance. submitReport runs the request on its own thread and polls the static lastResult
 * until it becomes non-null or the wait runs out. logCollect calls the log service directly and
 * reads the reply's success flag.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.x;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClientImpl implements ReportClient {

	public x rpcClient = null;
	public BugTrackMessageService bugTrackService = null;
	public DataReportService dataReportService = null;
	/**
	 * Static, so every caller shares it; submitReport clears it before each report, and because
	 * submitReport is synchronized, reports through one instance never overlap.
	 */
	public static DataReportResult lastResult;
	
	public static DataReportResult setLastResult(DataReportResult result) {
		lastResult = result;
		return result;
	}
	public static DataReportService getDataReportService(ReportClientImpl client) {
		return client.dataReportService;
	}
	public static DataReportResult getLastResult() {
		return lastResult;
	}
	
	public ReportClientImpl(Context context, String tag) {
		ab mrpcConfigure = new ab();
		mrpcConfigure.a(tag);	
		rpcClient = new h(context);
		bugTrackService = rpcClient.a(BugTrackMessageService.class, mrpcConfigure);
		dataReportService = rpcClient.a(DataReportService.class, mrpcConfigure);
	}
	public static ReportClientImpl instance;
	/**
	 * Only the first call's context and tag are used; later calls get that same instance whatever
	 * they pass.
	 */
	public static synchronized ReportClientImpl getInstance(Context context, String tag) {
		if(instance == null) {
			instance = new ReportClientImpl(context, tag);
		}
		return instance;
	}

	
	@Override
	public synchronized DataReportResult submitReport(final DataReportRequest request) throws InterruptedException {
		if(request==null)
			return null;
		
		if(getDataReportService(this) != null) {
			// Cleared first so that a result left by an earlier report cannot end the wait loop at
			// once.
			setLastResult(null);
			Thread dataReportThread = new Thread(new ReportRequestTask(this,request));
			dataReportThread.start();
			// Poll until the report thread stores a result or the wait budget runs out
			int time_left_ms = 300 * 1000;
			// The budget of 300 * 1000 is 300000 ms; at 50 ms a step the loop still runs when the
			// budget is exactly 0, so it sleeps at most 6001 times, about 300 s, and then returns
			// whatever lastResult holds, possibly null.
			while(getLastResult()==null && time_left_ms >= 0) {
				int sleep_ms = 50;
				Thread.sleep(sleep_ms);
				time_left_ms -= sleep_ms;
			}
		}
		return getLastResult();
	}

	@Override
	public boolean logCollect(String log) throws JSONException {
		if(StringUtils.isEmpty(log)) {
			return false;
		}
		boolean ret = false;
		if(bugTrackService != null) {
			String retStr = null;
			// Any error from the call is swallowed, leaving retStr null and the result false; only
			// a JSONException from parsing the reply reaches the caller.
			try {
				retStr = bugTrackService.logCollect(StringUtils.encodeLog(log));
			} catch(Throwable e) {
			}
			if(!StringUtils.isEmpty(retStr)) {
				JSONObject reply = new JSONObject(retStr);
				// A reply such as {"success":true} yields true; if the success key is missing, get
				// throws JSONException.
				ret = (Boolean) reply.get("success");
			}			
		}
		
		return ret;
	}
	
}
