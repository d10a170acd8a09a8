/*
 * One page of loans under results, inside the common API envelope.
 */
package com.velrolin.event.response;

import com.velrolin.event.ApiResponse;
import com.velrolin.model.Loan;

import java.util.List;

public class LoanPageResponse extends ApiResponse {

    private List<Loan> results;

    public List<Loan> getResults() {
        return results;
    }
}
