package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEntity;

/**
 * 订单状态发生变化
 */
public class OrderStateChangeEvent extends BaseEntity {
}
