/*
 * Contract for enums that expose a display key through getKey.
 */
package com.velrolin.model.enums;

public interface BaseEnum {

    String getKey();
}
