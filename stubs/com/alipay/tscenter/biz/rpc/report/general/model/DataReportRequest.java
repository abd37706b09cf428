/*
 * Stand-in for the report SDK's report request (the report server is not here).
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public Map<String, String> bizData;
}
