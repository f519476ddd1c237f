/*
 * Empty event base type with only a public no-argument constructor.
 */
package com.ixvelio.tutu.entity;

public class BaseEvent {
    public BaseEvent() {
    }
}
