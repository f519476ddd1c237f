/*
 * Describes one service menu entry as an ORMLite table row: each annotated field is a column, and
 * id is the primary key. ORMLite builds instances through the no-argument constructor, while the
 * full constructor fills all nine fields at once. Only the name, description, icon URL and local
 * icon have getters. Code, type, lastUpdateTime and isDelete are written to the table but are not
 * read back through this class.
 */
package com.ixvelio.tutu.entity.dto;

import com.ixvelio.tutu.entity.BaseEntity;
import com.j256.ormlite.field.DatabaseField;

/**
 * 服务菜单，服务端下发后保存到本地数据库
 */
public class ServiceMenu extends BaseEntity {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private Integer code;

    @DatabaseField
    private String menuName;

    @DatabaseField
    private String menuDesc;

    @DatabaseField
    private String menuIconURL;

    @DatabaseField
    private Integer type;

    /***本地图标资源ID*/
    @DatabaseField
    private int menuIcon;

    @DatabaseField
    private long lastUpdateTime;

    @DatabaseField
    private boolean isDelete;

    public ServiceMenu() {
    }

    public ServiceMenu(Integer code, String id, String menuName, String menuDesc, String menuIconURL,
                       Integer type, int menuIcon, long lastUpdateTime, boolean isDelete) {
        this.code = code;
        this.id = id;
        this.menuName = menuName;
        this.menuDesc = menuDesc;
        this.menuIconURL = menuIconURL;
        this.type = type;
        this.menuIcon = menuIcon;
        this.lastUpdateTime = lastUpdateTime;
        this.isDelete = isDelete;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public String getMenuIconURL() {
        return menuIconURL;
    }

    public int getMenuIcon() {
        return menuIcon;
    }
}
