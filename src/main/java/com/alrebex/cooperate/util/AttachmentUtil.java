package com.alrebex.cooperate.util;

import java.io.File;
import java.util.Locale;

/**
 * Attachment kinds by file extension.
 */
public class AttachmentUtil {

    public enum AttachmentType {
        JPG("jpg"), JPEG("jpeg"), PNG("png"), GIF("gif"), TIFF("tiff"), TIF("tif"),
        PDF("pdf"), DOC("doc"), DOCX("docx"), XLS("xls"), XLSX("xlsx"), PPT("ppt"), PPTX("pptx"), TXT("txt"),
        ZIP("zip"), RAR("rar"), OTHER("");

        private final String typeName;

        AttachmentType(String typeName) {
            this.typeName = typeName;
        }

        /** The extension, lower case; "" for OTHER. */
        public String getTypeName() {
            return typeName;
        }

        public boolean isPicture() {
            return this == JPG || this == JPEG || this == PNG || this == GIF || this == TIFF || this == TIF;
        }

        /** Documents the file viewer can show. */
        public boolean isDocument() {
            return this == PDF || this == DOC || this == DOCX || this == XLS || this == XLSX
                    || this == PPT || this == PPTX || this == TXT;
        }
    }

    /** The extension of the file name, without the dot; "" when it has none. */
    public static String getPostfix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static AttachmentType getType(String fileName) {
        String postfix = getPostfix(fileName).toLowerCase(Locale.US);
        for (AttachmentType type : AttachmentType.values()) {
            if (type != AttachmentType.OTHER && type.getTypeName().equals(postfix)) {
                return type;
            }
        }
        return AttachmentType.OTHER;
    }

    public static AttachmentType getAttachmentType(String path) {
        return getType(path);
    }

    public static boolean isPicture(String path) {
        return getType(path).isPicture();
    }

    /** Whether a file of that extension (e.g. "pdf") can be shown. */
    public static boolean canPreview(String fileType) {
        return fileType != null && getType("." + fileType).isDocument();
    }
}
