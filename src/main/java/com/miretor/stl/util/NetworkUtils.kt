/*
 * Classifies the active connection and finds a local IPv4 address. getNetworkType reads the active
 * network's transports from ConnectivityManager. For cellular it calls mobileType, which maps
 * TelephonyManager's data network type to a generation. getIPAddress walks the network interfaces
 * instead.
 */
package com.miretor.stl.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 网络类型与本机 IP
 */
object NetworkUtils {

    /**
     * NETWORK_UNKNOWN means a network was found but not classified, and NETWORK_NO means none was
     * found.
     */
    enum class NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * The active network's type; NETWORK_NO without one (or without the permission to ask).
     */
    @JvmStatic
    fun getNetworkType(context: Context): NetworkType {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return NetworkType.NETWORK_NO
        val capabilities = try {
            // A SecurityException here is treated like having no network, the same as null
            // capabilities.
            manager.getNetworkCapabilities(manager.activeNetwork)
        } catch (e: SecurityException) {
            null
        } ?: return NetworkType.NETWORK_NO
        // The order decides overlaps: a network that has both the Ethernet and the Wi-Fi transport
        // is reported as Ethernet.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileType(context)
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    private fun mobileType(context: Context): NetworkType {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            ?: return NetworkType.NETWORK_UNKNOWN
        val subType = try {
            // Reading dataNetworkType can throw SecurityException without phone-state permission,
            // and that gives NETWORK_UNKNOWN instead of failing.
            telephony.dataNetworkType
        } catch (e: SecurityException) {
            return NetworkType.NETWORK_UNKNOWN
        }
        // Codes not listed below, including NETWORK_TYPE_UNKNOWN, fall to NETWORK_UNKNOWN.
        return when (subType) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.NETWORK_3G
            // IWLAN, which is cellular service carried over Wi-Fi, counts as 4G.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.NETWORK_5G
            else -> NetworkType.NETWORK_UNKNOWN
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    @JvmStatic
    fun getIPAddress(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (networkInterface in interfaces) {
                // Interfaces that are down or loopback are skipped before their addresses are
                // read.
                if (!networkInterface.isUp || networkInterface.isLoopback) {
                    continue
                }
                for (address in networkInterface.inetAddresses) {
                    // Only IPv4 is taken, so an interface with only IPv6 addresses is passed over.
                    // The first match ends the search.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            // no readable interface
        }
        return ""
    }
}
