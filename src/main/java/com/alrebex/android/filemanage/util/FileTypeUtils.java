/*
 * Decides a file's kind from its extension alone and turns files into FileInfo rows for the lists.
 * getSuffix drives every kind check, so matching ignores case and never looks at file content.
 */
package com.alrebex.android.filemanage.util;

import android.content.Context;

import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.bean.FileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File kinds by extension, sizes and FileInfo creation.
 */
public class FileTypeUtils {
    /**
     * Entries are lower-case and have no dot, to match what getSuffix returns.
     */
    public static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "tif", "tiff"};
    public static final String[] WORD = {"doc", "docx", "wps"};
    public static final String[] EXCEL = {"xls", "xlsx"};
    public static final String[] PPT = {"ppt", "pptx"};
    public static final String[] PDF = {"pdf"};
    public static final String[] TEXT = {"txt"};
    public static final String[] ARCHIVE = {"zip", "rar", "7z"};

    /**
     * The lower-case extension without the dot, "" when there is none.
     */
    public static String getSuffix(String name) {
        if (name == null) {
            return "";
        }
        // A dot before the last separator belongs to a folder name. So "dir.v2/readme" gives "",
        // "Photo.JPG" gives "jpg", "name." gives "" and ".nomedia" gives "nomedia".
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf(File.separatorChar) ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static boolean isType(String name, String[] suffixes) {
        // A null name or a name without an extension gives "", which no list holds, so the answer
        // is false.
        String suffix = getSuffix(name);
        for (String s : suffixes) {
            if (s.equals(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a whole path, since dots in folder names are ignored.
     */
    public static boolean isImage(String path) {
        return isType(path, IMAGE);
    }

    /**
     * Icon drawable for the file's kind.
     */
    public static int getFileIcon(Context context, String name) {
        // The first matching kind wins; txt files and unknown extensions get the generic icon.
        if (isType(name, IMAGE)) {
            return R.drawable.fs_ic_file_image;
        } else if (isType(name, WORD)) {
            return R.drawable.fs_ic_file_word;
        } else if (isType(name, EXCEL)) {
            return R.drawable.fs_ic_file_excel;
        } else if (isType(name, PPT)) {
            return R.drawable.fs_ic_file_ppt;
        } else if (isType(name, PDF)) {
            return R.drawable.fs_ic_file_pdf;
        } else if (isType(name, ARCHIVE)) {
            return R.drawable.fs_ic_file_zip;
        }
        return R.drawable.fs_ic_file_other;
    }

    /**
     * For example 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Values are rounded to one decimal with DecimalFormat's default half-even rounding, and a
        // zero decimal is dropped.
        DecimalFormat format = new DecimalFormat("#.#");
        if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024) + "MB";
        }
        return format.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    public static FileInfo createFileInfo(File file) {
        FileInfo info = new FileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getAbsolutePath());
        info.setFileSize(file.length());
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe, and
        // DocFragment calls this from its worker thread. The text uses the device's default time
        // zone.
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(file.lastModified())));
        return info;
    }
}
