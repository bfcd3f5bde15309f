/*
 * Turns a link found on a page into a full URL. getOrigin gives the scheme, host and any explicit
 * port, and getDirectory gives the path up to its last slash. resolve joins these with the link
 * after collapsing double slashes and using up leading ./ and ../ segments. Any failure to parse
 * the reference address yields an empty origin and directory.
 */
package com.bralavia.component.protocol

import com.miretor.stl.util.StringUtils
import java.net.URL

/**
 * 解析当前URL路径,常见形式:
 * ..css  presplash/theme/css/common.css
 * /gallery/home.html -> 网站根路径getOrigin + /gallery/home.html
 * ../js/util.js
 */
object UrlResolver {

    private const val SLASH = "/"

    private const val CURRENT_DIR_PREFIX = "./"
    private const val PARENT_DIR_PREFIX = "../"

    /**
     * 以引用路径为基准解析相对路径, 返回完整URL
     */
    fun resolve(referencePath_: String, relativePath: String): String {
        // Double slashes are collapsed in the path only; the query may hold whole addresses.
        val queryStart = relativePath.indexOf('?').let { if (it < 0) relativePath.length else it }
        var path_: String? = StringUtils.replace(relativePath.substring(0, queryStart), "//", SLASH) + relativePath.substring(queryStart)
        var referencePath = referencePath_
        if (StringUtils.endsWith(referencePath, SLASH)) {
            referencePath = StringUtils.removeEnd(referencePath, SLASH)
        }
        val basePath = getOrigin(referencePath)
        if (StringUtils.startsWith(path_, SLASH)) {
            // /gallery/home.html
            return basePath + path_
        }

        // 获取引用路径基本路径
        var baseDirectory = getDirectory(referencePath)

        // ./
        // ../
        while (StringUtils.startsWithAny(path_, CURRENT_DIR_PREFIX, PARENT_DIR_PREFIX)) {
            if (StringUtils.startsWith(path_, CURRENT_DIR_PREFIX)) {
                path_ = StringUtils.removeStart(path_, CURRENT_DIR_PREFIX)
            } else if (StringUtils.startsWith(path_, PARENT_DIR_PREFIX)) {
                path_ = StringUtils.removeStart(path_, PARENT_DIR_PREFIX)
                baseDirectory = StringUtils.substring(
                    baseDirectory,
                    0,
                    StringUtils.lastIndexOf(baseDirectory, SLASH),
                    ""
                )
            }
        }

        // 拼接URL
        val sb = StringBuilder()
        sb.append(basePath)
        sb.append(baseDirectory)
        // Adds a slash only when one is needed, so an empty directory still yields origin + "/" +
        // link.
        if (!StringUtils.endsWith(baseDirectory, SLASH)) {
            sb.append(SLASH)
        }
        sb.append(path_)
        return sb.toString()
    }

    fun getOrigin(address: String?): String {
        try {
            val url = URL(address)
            // java.net.URL reports -1 when the address gives no explicit port, so default ports
            // are left out of the origin.
            return if (url.getPort() < 0) {
                url.getProtocol() + "://" + url.getHost()
            } else {
                url.getProtocol() + "://" + url.getHost() + ":" + url.getPort()
            }
        } catch (e: Exception) {
            // 出错
        }
        // An unparsable address, including null, yields an empty origin.
        return ""
    }

    fun getDirectory(address: String?): String {
        if (StringUtils.isEmpty(address)) {
            return ""
        }
        val root = getOrigin(address)
        if (StringUtils.isEmpty(root)) {
            return ""
        }
        val directory = StringUtils.removeStart(address, root)
        val lastSlash = StringUtils.lastIndexOf(directory, SLASH)
        return if (lastSlash < 0) {
            ""
        } else {
            StringUtils.substring(directory, 0, lastSlash, "")
        }
    }

    /**
     * 获取基本路径部分，即去除URL执行内容和页面参数
     */
    fun getBasePath(url: String): String? {
        // An empty url is returned as given.
        if (!StringUtils.isEmpty(url)) {
            return getOrigin(url) + getDirectory(url)
        }
        return url
    }

}
