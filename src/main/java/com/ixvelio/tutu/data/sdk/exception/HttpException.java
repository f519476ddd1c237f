package com.ixvelio.tutu.data.sdk.exception;

/**
 * Http异常
 */
public class HttpException extends Exception {

}
