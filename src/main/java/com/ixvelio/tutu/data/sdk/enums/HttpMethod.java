/*
 * Lists the two HTTP verbs a request can report through getMethod.
 */
package com.ixvelio.tutu.data.sdk.enums;

/**
 * Http请求方式
 */
public enum HttpMethod {
    POST, GET;
}
