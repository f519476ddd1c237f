/*
 * Owns the SQLite schema for four OrmLite-mapped tables: letters, notifications, follows and
 * service menus. On first open onCreate builds every table, and when the stored version is older
 * than DATA_BASE_VERSION onUpgrade drops all four and builds them again, so every stored row is
 * lost. createDB and deleteDB must list the same entity classes so that an upgrade leaves the
 * schema complete.
 */
package com.ixvelio.tutu.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ixvelio.tutu.app.config.AppConfig;
import com.ixvelio.tutu.entity.dto.FollowDTO;
import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.NotificationDTO;
import com.ixvelio.tutu.entity.dto.ServiceMenu;

import java.sql.SQLException;

/**
 * 类说明：OrmLite 封装的 数据库操作,所有创建和升级数据库在此管理
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * 数据库名
     */
    private static final String DATA_BASE_NAME = "finance_658.db";

    /**
     * 数据库版本
     */
    private static final int DATA_BASE_VERSION = 12;


    /**
     * This is the constructor used by the field in AbstractDataBaseDAO, so the context comes from
     * AppConfig rather than from the caller.
     */
    public DataBaseHelper() {
        super(AppConfig.getAppConfig().getAppContext(), DATA_BASE_NAME, null, DATA_BASE_VERSION);
    }


    public DataBaseHelper(Context context) {
        super(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
    }

    /**
     * 首次实例化数据库时调用
     *
     * @param database
     * @param connectionSource
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {

            // createDB stops at the first table that fails, and the exception is printed here and
            // not rethrown.
            createDB(connectionSource);

        } catch (SQLException e) {

            e.printStackTrace();
        }

    }

    /**
     * 数据库更新的时候调用
     * 删除所有表后重建,已有数据会丢失
     *
     * @param database         需要操作的数据库
     * @param connectionSource 数据库源
     * @param oldVersion       旧版本号
     * @param newVersion       新版本号
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The drop has to come first, because createTable on a table that already exists
            // fails; an exception in either step is swallowed.
            deleteDB(connectionSource);
            createDB(connectionSource);
        } catch (SQLException e) {
        }

    }


    /**
     * 创建数据表的操作
     *
     * @param connectionSource
     * @throws SQLException
     */
    private void createDB(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, LetterDTO.class);  //建立私信表
        TableUtils.createTable(connectionSource, NotificationDTO.class); //建通知表
        TableUtils.createTable(connectionSource, FollowDTO.class); //建关注表
        TableUtils.createTable(connectionSource, ServiceMenu.class); //建服务类表
    }


    /**
     * 删除数据表
     *
     * @param connectionSource
     * @throws SQLException
     */
    private void deleteDB(ConnectionSource connectionSource) throws SQLException {
        // The true argument makes OrmLite ignore drop errors, so a table that does not exist yet
        // does not stop the remaining drops.
        TableUtils.dropTable(connectionSource, LetterDTO.class, true);  //删除私信表
        TableUtils.dropTable(connectionSource, NotificationDTO.class, true); //删除通知表
        TableUtils.dropTable(connectionSource, FollowDTO.class, true); //删除关注表
        TableUtils.dropTable(connectionSource, ServiceMenu.class, true); //删除服务类表
    }

}
