/*
 * Wraps a single NotificationDTO, supplied at construction and replaceable later through the
 * setter.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.dto.NotificationDTO;

public class CometEvent {

	private NotificationDTO notify;

	public NotificationDTO getNotify() {
		return notify;
	}

	public void setNotify(NotificationDTO notify) {
		this.notify = notify;
	}

	/**
	 * This is the only constructor, so every instance must be built with a notification, which may
	 * be null.
	 */
	public CometEvent(NotificationDTO notify) {
		this.notify = notify;
	}

}
