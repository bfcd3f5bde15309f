/*
 * Maps a cache area onto app storage: resource, download and temp folders under a cache root, plus
 * a data folder with a resource subfolder under a files root. init chooses the roots and creates
 * the folders. It must run before any other member, since the path fields start out null. The file
 * getters build paths under those folders, and the clear methods delete folders without recreating
 * them.
 */
package com.miretor.stl.cache.store

import android.content.Context
import android.os.Environment
import com.miretor.stl.util.FileUtils
import com.miretor.stl.util.StringUtils
import java.io.File

class CacheStorage {
    private var cacheResourceDir: String? = null
    private var tempDir: String? = null
    private var downloadDir: String? = null
    private var dataDir: String? = null
    private var dataResourceDir: String? = null

    /**
     * Covers only the resource, download and temp folders; the data folders are counted separately
     * by dataSize.
     */
    val size: Long
        get() = FileUtils.getSize(File(cacheResourceDir)) +
                FileUtils.getSize(File(downloadDir)) +
                FileUtils.getSize(File(tempDir))
    val dataSize: Long
        get() = FileUtils.getSize(File(dataDir))

    fun init(context: Context, useInternal: Boolean) {
        // Any state other than MEDIA_MOUNTED, including read-only media, falls back to the
        // internal cacheDir and filesDir.
        if (useInternal || Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            cacheResourceDir = context.cacheDir.toString() + File.separator + "resource"
            downloadDir = context.cacheDir.toString() + File.separator + "download"
            tempDir = context.cacheDir.toString() + File.separator + "temp"
            dataDir = File(context.filesDir, "data").absolutePath
        } else {
            cacheResourceDir = context.externalCacheDir.toString() + File.separator + "resource"
            downloadDir = context.externalCacheDir.toString() + File.separator + "download"
            tempDir = context.externalCacheDir.toString() + File.separator + "temp"
            dataDir = context.getExternalFilesDir("data")!!.absolutePath
        }
        // Derived after the branch, so it always sits inside whichever dataDir was chosen, for
        // example <filesDir>/data/resource.
        dataResourceDir = dataDir + File.separator + "resource"
        createDirs()
    }

    fun createDirs() {
        FileUtils.createDir(cacheResourceDir)
        FileUtils.createDir(downloadDir)
        FileUtils.createDir(tempDir)
        FileUtils.createDir(dataDir)
        FileUtils.createDir(dataResourceDir)
    }

    /**
     * 获取资源下载的文件名
     *
     * @param fileName 资源名称
     * @return 此资源文件
     */
    fun getResourceFile(fileName: String): File {
        val file = File(cacheResourceDir, fileName)
        FileUtils.ensureParentDir(file)
        return file
    }

    /**
     * Never returns null: it delegates to getResourceFile, which has already prepared the parent
     * directory.
     */
    fun getResourceFileOrNull(fileName: String): File? {
        val file = getResourceFile(fileName)
        FileUtils.ensureParentDir(file)
        return file
    }

    fun getDataFile(fileName: String): File {
        val file = File(dataDir, fileName)
        FileUtils.ensureParentDir(file)
        return file
    }

    fun getDataResourceFile(fileName: String): File {
        val file = File(dataResourceDir, fileName)
        FileUtils.ensureParentDir(file)
        return file
    }

    /**
     * Also never returns null; it delegates to getDataFile.
     */
    fun getDataFileOrNull(fileName: String): File? {
        val file = getDataFile(fileName)
        FileUtils.ensureParentDir(file)
        return file
    }

    /**
     * 获取资源下载时的文件名
     *
     * @param fileName 资源名称，为空时返回下载目录
     * @return 此下载时的资源文件
     */
    fun getDownloadFile(fileName: String?): File {
        // Unlike most getters here, this does not create parent directories; an empty or null name
        // yields the download folder itself.
        return if (StringUtils.isEmpty(fileName)) {
            File(downloadDir)
        } else {
            File(downloadDir, fileName)
        }
    }

    /**
     * Returns true whenever FileUtils.deleteFile does not throw, because its own result is
     * discarded.
     */
    fun deleteDownloadFile(fileName: String): Boolean {
        return try {
            FileUtils.deleteFile(File(downloadDir, fileName))
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取临时文件
     *
     * @param fileName 文件名，为空时返回临时目录
     * @return 临时文件
     */
    fun getTempFile(fileName: String?): File {
        return if (StringUtils.isEmpty(fileName)) {
            File(tempDir)
        } else {
            File(tempDir, fileName)
        }
    }

    fun getTempFileOrNull(fileName: String): File? {
        val file = getTempFile(fileName)
        FileUtils.ensureParentDir(file)
        return file
    }

    /**
     * Leaves the folders absent; callers such as CacheManager call createDirs afterwards.
     */
    fun clearCacheDirs() {
        FileUtils.deleteDir(File(cacheResourceDir))
        FileUtils.deleteDir(File(downloadDir))
        FileUtils.deleteDir(File(tempDir))
    }

    fun clearDataDir() {
        FileUtils.deleteDir(File(dataDir))
    }
}
