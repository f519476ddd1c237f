/*
 * Declares no fields, methods or superclass, so only its type carries meaning.
 */
package com.ixvelio.tutu.entity.event;

public class RefreshEvent {}
