/*
 * ORMLite-mapped, serializable bean for one conversation entry in the notify table. It is keyed by
 * fromUid, so the table holds at most one row per counterpart user. It carries the notify type,
 * state, payload text, unread count, a pinned flag, links to related items and the sender's
 * details. Both constructors stamp notifyTime with the current time. compareTo puts pinned entries
 * before unpinned ones and orders each group newest lastUpdateTime first.
 */
package com.ixvelio.tutu.entity.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixvelio.tutu.entity.BaseEntity;
import com.ixvelio.tutu.enums.NotifyType;
import com.ixvelio.tutu.enums.TopChatState;

import java.io.Serializable;
import java.util.Date;

/**
 * 通知DTO
 */
@DatabaseTable(tableName = "notify")
public class NotificationDTO extends BaseEntity implements Serializable, Comparable<NotificationDTO> {

    /**
     * lastUpdateTime alone drives the order in compareTo. It is separate from notifyTime, which
     * the constructors stamp.
     */
    @DatabaseField
    private long lastUpdateTime;

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    @DatabaseField
    private String servicePhone;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 通知类型
     */
    @DatabaseField
    private Integer notifyType;
    /**
     * 通知ID
     */
    @DatabaseField
    private String notifyId;
    /**
     * 通知状态 已阅未阅
     */
    @DatabaseField
    private Integer state;
    /**
     * 消息数据
     */
    @DatabaseField
    private String notiData;

    /***通知时间*/
    @DatabaseField
    private long notifyTime;
    /***未阅数*/
    @DatabaseField
    private int unReadCount;

    /**
     * 是否收藏
     */
    @DatabaseField
    private int hasFavorite;

    /**
     * No-argument constructor, which ORMLite also needs to build rows on load. When a row is read,
     * the stored notifyTime replaces the time stamped here.
     */
    public NotificationDTO() {
        super();
        this.setNotifyTime(new Date().getTime());
    }

    public NotificationDTO(NotifyType type) {
        super();
        // Stores the enum's integer value, so the column holds a number. This constructor does not
        // delegate to the no-argument one, so it stamps notifyTime itself.
        this.setNotifyType(type.getValue());
        this.setNotifyTime(new Date().getTime());
    }

    public Integer getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(Integer notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * 接收方向
     */
    @DatabaseField
    private int direction;
    /**
     * 接受用户ID
     */
    @DatabaseField
    private String toUid;
    /**
     * 接受方设备ID
     */
    @DatabaseField
    private String toDeviceId;
    /**
     * 内容
     */
    @DatabaseField
    private String content;
    /**
     * 关联信息ID
     */
    @DatabaseField
    private String refId;
    /**
     * 关联信息的用户ID
     */
    @DatabaseField
    private String refUid;
    /**
     * 关联信息的用户昵称
     */
    @DatabaseField
    private String refNick;

    /**
     * 关联图片
     */
    @DatabaseField
    private String refImageURL;

    @DatabaseField
    private String refMessageURL;
    /**
     * 对方用户ID
     */
    @DatabaseField(id = true)
    private String fromUid;

    /**
     * 对方用户昵称
     */
    @DatabaseField
    private String fromNick;

    /**
     * 对方用户头像
     */
    @DatabaseField
    private String fromAvatarURL;


    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToDeviceId() {
        return toDeviceId;
    }

    public void setToDeviceId(String toDeviceId) {
        this.toDeviceId = toDeviceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefUid() {
        return refUid;
    }

    public void setRefUid(String refUid) {
        this.refUid = refUid;
    }

    public String getRefNick() {
        return refNick;
    }

    public void setRefNick(String refNick) {
        this.refNick = refNick;
    }

    public String getRefImageURL() {
        return refImageURL;
    }

    public void setRefImageURL(String refImageURL) {
        this.refImageURL = refImageURL;
    }

    public String getRefMessageURL() {
        return refMessageURL;
    }

    public void setRefMessageURL(String refMessageURL) {
        this.refMessageURL = refMessageURL;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromAvatarURL() {
        return fromAvatarURL;
    }

    public void setFromAvatarURL(String fromAvatarURL) {
        this.fromAvatarURL = fromAvatarURL;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getNotiData() {
        return notiData;
    }

    public void setNotiData(String notiData) {
        this.notiData = notiData;
    }

    public long getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(long notifyTime) {
        this.notifyTime = notifyTime;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * Raw int flag that compareTo reads through TopChatState. There is no setter, so it is filled
     * by direct field access, such as ORMLite's reflective loading.
     */
    public int getHasFavorite() {
        return hasFavorite;
    }

    //置顶
    @Override
    public int compareTo(NotificationDTO another) {
        // This entry is pinned. Against another pinned entry the times decide the order. Against
        // any other entry, this one sorts first.
        if (TopChatState.getTopChatState(hasFavorite) == TopChatState.TopChat) {
            if (TopChatState.getTopChatState(another.hasFavorite) == TopChatState.TopChat) {
                // When both are pinned, the larger lastUpdateTime sorts first; equal times are equal.
                if (lastUpdateTime - another.lastUpdateTime < 0) {
                    // For example, this entry at 100 against the other at 200 gives 100 - 200 < 0,
                    // which returns 1, so the entry at 200 comes first.
                    return 1;
                } else if (lastUpdateTime == another.lastUpdateTime) {
                    return 0;
                } else {
                    return -1;
                }
            }
            // A pinned entry sorts before any entry whose flag does not map to the pinned state.
            return -1;
        }
        // Reached only when this entry does not map to the pinned state. Times are compared only
        // if the other entry maps to the unpinned state, using the same newest-first rule as
        // pinned pairs.
        if (TopChatState.getTopChatState(another.hasFavorite) == TopChatState.unTopChat) {
            if (lastUpdateTime - another.lastUpdateTime < 0) {
                return 1;
            } else if (lastUpdateTime == another.lastUpdateTime) {
                return 0;
            } else {
                return -1;
            }
        }
        // This entry is not pinned, and the other does not map to the unpinned state, so this
        // entry sorts after it.
        return 1;
    }
}
