/*
 * Maps file extensions to MIME type strings via a fixed enum table and offers a File lookup by the
 * text after the last dot.
 */
package net.wellavik.libraries.base.interfaces

import java.io.File

interface MimeTypes {

    /**
     * jpg and jpeg both map to image/jpeg.
     */
    enum class MimeType(val extension:String, val mimeType:String) {
        AVI("avi", "video/x-msvideo"),
        BMP("bmp", "image/bmp"),
        DOC("doc", "application/msword"),
        DOCX("docx","application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        GIF("gif", "image/gif"),
        HTM("htm", "text/html"),
        HTML("html", "text/html"),
        JPEG("jpeg", "image/jpeg"),
        JPG("jpg", "image/jpeg"),
        MP4("mp4", "video/mp4"),
        PDF("pdf", "application/pdf"),
        PNG("png", "image/png"),
        PPT("ppt","application/vnd.ms-powerpoint"),
        PPTX("pptx","application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        TIF("tif", "image/tiff"),
        TIFF("tiff", "image/tiff"),
        TXT("txt", "text/plain"),
        XLS("xls","application/vnd.ms-excel"),
        XLSX("xlsx","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        companion object {
            /**
             * Exact, case-sensitive match; an unknown extension returns null.
             */
            fun fromExtension(extension: String): MimeType? = values().find { it.extension == extension }
        }
    }

    /**
     * For a.PDF the suffix PDF matches nothing, giving null; a path without a dot is used whole.
     */
    fun File.getMimeTypeForFile() = MimeType.fromExtension(path.substring(path.lastIndexOf(".") + 1))?.mimeType
}
