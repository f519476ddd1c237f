/*
 * Path helpers: getFileName returns the last path segment, getFileType returns the lowercased text
 * after the last dot, and isImage checks such an extension against a fixed list of image types.
 */
package com.ixvelio.tutu.app.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {
    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * 文件扩展名(小写)，无扩展名时为空串
     */
    public static String getFileType(String filePath) {
        if (filePath == null || filePath.lastIndexOf('.') < 0) {
            return "";
        }
        // E.g. "IMG.JPG" gives "jpg"; isImage compares case-sensitively, so pass it this
        // lowercased value.
        return filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
    }

    public static boolean isImage(String fileType) {
        return "jpg".equals(fileType) || "jpeg".equals(fileType) || "png".equals(fileType)
                || "gif".equals(fileType) || "bmp".equals(fileType) || "webp".equals(fileType);
    }
}
