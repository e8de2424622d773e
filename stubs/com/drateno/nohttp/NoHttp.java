// Stand-in for the HTTP client module's request factory, which no registry serves: builds the
// request description that Yodo1HttpManage sends.
package com.drateno.nohttp;

import com.drateno.nohttp.rest.Request;

public class NoHttp {

    private NoHttp() {

    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }
}
