/*
 * Reads remote online configuration values through the Umeng MobclickAgent library and reports
 * caught exceptions to it. initConfig stores a context in a static field, which
 * getMobclickAgentStrValue and the error upload use. The other lookups take their context as an
 * argument instead. isNeedUpdateversion compares the online "APP-VERSION-OFFICE" value from
 * getUmengVersion with the installed version name from VersionUtils. reportAppErrorToMobcliAgent
 * picks its behaviour from the run type in AppConfig: development mode only logs, and every other
 * mode logs and uploads.
 */
package com.ixvelio.tutu.app.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.ixvelio.tutu.app.config.AppConfig;

/**
 * 功能:友盟运营统计功能
 */
public class MobclickAgentUtils {
    //友盟相关,远程控制参数,用为控制App相关功能的Key，支付宝是否可用
    public static final String BOOLEAN_APP_ALIPAY_ENABLE_KEY = "Alipay_Enable";
    //友盟相关,远程控制参数,用为控制App相关功能的Key，微信支付是否可用
    public static final String BOOLEAN_APP_WECHATPAY_ENABLE_KEY = "Wechatpay_Enable";
    //友盟相关,远程控制参数,用为控制App相关功能的Key，银联支付是否可用
    public static final String BOOLEAN_APP_UNIONPAY_ENABLE_KEY = "Unionpay_Enbable";

    //    友盟相关,String类型的Key，存储版本参数
    public static final String STR_APP_VERSION_OFFICE_KEY = "APP-VERSION-OFFICE";

    //保存友盟服务上下文
    private static Context context = null;

    /**
     * 设置友盟服务上下文数据;
     *
     * @param _context
     */
    public static void initConfig(Context _context) {
        // Until this runs, getMobclickAgentStrValue returns null and error uploads hand a null
        // context to MobclickAgent.reportError.
        context = _context;
    }

    /**
     * 获取友盟"在线"String类型配置
     *
     * @param key
     * @return
     */
    public static String getMobclickAgentStrValue(final String key) {
        // Without initConfig there is no context to query with, so null is returned instead.
        if (context == null) {
            return null;
        }

        String str = MobclickAgent.getConfigParams(context, key);
        Log.i("MobclickAgentUtils:" + key, str);

        return str;
    }

    /**
     * 获取友盟"在线"boolean类型配置
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean getMobclickAgentBooleanValue(Context context, final String key) {
        // The context parameter hides the static field, so this lookup works even if initConfig
        // was never called.
        if (context == null) {
            return false;
        }

        String str = MobclickAgent.getConfigParams(context, key);

        Log.i("MobclickAgentUtils:" + key, str);

        // Only the exact text "YES" counts as enabled. "yes", "true", an empty value or a null
        // value all give false, because equals is called on the constant.
        return "YES".equals(str);
    }

    /**
     * 是否需要弹窗提示"更新版本";
     * <p>友盟在线参数中的版本号大于当前版本号时需要提示</p>
     *
     * @param context
     * @return
     */
    public static boolean isNeedUpdateversion(Context context) {
        String umengVersion = getUmengVersion(context);
        // A null or blank online version skips the comparison and returns false without reading
        // the installed version.
        if (!StringUtils.isBlank(umengVersion)) {
            try {
                String currentVersion = VersionUtils.getRunTimeExceptionVersionName();
                Log.i("MobclickAgentUtils", "当前应用的版本号：" + currentVersion);
                // Compares the dot-separated parts as numbers, so 1.10 is newer than 1.9; a
                // missing part counts as 0. It returns true only when the online version is newer.
                String[] online = umengVersion.trim().split("\\."), current = currentVersion.split("\\.");
                for (int i = 0; i < Math.max(online.length, current.length); i++) {
                    // Example: online "2.1" against installed "2.0.5". At index 0 the difference
                    // is 0. At index 1 it is 1 - 0 = 1, so the method returns true.
                    int diff = (i < online.length ? Integer.parseInt(online[i]) : 0) - (i < current.length ? Integer.parseInt(current[i]) : 0);
                    if (diff != 0) {
                        return diff > 0;
                    }
                }
                // Reached when every part is equal, e.g. "1.2" against "1.2.0".
                return false;
            } catch (Exception e) {
                // A null installed version or a part that is not a number throws; the catch turns
                // that into the final false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 根据Key获取友盟"版本参数"
     *
     * @param context
     * @return
     */
    public static String getUmengVersion(Context context) {
        // Uses the caller's context, not the one stored by initConfig.
        String version = MobclickAgent.getConfigParams(context, MobclickAgentUtils.STR_APP_VERSION_OFFICE_KEY);
        Log.i("MobclickAgentUtils", "友盟版本参数" + version);
        return version;
    }

    public static void reportAppErrorToMobcliAgent(Throwable ex) {
        // Passes the exact title that the DEVELOPMENT branch checks for. These reports are
        // therefore silent in development mode and uploaded in every other mode.
        reportAppErrorToMobcliAgent("Self-Try-Catch Exception(自定义捕获异常)", ex);
    }

    /**
     * 提交错误信息到友盟服务器
     */
    public static void reportAppErrorToMobcliAgent(String title, Throwable ex) {
        //代表当前打开模式
        switch (AppConfig.getAppConfig().getAppRunType()) {
            // Nothing is uploaded in this mode. Reports with any other title are formatted and
            // only written to the log.
            case DEVELOPMENT:
                //开发模式只输出日志,自定义捕获的异常不输出;
                if (!"Self-Try-Catch Exception(自定义捕获异常)".equals(title)) {
                    String exceptionMsg = "Exception:Come From----------" + title + "\n\n";
                    exceptionMsg += "getLocalizedMessage-------" + ex.getLocalizedMessage() + "\n\n";
                    exceptionMsg += "getMessage--------" + ex.getMessage() + "\n\n";
                    exceptionMsg += "FormatStackTrace----------" + ExceptionUtils.FormatStackTrace(ex);
                    Log.e("-----CrashHandler----", "自定义捕获异常分析\n" + exceptionMsg);
                }
                break;
            // Any run type other than DEVELOPMENT formats the same four parts and uploads them.
            default:
                Log.i("-----CrashHandler----", "友盟统计分析：上传错误信息");
                StringBuilder exStringBuilder = new StringBuilder();
                exStringBuilder.append("Exception:Come From----------" + title + "\n\n");
                exStringBuilder.append("getLocalizedMessage-------" + ex.getLocalizedMessage() + "\n\n");
                exStringBuilder.append("getMessage--------" + ex.getMessage() + "\n\n");
                exStringBuilder.append("FormatStackTrace----------" + ExceptionUtils.FormatStackTrace(ex));
                Log.e("-----CrashHandler----", "友盟统计分析\n" + exStringBuilder.toString());
                // Sends the text with the static context from initConfig, not with any context
                // passed by the caller.
                MobclickAgent.reportError(MobclickAgentUtils.context, exStringBuilder.toString());
                break;
        }
    }
}
