package com.miretor.stl.http

/**
 * Kind of transfer a request performs: file download, file upload, or plain text request.
 */
enum class Action {
    // 下载
    DOWNLOAD,

    // 上传
    UPLOAD,

    // 字符内容请求
    REQUEST
}
