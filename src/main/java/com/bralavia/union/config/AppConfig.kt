package com.bralavia.union.config

/**
 *  the platform config of server
 */
object AppConfig {

    const val appFlavor: String = "union"
    const val serverHost = "app.server.example"

}
