package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class SingleLoanRequest extends ApiRequest {

    /**
     * get a single loan Request with loan id
     *
     * @param id the loanid
     * @param clazz  the return of class
     */
    public SingleLoanRequest(String id, Class<?> clazz) {
        // A null id is joined into the path as the text "null".
        super("/loan/" + id, clazz);
    }
}
