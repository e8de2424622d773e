// Stand-in for the HTTP client module's response, which no registry serves: holds the response
// body.
package com.drateno.nohttp.rest;

public class Response<T> {

    private final T result;

    public Response(T result) {
        this.result = result;
    }

    public T get() {
        return result;
    }
}
