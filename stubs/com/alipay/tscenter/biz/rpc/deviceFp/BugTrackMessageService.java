/*
 * Stand-in for the report SDK's bug-track service (the report server is not here): it takes an
 * encoded log and answers JSON with "success".
 */
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    String logCollect(String encodedLog);
}
