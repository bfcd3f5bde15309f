/*
 * Every value derives from description: the tag is parsed out of it, so both follow the same
 * system property.
 */
package com.bralavia.union.config

import com.bralavia.callback.TextInfoSource

/**
 * The partner API's server, served through MIS as TextInfoSource: description is its address (AppConfig.BASE_URL
 * adds "app/"), tags its host. The system property "union.server" points it elsewhere (e.g. a server on this machine).
 */
class ServerInfoSource : TextInfoSource {

    override val title: String?
        get() = null

    override val tags: List<String>?
        get() = listOf(java.net.URI(description!!).host)

    override val description: String?
        get() = System.getProperty("union.server") ?: "https://" + AppConfig.serverHost + "/"
}
