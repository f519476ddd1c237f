/*
 * Carries one ServiceMenu that is set at construction and read through getMenu.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.dto.ServiceMenu;

public class ServiceDemandEvent {
    /**
     * The field is package-private with no setter, so only code in this package can reassign it
     * after construction.
     */
    ServiceMenu menu;

    public ServiceDemandEvent(ServiceMenu menu) {
        this.menu = menu;
    }

    public ServiceMenu getMenu() {
        return menu;
    }
}
