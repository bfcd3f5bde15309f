/*
 * Collects device facts: build fields, CPU count, RAM from /proc/meminfo, data partition size,
 * network type, Wi-Fi MAC, IMEI and SIM operator. A missing value, a denied permission or a failed
 * read becomes "" or 0 where the method catches it.
 */
package com.miretor.stl.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import java.io.File
import java.net.NetworkInterface

/**
 * 设备信息；读不到的值为 "" 或 0
 */
object DeviceUtils {

    /**
     * Maps a SIM choice to the zero-based slot index that is passed to TelephonyManager.getImei.
     */
    enum class IMEIEnum(val slot: Int) {
        SIM1(0),
        SIM2(1)
    }

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getHardware(): String = Build.HARDWARE ?: ""

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun getCpuCoreCount(): Int = Runtime.getRuntime().availableProcessors()

    /**
     * The serial number where the app may read it, else "".
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getSerialNumber(): String {
        val serial = try {
            // From API 26 the serial comes from Build.getSerial, which throws SecurityException
            // without permission. Older releases use the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
        } catch (e: SecurityException) {
            null
        }
        // Build.UNKNOWN marks a serial the system withholds, so it is reported as "", the same as
        // null.
        return if (serial == null || serial == Build.UNKNOWN) "" else serial
    }

    /**
     * Total RAM in bytes from /proc/meminfo; 0 when it can't be read.
     */
    @JvmStatic
    fun getTotalMemory(): Long {
        return try {
            File("/proc/meminfo").useLines { lines ->
                val line = lines.firstOrNull { it.startsWith("MemTotal:") } ?: return 0L
                // A line "MemTotal:  3891244 kB" yields 3891244, the first number after the colon,
                // which is in kB. Times 1024 this gives 3984633856 bytes. With no MemTotal line
                // the inline useLines lets the method return 0.
                val kb = line.substringAfter(':').trim().split(Regex("\\s+"))[0].toLong()
                kb * 1024
            }
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Total bytes of the data partition; 0 when it can't be read.
     */
    @JvmStatic
    fun getTotalStorage(): Long {
        return try {
            StatFs(Environment.getDataDirectory().path).totalBytes
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * The name of the active network type (for example "NETWORK_WIFI").
     */
    @JvmStatic
    fun getNetworkType(context: Context): String {
        return NetworkUtils.getNetworkType(context).name
    }

    /**
     * The Wi-Fi interface's hardware address as hex pairs joined by ':', "" when it is hidden.
     */
    @JvmStatic
    fun getMacAddress(context: Context): String {
        return try {
            // A device without a wlan0 interface, or one that hides its address, gives "".
            val address = NetworkInterface.getByName("wlan0")?.hardwareAddress ?: return ""
            // Each byte becomes two upper-case hex digits, so six bytes read like
            // 0A:1B:2C:3D:4E:5F.
            address.joinToString(":") { String.format("%02X", it) }
        } catch (e: Exception) {
            ""
        }
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getImei(context: Context, slot: IMEIEnum): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return ""
        return try {
            telephony.getImei(slot.slot) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getSimOperatorName(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return ""
        return telephony.simOperatorName ?: ""
    }
}
