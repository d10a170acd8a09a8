/*
 * Response carrying three integer counts on top of whatever ApiResponse supplies, each exposed
 * through a plain getter and setter pair.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

public class BiaoNumResponse extends ApiResponse {

    /**
     * The counts are primitive ints that start at 0, so a count that was never set reads the same
     * as a real zero.
     */
    private int creditAssignCount;
    private int loanCount;
    private int packageCount;

    public int getLoanCount() {
        return loanCount;
    }

    public void setLoanCount(int loanCount) {
        this.loanCount = loanCount;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public int getCreditAssignCount() {
        return creditAssignCount;
    }

    public void setCreditAssignCount(int creditAssignCount) {
        this.creditAssignCount = creditAssignCount;
    }
}
