package com.ixvelio.tutu.app.common;

/**
 * 应用常量
 */
public class AppConstants {
    // 列表默认每页条数
    public static final Integer App_Default_Query_List_Lenght = 10;
    // 获取验证码后重新获取的等待时间(毫秒)
    public static final long App_Default_Login_Count_Back_Time = 60000L;
}
