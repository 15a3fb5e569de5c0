/*
 * Receives the result of a cost-report HTTP request and ignores both the success and the failure.
 */
package zty.sdk.http;

import zty.sdk.model.reportCost;

public class reportCostHttpCb implements HttpCallback<reportCost> {

    public reportCostHttpCb() {}
    @Override
    public void onSuccess(reportCost object) {
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
    }
}
