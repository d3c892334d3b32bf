/*
 * Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging, not served on Maven Central): how
 * much of each call is logged; LoggingInterceptor maps it onto okhttp's HttpLoggingInterceptor.Level.
 */
package com.ihsanbal.logging;

public enum Level {
    /** Nothing. */
    NONE,
    /** Request and response lines. */
    BASIC,
    /** Lines and headers. */
    HEADERS,
    /** Lines, headers and bodies. */
    BODY
}
