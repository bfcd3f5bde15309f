/*
 * Groups file and stream helpers with an MD5 hex digest. A stream can be copied into a file, and
 * the file's parent directories are created first when they are missing. Other helpers read a
 * whole stream as text and cut the extension off a path. One resolves the first generic argument
 * of a class's superclass.
 */
package com.miretor.stl.http.util

import android.text.TextUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.security.MessageDigest

internal object CacheKeyHasher {

    fun createFile(file: File): Boolean {
        val parentFile = file.parentFile
        if (!parentFile!!.exists()) {
            parentFile.mkdirs()
        }
        // createNewFile returns false if the file already exists, which is why copyToFile checks
        // exists first.
        return file.createNewFile()
    }

    fun copyToFile(inputStream: InputStream, file: File) {
        // Creation is tried only when the file is missing; an existing file is truncated and
        // overwritten by the copy.
        if (!file.exists() && !createFile(file)) {
            throw FileNotFoundException("创建文件失败-" + file.path)
        }
        copyStreamToPath(inputStream, file.path)
    }

    /**
     * Both streams are closed when the copy ends, even on failure, so the caller's stream cannot
     * be reused afterwards.
     */
    private fun copyStreamToPath(stream: InputStream, path: String) {
        //写入本地
        stream.use { input ->
            FileOutputStream(path).use { output ->
                input.copyTo(output)
            }
        }
    }

    fun getFileExtension(filePath: String): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }
        var ext = ""
        val extPos = filePath.lastIndexOf('.')
        val filePos = filePath.lastIndexOf(File.separator)
        // The dot must come after the last separator, so a/b.txt gives txt while a/b.c/d gives an
        // empty string.
        if (extPos != -1 && filePos < extPos) {
            ext = filePath.substring(extPos + 1)
        }
        return ext
    }

    @JvmStatic
    fun getSuperClassTypeArgument(subclass: Class<*>): Type {
        val superClassType = subclass.genericSuperclass
        // Falls back to Any when the superclass is not generic or has no type arguments; class X :
        // Foo<String>() yields String.
        return if (superClassType !is ParameterizedType) {
            Any::class.java
        } else superClassType.actualTypeArguments.firstOrNull() ?: Any::class.java
    }

    fun readStreamAsText(stream: InputStream): String {
        return stream.bufferedReader().use { it.readText() }
    }

    private val HEX_DIGITS = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")
    @JvmOverloads
    fun md5(source: String, encoding: String = "UTF-8", upper: Boolean = false): String? {
        var s: String? = source
        // If the algorithm or encoding is unavailable, the exception is printed and the unhashed
        // source is returned, uppercased if requested.
        try {
            val md = MessageDigest.getInstance("MD5")
            val charset = Charset.forName(encoding)
            val result = md.digest(source.toByteArray(charset))
            s = bytesToHex(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (upper) {
            s = s?.toUpperCase()
        }
        return s
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (byte in bytes) {
            sb.append(byteToHex(byte))
        }
        return sb.toString()
    }

    private fun byteToHex(b: Byte): String {
        // Maps the signed byte into 0..255, so -1 becomes 255, which splits into digits 15 and 15
        // and gives ff.
        val n = if (b < 0) 256 + b else b.toInt()
        val d1 = n / 16
        val d2 = n % 16
        return HEX_DIGITS[d1] + HEX_DIGITS[d2]
    }
}
