/*
 * Adds no data to BaseEvent, so only its type sets it apart.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEvent;

/**
 * 在线聊天新消息事件
 * @see BaseEvent
 */
public class RefreshMsgEvent extends BaseEvent{

	public RefreshMsgEvent() {
	}

}
