/*
 * Extends BaseEntity rather than BaseEvent and adds no members of its own.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEntity;

public class NotifyNotNullEvent extends BaseEntity {

}
