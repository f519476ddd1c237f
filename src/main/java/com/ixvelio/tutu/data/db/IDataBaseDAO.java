package com.ixvelio.tutu.data.db;

import java.util.List;

/**
 * Description: DAO 接口,方便子类覆盖实现
 */
public interface IDataBaseDAO<T, PK> {

    /**
     * 插入新增或者更新数据
     *
     * @param entity
     */
    public void insertOrUpdate(T entity);

    /**
     * 批量插入数据
     *
     * @param entityList
     */
    public void insertOrUpdateBatch(List<T> entityList);

}
