/*
 * Wraps a single UserInfoDTO for the service side of a session, with a plain getter and setter.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;

public class SessionDTO extends BaseEntity {
    private  UserInfoDTO serviceInfo;
    public UserInfoDTO getServiceInfo() {
        return serviceInfo;
    }
    public void setServiceInfo(UserInfoDTO serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
