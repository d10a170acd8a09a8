/*
 * Common response envelope: a success flag and an error list, with getErrorMessage returning the
 * first error's text or "未知错误" when there is none.
 */
package com.velrolin.event;

import com.velrolin.model.ApiError;

import java.io.Serializable;
import java.util.List;

public class ApiResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private List<ApiError> error;

    public boolean isSuccess() {
        return success;
    }

    /**
     * True only for a non-null, non-empty list, and it does not depend on success.
     */
    public boolean isError() {
        return error != null && !error.isEmpty();
    }

    public List<ApiError> getError() {
        return error;
    }

    public String getErrorMessage() {
        if (isError() && error.get(0) != null && error.get(0).getMessage() != null) {
            return error.get(0).getMessage();
        }
        return "未知错误";
    }
}
