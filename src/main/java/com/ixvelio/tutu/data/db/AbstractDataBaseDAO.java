/*
 * Gives each table DAO a shared batch write: insertOrUpdateBatch calls the subclass's
 * insertOrUpdate for every list element inside one OrmLite transaction, using the connection
 * source of the inherited dbHelper.
 */
package com.ixvelio.tutu.data.db;

import com.j256.ormlite.misc.TransactionManager;
import com.ixvelio.tutu.app.utils.ListUtils;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.BaseEntity;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Description: 数据库抽象类,供各相关表DAO 继承 泛型绑定在BaseEntity基类
 *              PK 是主键的类型
 */
public abstract class AbstractDataBaseDAO<T extends BaseEntity, PK> implements IDataBaseDAO<T, PK> {

    private static final String TAG = AbstractDataBaseDAO.class.getSimpleName();

    /**
     * Each DAO instance builds its own helper from the application context that AppConfig holds,
     * so that context must be set before the first DAO is created.
     */
    protected DataBaseHelper dbHelper = new DataBaseHelper();

    /**
     * 批量插入新增或者更新数据
     *
     * @param entityList
     */
    @Override
    public void insertOrUpdateBatch(final List<T> entityList) {
        try {
            LogUtils.i(TAG, "开始事务插入数据");
            // A null or empty list skips the transaction entirely, and only the start and end
            // lines are logged.
            if (ListUtils.isListNotBlank(entityList)) {
                LogUtils.i(TAG, "插入数据量----" + entityList.size());
                // 在事务中进行数据库操作
                TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Void>() {
                    public Void call() throws Exception {
                        for (int i = 0; i < entityList.size(); i++) {
                            insertOrUpdate(entityList.get(i));
                        }
                        return null;
                    }
                });
            }
            LogUtils.i(TAG, "结束事务插入数据");
        } catch (SQLException e) {
            // Reached when any element's write fails; OrmLite has already rolled back the whole
            // batch, and the error is only logged, so the caller is not told.
            e.printStackTrace();
            LogUtils.i(TAG, "事务插入数据异常");
        }

    }
}
