/*
 * Serializable account type with no fields beyond its serial version id.
 */
package com.velrolin.model;

import java.io.Serializable;

/**
 * 联动优势账户
 */
public class UmpAccount implements Serializable {

    private static final long serialVersionUID = 1L;
}
