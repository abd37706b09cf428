/*
 * Stand-in for the report SDK's report answer (the report server is not here).
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportResult {
    public boolean success;
    public Map<String, String> resultData;
}
