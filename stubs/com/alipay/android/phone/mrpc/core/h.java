/*
 * Stand-in for the report SDK's RPC client (the report server is not here). It answers with
 * in-process services: the bug-track service decodes the log and answers whether it holds any
 * text; the report service answers with a result made from the request.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.util.Base64;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class h extends x {
    public h(Context context) {
    }

    @Override
    public <T> T a(Class<T> service, ab config) {
        if (service == BugTrackMessageService.class) {
            return service.cast((BugTrackMessageService) encoded -> {
                String log = new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
                return "{\"success\":" + !log.trim().isEmpty() + "}";
            });
        }
        if (service == DataReportService.class) {
            return service.cast((DataReportService) request -> {
                DataReportResult result = new DataReportResult();
                result.success = request.bizData != null && !request.bizData.isEmpty();
                result.resultData = request.bizData == null ? null : new HashMap<>(request.bizData);
                return result;
            });
        }
        return null;
    }
}
