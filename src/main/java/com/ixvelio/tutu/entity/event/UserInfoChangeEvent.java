package com.ixvelio.tutu.entity.event;

/**
 * 个人信息变化
 */
public class UserInfoChangeEvent {
}
