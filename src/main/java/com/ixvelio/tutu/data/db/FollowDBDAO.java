/*
 * Lazily created single point of access to the follow table. The private constructor takes an
 * OrmLite RuntimeExceptionDao for FollowDTO from the inherited helper, and every read and write
 * goes through that DAO, which reports database errors as runtime exceptions instead of
 * SQLException.
 */
package com.ixvelio.tutu.data.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.dto.FollowDTO;

import java.util.List;

/**
 * Description:关注数据库访问对象
 */
public class FollowDBDAO extends AbstractDataBaseDAO<FollowDTO, String> {
    private static final String TAG = FollowDBDAO.class.getSimpleName();

    private static FollowDBDAO followDBDAOInstance = null;

    private RuntimeExceptionDao<FollowDTO, String> followRuntimeDao = null;

    /**
     * Private, so instances come only from getFollowDBDAO.
     */
    private FollowDBDAO() {
        followRuntimeDao = dbHelper.getRuntimeExceptionDao(FollowDTO.class);
    }

    /**
     * 关注数据库访问实例 -单例 模式
     *
     * @return
     */
    public static FollowDBDAO getFollowDBDAO() {
        if (followDBDAOInstance == null) {
            synchronized (LetterDBDAO.class) {
                followDBDAOInstance = new FollowDBDAO();
            }
        }
        return followDBDAOInstance;
    }


    /**
     * 插入或更新单条数据
     *
     * @param fDTO
     */
    @Override
    public void insertOrUpdate(FollowDTO fDTO) {
        // createOrUpdate inserts when no row has the entity's id and updates that row otherwise;
        // the superclass batch method calls this once per element.
        followRuntimeDao.createOrUpdate(fDTO);
    }


    /**
     * 查询关注数据列表
     *
     * @return
     */
    public List<FollowDTO> queryList() {
        return followRuntimeDao.queryForAll();
    }

    /**
     * 删除记录
     */
    public void delete(FollowDTO fdto) {
        followRuntimeDao.delete(fdto);
    }

    /**
     * 全部删除
     *
     * @return
     */
    public boolean deleteAll() {
        LogUtils.i(TAG, "删除所有私信数据");
        // Loads every row and deletes them as one list; the result is true whether or not any rows
        // existed.
        List<FollowDTO> fdtoList = followRuntimeDao.queryForAll();
        followRuntimeDao.delete(fdtoList);
        return true;
    }
}
