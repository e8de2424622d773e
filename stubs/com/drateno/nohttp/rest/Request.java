// Stand-in for the HTTP client module's request, which no registry serves: holds the url,
// method, body and content type for Yodo1HttpManage to send.
package com.drateno.nohttp.rest;

import com.drateno.nohttp.RequestMethod;

public class Request<T> {

    private final String url;
    private final RequestMethod method;
    private String body;
    private String contentType;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /**
     * null when no body was set.
     */
    public String getDefineRequestBody() {
        return body;
    }

    /**
     * null when no body was set.
     */
    public String getContentType() {
        return contentType;
    }
}
