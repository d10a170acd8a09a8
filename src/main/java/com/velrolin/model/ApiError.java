/*
 * One error entry; ApiResponse shows the message of the first entry.
 */
package com.velrolin.model;

import java.io.Serializable;

public class ApiError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }
}
