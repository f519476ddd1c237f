/*
 * Adds no fields to BaseEvent, so only its type sets it apart.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEvent;

public class NotificationEvent extends BaseEvent {
}
