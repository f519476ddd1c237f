/*
 * Pairs a service provider id with a requirement id in two public string fields.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;

public class RequireStateDTO extends BaseEntity {
    /***服务商ID*/
    public String serviceId;
    /***需求ID*/
    public String requireId;
}
