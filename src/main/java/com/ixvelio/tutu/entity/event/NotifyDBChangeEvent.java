package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEntity;

/**
 * DB更新通知事件
 */
public class NotifyDBChangeEvent extends BaseEntity {
}
