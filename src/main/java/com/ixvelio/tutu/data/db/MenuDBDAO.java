/*
 * Stores the service menu in the ServiceMenu table and reads it back either whole or split in two
 * at the ninth row. Each split method re-reads every row, so queryListOne and queryListTwo can
 * disagree if the table changes between the two calls.
 */
package com.ixvelio.tutu.data.db;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.entity.dto.ServiceMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuDBDAO extends AbstractDataBaseDAO<ServiceMenu, String> {
    private static final String TAG = MenuDBDAO.class.getSimpleName();

    private static MenuDBDAO menuDBDAOInstance = null;

    private RuntimeExceptionDao<ServiceMenu, String> menuRuntimeDao = null;

    private MenuDBDAO() {
        menuRuntimeDao = dbHelper.getRuntimeExceptionDao(ServiceMenu.class);
    }

    /**
     * 服务类访问实例 -单例 模式
     *
     * @return
     */
    public static MenuDBDAO getMenuDBDAO() {
        if (menuDBDAOInstance == null) {
            synchronized (MenuDBDAO.class) {
                menuDBDAOInstance = new MenuDBDAO();
            }
        }
        return menuDBDAOInstance;
    }


    /**
     * 插入或更新单条数据
     *
     * @param mdto
     */
    @Override
    public void insertOrUpdate(ServiceMenu mdto) {
        LogUtils.i(TAG, "待插入的数据库数据[纯插入方式]" + new Gson().toJson(mdto));
        // createOrUpdate replaces a stored item with the same id, so storing the same menu twice
        // does not duplicate rows.
        menuRuntimeDao.createOrUpdate(mdto);
    }

    /**
     * 查询所有列表
     *
     * @return
     */
    public List<ServiceMenu> queryList() {
        List<ServiceMenu> smenuList = null;
        if (menuRuntimeDao != null)
            smenuList = menuRuntimeDao.queryForAll();
        return smenuList;
    }

    /**
     * 前 9 条菜单,总数不超过 9 条时返回 null
     */
    public List<ServiceMenu> queryListOne() {
        List<ServiceMenu> smenuList1 = null;
        if (menuRuntimeDao != null) {
            smenuList1 = new ArrayList<ServiceMenu>();
            List<ServiceMenu> list1 = menuRuntimeDao.queryForAll();
            // With 13 rows this returns rows 0 to 8; with 9 or fewer it returns null rather than a
            // short or empty list.
            if (list1.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    smenuList1.add(list1.get(i));
                }
            } else {
                smenuList1 = null;
            }
        }
        return smenuList1;
    }

    /**
     * 第 9 条之后的菜单,总数不超过 9 条时返回 null
     */
    public List<ServiceMenu> queryListTwo() {
        List<ServiceMenu> smenuList2 = null;
        if (menuRuntimeDao != null) {
            smenuList2 = new ArrayList<ServiceMenu>();
            List<ServiceMenu> list2 = menuRuntimeDao.queryForAll();
            if (list2.size() > 9) {
                // Starts at index 9, where queryListOne stopped, so with 13 rows this returns the
                // remaining four.
                for (int i = 9; i < list2.size(); i++) {
                    smenuList2.add(list2.get(i));
                }
            } else {
                smenuList2 = null;
            }
        }
        return smenuList2;

    }


    /**
     * 全部删除
     */
    public void deleteAll() {
        LogUtils.i(TAG, "删除所有菜单数据");
        // Deletes by loading every row first, so the cost grows with the size of the table.
        if (menuRuntimeDao != null)
            menuRuntimeDao.delete(menuRuntimeDao.queryForAll());
    }


}
