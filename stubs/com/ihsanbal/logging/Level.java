/*
 * Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging, not served on Maven Central): how
 * much of each call is logged. The project only sets BASIC: request and response lines.
 */
package com.ihsanbal.logging;

public enum Level {
    BASIC
}
