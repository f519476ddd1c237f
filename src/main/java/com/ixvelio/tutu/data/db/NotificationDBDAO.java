/*
 * Stores one notification row per sender and keeps that row's unread counter, latest content and
 * time current. Each method that changes the table posts a NotifyDBChangeEvent on the default
 * EventBus afterwards so that subscribers can reload, and getUnReadCount sums the counter over all
 * rows. updateUnreadCount edits stored rows in place with raw SQL on the notify table, while
 * insertOrUpdate replaces whole rows but carries the stored count over.
 */
package com.ixvelio.tutu.data.db;

import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.app.utils.StringUtils;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.entity.event.NotifyDBChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:通知数据库访问对象
 */
public class NotificationDBDAO extends AbstractDataBaseDAO<NotificationDTO, String> {
    private static final String TAG = NotificationDBDAO.class.getSimpleName();

    private static NotificationDBDAO notificationDBDAOInstance = null;

    private RuntimeExceptionDao<NotificationDTO, String> notifyRuntimeDao = null;

    private NotificationDBDAO() {
        notifyRuntimeDao = dbHelper.getRuntimeExceptionDao(NotificationDTO.class);
    }

    /**
     * 通知资料数据库访问实例 -单例 模式
     *
     * @return
     */
    public static NotificationDBDAO getNotificationDBDAO() {
        if (notificationDBDAOInstance == null) {
            synchronized (NotificationDBDAO.class) {
                notificationDBDAOInstance = new NotificationDBDAO();
            }
        }
        return notificationDBDAOInstance;
    }


    /**
     * 插入或更新单条数据,保留已有记录的未读数
     *
     * @param ndto
     */
    @Override
    public void insertOrUpdate(NotificationDTO ndto) {
        // The incoming count is overwritten by the count of the first stored row from the same
        // sender, so replacing a row keeps its unread total; a new sender keeps the count the
        // entity arrived with.
        List<NotificationDTO> list = queryList();
        for (NotificationDTO item : list) {
            if (item.getFromUid().equals(ndto.getFromUid())) {
                ndto.setUnReadCount(item.getUnReadCount());
                break;
            }
        }
        LogUtils.i(TAG, "待插入的数据库数据[纯插入方式]" + new Gson().toJson(ndto));
        // One change event follows each call, so a batch through insertOrUpdateBatch posts one
        // event per element.
        notifyRuntimeDao.createOrUpdate(ndto);
        //此处发送消息总线
        EventBus.getDefault().post(new NotifyDBChangeEvent());
    }

    /**
     * 查询通知信件数据列表
     *
     * @return
     */
    public List<NotificationDTO> queryList() {
        return notifyRuntimeDao.queryForAll();
    }

    /**
     * 统计未读
     */
    public Long getUnReadCount() {
        Long unreadCount = 0L;
        GenericRawResults<String[]> rawResults =
                notifyRuntimeDao.queryRaw("select sum(unReadCount) from 'notify'");
        try {
            // SUM over an empty table yields NULL, so Long.valueOf throws, the exception is
            // caught, and the method returns 0.
            unreadCount = Long.valueOf(rawResults.getResults().get(0)[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unreadCount;
    }


    /**
     * 全部删除
     *
     * @return
     */
    public boolean deleteAll() {
        LogUtils.i(TAG, "删除所有通知数据");
        // Unlike the follow and letter deleteAll methods, this one also notifies subscribers once
        // the table has been emptied.
        List<NotificationDTO> notificationList = notifyRuntimeDao.queryForAll();
        notifyRuntimeDao.delete(notificationList);
        EventBus.getDefault().post(new NotifyDBChangeEvent());
        return true;
    }

    /**
     * 删除指定的实体
     *
     * @param entity
     * @return
     */
    public boolean deleteEntity(NotificationDTO entity) {
        notifyRuntimeDao.delete(entity);
        EventBus.getDefault().post(new NotifyDBChangeEvent());
        return true;
    }

    /**
     * 更新指定发送者的未读数、内容和时间
     *
     * @param isNeedRestoreUnReadCount true 清0,false 计数器+1
     */
    public void updateUnreadCount(String fromUid, boolean isNeedRestoreUnReadCount, String msg) {

        if (!StringUtils.isBlank(fromUid)) {
            LogUtils.i(TAG, "更新数据库字段,待操作" + (isNeedRestoreUnReadCount ? "清0" : "计数器+1"));
            Log.i(TAG, "fromUid :" + fromUid + "isNeedRestoreUnReadCount:" + isNeedRestoreUnReadCount + " msg:" + msg);
            //设置未读数
            if (isNeedRestoreUnReadCount) {
                // Applies to every row from this sender; a count of 3, for example, becomes 0
                // here, or 4 on the branch below.
                notifyRuntimeDao.updateRaw("update  'notify' set unReadCount=0 where  fromUid=?", fromUid);
            } else {
                notifyRuntimeDao.updateRaw("update  'notify' set unReadCount=unreadCount+1 where  fromUid=?", fromUid);
            }
            //设置更新内容
            if (!StringUtils.isBlank(msg)) {
                // Content changes only when msg is not blank, but the time below is always set to
                // now, so a plain reset to zero also moves the row's notifyTime.
                notifyRuntimeDao.updateRaw("update  'notify' set content=? where  fromUid=?", msg, fromUid);
            }
            //设置时间
            notifyRuntimeDao.updateRaw("update  'notify' set notifyTime=" + System.currentTimeMillis() + " where  fromUid=?", fromUid);
            //发送消息总线
            EventBus.getDefault().post(new NotifyDBChangeEvent());
        } else {
            // A blank sender id changes nothing and posts no event.
            LogUtils.e(TAG, "updateUnreadCount Failed: fromUid is null");
        }
    }
}
