/*
 * Collects the fully qualified class names under a package. The dex scan of the base and split APK
 * paths also matches subpackages. The class-path fallback runs only when the dex scan found
 * nothing, and it takes just the classes directly in the package.
 */
package com.miretor.stl.web.inject.util

import android.content.Context
import dalvik.system.DexFile
import java.io.File
import java.net.JarURLConnection
import java.net.URLDecoder

/**
 * 查找包下的类名：安装包里读 dex，没有 dex 时（JVM）读类路径的目录和 jar
 */
object ClassFinder {

    @JvmStatic
    fun find(context: Context, packageName: String): Set<String>? {
        val classNames = HashSet<String>()
        val sourceDirs = ArrayList<String>()
        context.applicationInfo?.sourceDir?.also { sourceDirs.add(it) }
        context.applicationInfo?.splitSourceDirs?.also { sourceDirs.addAll(it) }
        for (path in sourceDirs) {
            // A path that cannot be opened as dex, as on a plain JVM, is skipped and the next one
            // is tried.
            try {
                val dex = DexFile(path)
                val entries = dex.entries()
                while (entries.hasMoreElements()) {
                    val name = entries.nextElement()
                    // The trailing dot keeps a sibling such as com.ab from matching com.a, while
                    // nested packages and inner classes still match.
                    if (name.startsWith("$packageName.")) {
                        classNames.add(name)
                    }
                }
                dex.close()
            } catch (ignore: Throwable) {
            }
        }
        if (classNames.isEmpty()) {
            findOnClassPath(context.classLoader ?: ClassFinder::class.java.classLoader, packageName, classNames)
        }
        return classNames
    }

    private fun findOnClassPath(loader: ClassLoader?, packageName: String, out: MutableSet<String>) {
        if (loader == null) return
        val dir = packageName.replace('.', '/')
        val urls = loader.getResources(dir)
        while (urls.hasMoreElements()) {
            val url = urls.nextElement()
            // Directories are listed one level deep after decoding escapes such as %20 in the
            // path. Jar entries are filtered by name.
            when (url.protocol) {
                "file" -> File(URLDecoder.decode(url.path, "UTF-8")).listFiles()?.forEach {
                    if (it.name.endsWith(".class")) {
                        out.add(packageName + "." + it.name.removeSuffix(".class"))
                    }
                }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList().forEach {
                    val name = it.name
                    // Example with dir a/b: a/b/C.class is kept, but a/b/c/D.class is dropped
                    // because another slash follows the package.
                    if (name.startsWith("$dir/") && name.endsWith(".class") && name.indexOf('/', dir.length + 1) < 0) {
                        out.add(name.removeSuffix(".class").replace('/', '.'))
                    }
                }
            }
        }
    }
}
