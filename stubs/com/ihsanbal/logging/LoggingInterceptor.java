/*
 * Stand-in for LoggingInterceptor (com.ihsanbal.logging, not served on Maven Central): an okhttp
 * Interceptor that hands each call on to okhttp's own HttpLoggingInterceptor (logging-interceptor
 * 3.14.9) at level BASIC (the only Level), and writes each line through okhttp's Platform at the
 * configured log type (e.g. Platform.INFO), prefixed with the request tag for the request's lines
 * and the response tag for the response's.
 */
package com.ihsanbal.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {

    private final int logType;
    private final String requestTag;
    private final String responseTag;

    private LoggingInterceptor(Builder builder) {
        this.logType = builder.logType;
        this.requestTag = builder.requestTag;
        this.responseTag = builder.responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // One logger per call, so calls running at once keep their own request/response tag.
        HttpLoggingInterceptor delegate = new HttpLoggingInterceptor(new TaggedLogger());
        delegate.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return delegate.intercept(chain);
    }

    /** HttpLoggingInterceptor starts the response's lines with "<--"; lines before belong to the request. */
    private final class TaggedLogger implements HttpLoggingInterceptor.Logger {
        private boolean inResponse;

        @Override
        public void log(String message) {
            if (message.startsWith("<--")) {
                inResponse = true;
            } else if (message.startsWith("-->") && !message.startsWith("--> END")) {
                inResponse = false;
            }
            String tag = inResponse ? responseTag : requestTag;
            Platform.get().log(logType, tag + ": " + message, null);
        }
    }

    public static class Builder {
        private int logType = Platform.INFO;
        private String requestTag = "LoggingInterceptor";
        private String responseTag = "LoggingInterceptor";

        public Builder setLevel(Level level) {
            return this;
        }

        public Builder log(int type) {
            this.logType = type;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
