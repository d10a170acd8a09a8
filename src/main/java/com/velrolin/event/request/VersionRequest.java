/*
 * Requests version data, either at ApiSettings.API_VERSION or at a URL supplied by the caller.
 */
package com.velrolin.event.request;

import com.velrolin.api.ApiSettings;
import com.velrolin.event.ApiRequest;

public class VersionRequest extends ApiRequest {

    /**
     * get api version str
     * 
     * @param clazz
     */
    public VersionRequest(Class<?> clazz) {
        super(ApiSettings.API_VERSION, clazz);
    }
    
    public VersionRequest(String versionUrl, Class<?> clazz) {
        // Passes true as ApiRequest's third argument, unlike the first constructor.
        super(versionUrl, clazz, true);
    }
}
