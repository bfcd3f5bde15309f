package com.miretor.stl.http

/**
 * 缓存策略
 *
 */
enum class CacheStrategy {
    /**
     * 强制使用网络而不使用缓存
     */
    FORCE_NETWORK,
    /**
     * 强制使用缓存
     */
    FORCE_CACHE,

    /**
     * 使用缓存和网络
     */
    CACHE_AND_NETWORK
}
