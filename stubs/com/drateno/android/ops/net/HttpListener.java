// Stand-in for the ops module's HTTP callback, which no registry serves.
package com.drateno.android.ops.net;

import com.drateno.nohttp.rest.Response;

public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    /**
     * response holds the error body, or is null when no answer was read.
     */
    void onFailed(int what, Response<T> response);
}
