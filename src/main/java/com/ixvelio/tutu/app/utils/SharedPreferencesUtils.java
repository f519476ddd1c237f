/*
 * Wraps one SharedPreferences file behind a process-wide singleton, with typed getters and chained
 * write calls. initParam must run before the first getInstance, because the context and file name
 * are read only when the instance is created. Later initParam calls do not switch the file of an
 * existing instance. put, remove and clear stage changes in a single shared Editor. Those changes
 * are saved only by commit, which writes synchronously, or by commitAsyn, which calls apply
 * through reflection and falls back to commit.
 */
package com.ixvelio.tutu.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPreferencesUtils {
    private static final String TAG = SharedPreferencesUtils.class.getSimpleName();
    private static SharedPreferencesUtils instance;
    /**
     * Static and assigned by the constructor, so every caller reads the same file.
     */
    private static SharedPreferences sharedPreferences;
    private static Context context;
    /**
     * One Editor for the lifetime of the instance. Staged changes from any caller pile up until
     * someone commits.
     */
    private SharedPreferences.Editor editor;

    //默认名称Undefine_SharedPreferenceName
    private static String PreferenceName = "Undefine_SharedPreferenceName";

    private SharedPreferencesUtils(Context context, String preName, int mode) {
        LogUtils.i(TAG, "SharePreference保存文件名：" + preName);
        // If initParam was never called, context is null here, and dereferencing it throws
        // NullPointerException.
        sharedPreferences = context.getSharedPreferences(preName, mode);
        editor = sharedPreferences.edit();
    }

    /**
     * 设置初始化参数;
     *
     * @param _context
     */
    public static void initParam(Context _context) {
        // Leaves PreferenceName unchanged, so the default name applies unless the other overload
        // ran.
        SharedPreferencesUtils.context = _context;
    }

    /**
     * 设置初始化参数;
     *
     * @param _context
     * @param _PreferenceName 保存文件名
     */
    public static void initParam(Context _context, String _PreferenceName) {
        SharedPreferencesUtils.context = _context;
        // Takes effect only if it runs before the first getInstance.
        SharedPreferencesUtils.PreferenceName = _PreferenceName;
    }

    public static SharedPreferencesUtils getInstance() {
        return SharedPreferencesUtils.getInstance(context, PreferenceName,
                Context.MODE_PRIVATE);
    }

    private static SharedPreferencesUtils getInstance(Context context,
                                                      String preName, int mode) {
        // The first call fixes the context, file name and mode for good. Later arguments are
        // ignored.
        if (instance == null) {
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtils(context, preName, mode);
                }
            }
        }
        return instance;
    }

    /**
     * getString:获取String.<br/>
     *
     * @param key 获取数据的key
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public String getString(String key) throws ClassCastException {
        return getString(key, null);
    }

    /**
     * getString:获取String.<br/>
     *
     * @param key      获取数据的key
     * @param defValue 值不存在时的默认值
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public String getString(String key, String defValue)
            throws ClassCastException {
        // SharedPreferences throws the declared ClassCastException when the key holds a value of
        // another type.
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * getInt:获取Int.<br/>
     *
     * @param key 获取数据的key
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public int getInt(String key) throws ClassCastException {
        // The default of -1 cannot be told apart from a stored -1. Use contains to check whether
        // the key exists.
        return getInt(key, -1);
    }

    /**
     * getInt:获取Int.<br/>
     *
     * @param key      获取数据的key
     * @param defValue 值不存在时的默认值
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public int getInt(String key, int defValue) throws ClassCastException {
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * getLong:获取Long.<br/>
     *
     * @param key 获取数据的key
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public long getLong(String key) throws ClassCastException {
        // Same -1 default as getInt, now as a long.
        return getLong(key, -1);
    }

    /**
     * getLong:获取Long.<br/>
     *
     * @param key      获取数据的key
     * @param defValue 值不存在时的默认值
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public long getLong(String key, long defValue) throws ClassCastException {
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * getFloat:获取Float.<br/>
     *
     * @param key 获取数据的key
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public float getFloat(String key) throws ClassCastException {
        // Same -1 default, as a float.
        return getFloat(key, -1);
    }

    /**
     * getFloat:获取Float.<br/>
     *
     * @param key      获取数据的key
     * @param defValue 值不存在时的默认值
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public float getFloat(String key, float defValue) throws ClassCastException {
        return sharedPreferences.getFloat(key, defValue);
    }

    public boolean getBoolean(String key) throws ClassCastException {
        // A missing key reads as false, the same as a stored false.
        return getBoolean(key, false);
    }

    /**
     * getBoolean:获取boolean类型参数.<br/>
     *
     * @param key 获取数据的key
     * @return
     * @throws ClassCastException
     * @see Exception ClassCastException
     */
    public boolean getBoolean(String key, boolean defValue)
            throws ClassCastException {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 获取保存的SharedPreferences
     *
     * @return
     */
    public Map<String, ?> getAll() {
        // Staged changes from put, remove or clear show up in the getters only after commit or
        // commitAsyn.
        return sharedPreferences.getAll();
    }


    /**
     * 设置值[支持基础数据的存储] 【其他类型以toString()结果保存】
     *
     * @param key
     * @param value
     * @return
     */
    public SharedPreferencesUtils put(String key, Object value) {

        // Dispatches on the runtime type. A Byte is widened and stored as an int, so put("k",
        // (byte) 5) is read back with getInt as 5. Short, Double and other types are stored as
        // toString text, so a Double 1.5 becomes the string "1.5", and getFloat on it throws
        // ClassCastException. A null value matches no branch and throws NullPointerException at
        // value.toString().
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, value.toString());
        }
        return this;
    }

    /**
     * 移除对象
     *
     * @param key
     * @return
     */
    public SharedPreferencesUtils remove(String key) {
        editor.remove(key);
        return this;
    }

    /**
     * 清空
     *
     * @return
     */
    public SharedPreferencesUtils clear() {
        // On commit, Android applies clear before the other staged edits, whatever order they were
        // called in.
        editor.clear();
        return this;
    }

    /**
     * 判断对象是否存在
     *
     * @param key
     * @return
     */
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    /**
     * 同步提交
     *
     * @return
     */
    public boolean commit() {
        LogUtils.i(TAG, "SharedPreferences提交方式:commit(同步)");
        // Writes to storage on the calling thread and returns whether the write succeeded.
        return editor.commit();
    }

    /**
     * 异步提交(Android-level>9)
     */
    public boolean commitAsyn() {
        LogUtils.i(TAG, "SharedPreferences提交方式:commitAsyn(异步)");
        return SharedPreferencesCompat.apply(editor);
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used.
         */
        private static final Method sApplyMethod = findApplyMethod();

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // A missing apply method leaves the field null, so every later call falls back to
                // commit.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static boolean apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply returns at once and writes in the background, so true means the write
                    // was queued, not that it reached storage.
                    sApplyMethod.invoke(editor);
                    LogUtils.i(TAG, "异步提交调用成功");
                    return true;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            LogUtils.i(TAG, "异步提交调用失败：调用同步提交方式");
            // Any reflection failure, or no apply method, ends here with a synchronous commit and
            // its result.
            return editor.commit();
        }
    }

}
