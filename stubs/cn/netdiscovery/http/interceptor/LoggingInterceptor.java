/*
 * Replacement for cn.netdiscovery's okhttp-logging-interceptor (a jcenter artifact, no longer served): the Builder
 * members the code calls. The logging itself is OkHttp's own logging-interceptor; its lines are tagged with the
 * request or response tag and go to the Android log set with setAndroidLogger (androidPlatform) or to System.out.
 */
package cn.netdiscovery.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String tag, String line);
    }

    private static volatile Logger androidLogger;

    public static void setAndroidLogger(Logger logger) {
        androidLogger = logger;
    }

    private final HttpLoggingInterceptor delegate;

    private LoggingInterceptor(Builder b) {
        delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            private boolean inRequest = true;

            @Override
            public void log(String message) {
                if (message.startsWith("-->")) {
                    inRequest = true;
                } else if (message.startsWith("<--")) {
                    inRequest = false;
                }
                if (inRequest ? !b.request : !b.response) {
                    return;
                }
                String tag = inRequest ? b.requestTag : b.responseTag;
                String line = b.hideVerticalLine ? message : "│ " + message;
                Logger logger = androidLogger;
                if (b.androidPlatform && logger != null) {
                    logger.log(tag, line);
                } else {
                    System.out.println(tag + ": " + line);
                }
            }
        });
        delegate.setLevel(b.loggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }

    public static class Builder {
        private boolean loggable;
        private boolean androidPlatform;
        private boolean request;
        private boolean response;
        private boolean hideVerticalLine;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder androidPlatform() {
            androidPlatform = true;
            return this;
        }

        public Builder request() {
            request = true;
            return this;
        }

        public Builder requestTag(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder response() {
            response = true;
            return this;
        }

        public Builder responseTag(String tag) {
            responseTag = tag;
            return this;
        }

        public Builder hideVerticalLine() {
            hideVerticalLine = true;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
