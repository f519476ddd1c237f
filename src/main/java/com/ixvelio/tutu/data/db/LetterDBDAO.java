/*
 * Stores private letters in the LetterDTO table and pages through one account's conversation
 * history. Writes go through createOrUpdate after the entity is logged as JSON. queryListBulider
 * returns the newest page of letters older than a timestamp, so passing the oldest createTime
 * already loaded gives the page before it.
 */
package com.ixvelio.tutu.data.db;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ixvelio.tutu.app.common.AppConstants;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.dto.LetterDTO;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class LetterDBDAO extends AbstractDataBaseDAO<LetterDTO, String> {
    private static final String TAG = LetterDBDAO.class.getSimpleName();
    /**
     * 私信数据库实例
     */
    private static LetterDBDAO letterDBDAOInstance = null;
    private RuntimeExceptionDao<LetterDTO, String> letterRuntimeDao = null;

    private LetterDBDAO() {
        letterRuntimeDao = dbHelper.getRuntimeExceptionDao(LetterDTO.class);
    }

    /**
     * 私信数据库访问实例 -单例 模式
     *
     * @return
     */
    public static LetterDBDAO getLetterDBDAO() {
        if (letterDBDAOInstance == null) {
            synchronized (LetterDBDAO.class) {
                letterDBDAOInstance = new LetterDBDAO();
            }
        }
        return letterDBDAOInstance;
    }

    /**
     * Exposes the underlying OrmLite DAO for queries that this class does not wrap.
     */
    public RuntimeExceptionDao<LetterDTO, String> getLetterRuntimeDao() {
        return letterRuntimeDao;
    }


    /**
     * 插入或更新单条私信数据
     *
     * @param ndto
     */
    @Override
    public void insertOrUpdate(LetterDTO ndto) {
        LogUtils.i(TAG, "待与数据库合并的数据----" + new Gson().toJson(ndto));
        // ndto must not be null here, because both log lines dereference it before the write.
        LogUtils.i(TAG, "----" + ndto.getOrderDataStr());
        letterRuntimeDao.createOrUpdate(ndto);
    }

    /**
     * 删除所有私信数据
     *
     * @return
     */
    public boolean deleteAll() {
        LogUtils.i(TAG, "删除所有私信数据");
        List<LetterDTO> notificationList = letterRuntimeDao.queryForAll();
        letterRuntimeDao.delete(notificationList);
        return true;
    }


    /**
     * 根据时间戳和账户UID 分页查询数据库
     *
     * @param uid
     * @param time 为空时取当前时间
     * @return 查询失败时返回 null
     */
    public List<LetterDTO> queryListBulider(String uid, Long time) {
        List<LetterDTO> ldtoList = null;
        Long curTime = time;

        if (time == null) {
            curTime = System.currentTimeMillis();
        }
        QueryBuilder<LetterDTO, String> queryBuilder = letterRuntimeDao.queryBuilder();
        Where<LetterDTO, String> where = queryBuilder.where();
        // Together the two clauses mean (fromUid = uid OR toUid = uid) AND createTime BETWEEN 0
        // AND curTime-1. BETWEEN is inclusive, so for time 1000 the rows with createTime 0 to 999
        // match and a row at exactly 1000 is left out.
        try {
            where.or(where.eq("fromUid", uid), where.eq("toUid", uid)); // 查询条件

            where.and().between("createTime", 0, curTime - 1); // 只取早于该时间戳的数据
            queryBuilder.orderBy("createTime", false); //排序规则,根据 表的 字段名,升降序

            queryBuilder.limit(AppConstants.App_Default_Query_List_Lenght.intValue());// 每次加载的数据数量
            ldtoList = where.query();
            // Descending order lets the limit keep the latest rows; this step then re-sorts that
            // page using LetterDTO's own compareTo.
            Collections.sort(ldtoList); //本地排序
            LogUtils.i(TAG, "query Data----" + new Gson().toJson(ldtoList));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ldtoList;
    }
}
