/*
 * Passes a caller-supplied URL through unchanged, so the caller builds the full path.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class ProofsRequest extends ApiRequest {

        public ProofsRequest(String url, Class<?> clazz) {
            super(url, clazz);
        }
}
