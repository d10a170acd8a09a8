/*
 * Requests an article path under "/cms" and asks for the raw reply as a String.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;

public class CMSRequest extends ApiRequest {

    /**
     * CMS文章, 返回CMSResponse的JSON数组
     *
     * @param path --- 如 "/category/TEXTMESSAGE/name/newappbanner"
     */
    public CMSRequest(String path) {
        super("/cms" + path, String.class);
    }
}
