package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEvent;

/**
 * 服务关注状态发生变化
 */
public class ServiceFollowStateChangeEvent extends BaseEvent {
}
