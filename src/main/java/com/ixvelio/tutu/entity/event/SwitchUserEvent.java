package com.ixvelio.tutu.entity.event;

/**
 * 切换用户事件
 */
public class SwitchUserEvent {
}
