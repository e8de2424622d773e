// Stand-in for the ops module's HTTP manager, which no registry serves: sends the request through
// HttpURLConnection on a new background thread and answers on the calling thread's Looper.
package com.drateno.android.ops.net;

import android.os.Handler;
import android.os.Looper;

import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.YLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Yodo1HttpManage {

    private static final int TIMEOUT_MILLIS = 15000;

    private static final Yodo1HttpManage INSTANCE = new Yodo1HttpManage();

    private Yodo1HttpManage() {

    }

    public static Yodo1HttpManage getInstance() {
        return INSTANCE;
    }

    /**
     * The result is posted to the calling thread's Looper, or to the main Looper when the calling
     * thread has none. The flag has no use in this stand-in and is ignored.
     */
    public void connect(final int what, final Request<String> request, final HttpListener<String> listener, boolean flag) {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                Response<String> response = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
                    try {
                        int code = send(connection, request);
                        success = code >= 200 && code < 300;
                        String body = readBody(success ? connection.getInputStream() : connection.getErrorStream());
                        response = body == null ? null : new Response<>(body);
                        YLog.d("[Yodo1HttpManage] " + request.url() + " answered " + code);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    success = false;
                    response = null;
                    YLog.d("[Yodo1HttpManage] Request to " + request.url() + " failed", e);
                }
                final boolean succeeded = success;
                final Response<String> result = response;
                if (listener == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onSucceed(what, result);
                        } else {
                            listener.onFailed(what, result);
                        }
                    }
                });
            }
        }, "Yodo1HttpManage-" + what).start();
    }

    /**
     * Writes the body, with its content type, only for POST; returns the HTTP status code.
     */
    private static int send(HttpURLConnection connection, Request<String> request) throws IOException {
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestMethod(request.getRequestMethod().name());
        String body = request.getDefineRequestBody();
        if (request.getRequestMethod() == RequestMethod.POST) {
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            if (request.getContentType() != null) {
                connection.setRequestProperty("Content-Type", request.getContentType());
            }
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
        }
        return connection.getResponseCode();
    }

    /**
     * Reads the stream as UTF-8 text; null for a null stream.
     */
    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
