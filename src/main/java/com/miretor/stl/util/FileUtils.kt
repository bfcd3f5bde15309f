/*
 * File and directory helpers over java.io.File. Sizing and deletion recurse through directory
 * trees, createDir and ensureParentDir count an existing directory as success, and getFileName
 * takes the last segment of a URL string.
 */
package com.miretor.stl.util

import java.io.File

/**
 * 文件与目录操作
 */
object FileUtils {

    /**
     * The size in bytes of a file, or of everything under a directory; 0 when it doesn't exist.
     */
    @JvmStatic
    fun getSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0L
        }
        if (file.isFile) {
            return file.length()
        }
        // listFiles gives null for an unreadable directory, and that counts as 0 bytes.
        return file.listFiles()?.sumOf { getSize(it) } ?: 0L
    }

    @JvmStatic
    fun createDir(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    @JvmStatic
    fun ensureParentDir(file: File?): Boolean {
        val parent = file?.parentFile ?: return false
        return parent.isDirectory || parent.mkdirs()
    }

    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null || !file.exists()) {
            // A missing file counts as deleted.
            return true
        }
        return if (file.isDirectory) deleteDir(file) else file.delete()
    }

    /**
     * Deletes the directory with everything in it.
     */
    @JvmStatic
    fun deleteDir(dir: File?): Boolean {
        if (dir == null || !dir.exists()) {
            return true
        }
        // Children are removed first because File.delete only removes an empty directory. Their
        // results are ignored, so the final delete decides the return value.
        dir.listFiles()?.forEach { deleteFile(it) }
        return dir.delete()
    }

    /**
     * The last path segment of [url], without its query or fragment.
     */
    @JvmStatic
    fun getFileName(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        var path = url.substringBefore('#').substringBefore('?')
        path = path.trimEnd('/')
        return path.substringAfterLast('/')
    }
}
