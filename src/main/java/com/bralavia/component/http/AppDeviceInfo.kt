/*
 * Collects a snapshot of device, app and network details into one shared AppDeviceInfo, which
 * fastjson serializes under the short keys given in each @JSONField. The first call to load fills
 * the shared instance once. Every later call reuses it and only rewrites authToken and
 * firstLaunch. get is load(true). toString renders the same shared values as space-separated
 * "key/value" pairs. The uuid field is a hash of hardware values, with a fixed all-zero fallback
 * when any of them is missing.
 */
package com.bralavia.component.http

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONField
import com.miretor.stl.util.AppUtils
import com.miretor.stl.util.DeviceUtils
import com.miretor.stl.util.MacAddressUtils
import com.miretor.stl.util.NetworkUtils
import com.miretor.stl.util.ScreenUtils
import com.miretor.stl.util.crypto.MD5Util
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ChannelUtil
import com.ta.utdid2.device.UTDevice
import java.util.Locale

class AppDeviceInfo {

    /**
     * fastjson writes this as "app" rather than "deviceId"; the other fields likewise travel under
     * their short names.
     */
    @JSONField(name = "app")
    var deviceId: String? = null                //设备唯一标识
    @JSONField(name = "p")
    var platform: String? = null                 // 平台-Android|IOS..
    @JSONField(name = "v")
    var version: String? = null                  //版本号
    @JSONField(name = "s")
    var osInfo: String? = null                   //系统版本号
    @JSONField(name = "d")
    var model: String? = null                    //设备型号
    @JSONField(name = "pk")
    var packageName: String? = null              //软件包名
    @JSONField(name = "ch")
    var channel: String? = null                  //软件来源
    @JSONField(name = "r")
    var screenSize: String? = null              //屏幕分辨率
    @JSONField(name = "ct")
    var networkType: String? = null               //当前网络连接类型
    @JSONField(name = "l")
    var ipAddress: String? = null                 //连接网络的IP地址
    @JSONField(name = "c")
    var macAddress: String? = null                //连接网络的Mac地址
    @JSONField(name = "b")
    var cores: String? = null                     //CPU核数
    @JSONField(name = "h")
    var uuid: String? = null                     //由设备信息生成的序列
    /**
     * The only field besides firstLaunch that load overwrites on every call, so it follows the
     * current user token in HttpConfig.
     */
    @JSONField(name = "t")
    var authToken: String? = null
    @JSONField(name = "imei")
    var imei: String? = null                      //IMEI卡1
    @JSONField(name = "imei2")
    var imei2: String? = null                     //IMEI卡2

    /**
     * 是否首次安装启动标识。
     * y: 是
     * n: 否
     */
    @JSONField(name = "n")
    var firstLaunch: String? = null

    /**
     * Read from HttpConfig only when the instance is first built, so a later token change there is
     * not reflected here.
     */
    @JSONField(name = "st")
    var sessionTag: String? = null


    /**
     * Reads the shared instance rather than this object's own fields, and returns an empty string
     * if load has never run. Keys appear in the order shown, with st before n.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder()
        val appDeviceInfo = instance
        if (appDeviceInfo != null) {
            stringBuilder.append("app/")
                .append(appDeviceInfo.deviceId)
                .append(" p/")
                .append(appDeviceInfo.platform)
                .append(" v/")
                .append(appDeviceInfo.version)
                .append(" s/")
                .append(appDeviceInfo.osInfo)
                .append(" d/")
                .append(appDeviceInfo.model)
                .append(" pk/")
                .append(appDeviceInfo.packageName)
                .append(" ch/")
                .append(appDeviceInfo.channel)
                .append(" r/")
                .append(appDeviceInfo.screenSize)
                .append(" ct/")
                .append(appDeviceInfo.networkType)
                .append(" l/")
                .append(appDeviceInfo.ipAddress)
                .append(" c/")
                .append(appDeviceInfo.macAddress)
                .append(" b/")
                .append(appDeviceInfo.cores)
                .append(" h/")
                .append(appDeviceInfo.uuid)
                .append(" t/")
                .append(appDeviceInfo.authToken)
                .append(" imei/")
                .append(appDeviceInfo.imei)
                .append(" imei2/")
                .append(appDeviceInfo.imei2)
                .append(" st/")
                .append(appDeviceInfo.sessionTag)
                .append(" n/")
                .append(appDeviceInfo.firstLaunch)
                .append(" app/")

        }

        return stringBuilder.toString()
    }

    companion object {

        /**
         * Filled lazily by load and then kept for the life of the process.
         */
        private var instance: AppDeviceInfo? = null

        @JvmStatic
        fun init() {
        }

        /**
         * Always passes true, so after any get call firstLaunch reads "y" until load(false) is
         * called.
         */
        @JvmStatic
        fun get():AppDeviceInfo{
            return load(true)
        }

        private fun getScreenSize(context: Context): String {
            // Joins width and height with a hyphen; for example 1080 and 2340 give "1080-2340".
            return ScreenUtils.getScreenWidth(context).toString() + "-" + ScreenUtils.getScreenHeight(context)
        }

        private fun getDeviceModel(): String {
            val model = Build.BRAND + " " + Build.MODEL
            // Strings longer than 50 characters are cut to their first 49; for example a
            // 60-character brand and model keeps characters 0 to 48.
            if (!TextUtils.isEmpty(model) && model.length > 50) {
                return model.substring(0, 49)
            }

            return model
        }

        /**
         * 生成唯一序列。
         * 由设备型号及其他设备信息拼接后加密（MD5）生成。
         *
         * @return 设备序列号,  八-四-四-四-十二的字符串, 由大写字母和数字组成; 无法生成时返回全零序列。
         */
        private fun generateUuid(): String {
            // Any empty or non-positive input below makes the fallback sequence the result.
            if (!hasRequiredIds()) {
                return "00000000-0000-0000-0000-000000000000"
            }

            // The five values are concatenated with no separator before hashing. The same device
            // therefore hashes the same way each time, provided these values do not change.
            val key = (getDeviceModel() + DeviceUtils.getSerialNumber()
                    + DeviceUtils.getHardware() + DeviceUtils.getTotalMemory()
                    + DeviceUtils.getTotalStorage())

            val md5Str = MD5Util.md5(key)
            // A 32-character hex digest is split 8-4-4-4-12, since substring(20) takes the last 12
            // characters. The result is then uppercased with the default locale.
            if (!TextUtils.isEmpty(md5Str) && md5Str.length >= 32) {
                return (md5Str.substring(0, 8) + "-"
                        + md5Str.substring(8, 12) + "-"
                        + md5Str.substring(12, 16) + "-"
                        + md5Str.substring(16, 20) + "-"
                        + md5Str.substring(20)).toUpperCase(Locale.getDefault())

            } else {
                return "00000000-0000-0000-0000-000000000000"
            }
        }

        private fun hasRequiredIds(): Boolean {
            // True only when the model and serial number are non-empty, the hardware string is
            // non-empty, and both memory and storage totals are above zero.
            return !(TextUtils.isEmpty(getDeviceModel())
                    || TextUtils.isEmpty(DeviceUtils.getSerialNumber())
                    || TextUtils.isEmpty(DeviceUtils.getHardware())
                    || DeviceUtils.getTotalMemory() <= 0
                    || DeviceUtils.getTotalStorage() <= 0)
        }




        /**
         * @param firstInstall 是否第一次安装
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun load(firstInstall: Boolean): AppDeviceInfo {

            // Everything inside this block runs once. Later changes in network type, IP address or
            // app version are not picked up by subsequent calls.
            if (instance == null) {
                instance = AppDeviceInfo()
                instance!!.deviceId = utdidMd5
                instance!!.platform = "Android"

                instance!!.version = AppUtils.getVersionName(AppContext.getContext())
                instance!!.osInfo = "Android-" + DeviceUtils.getOsVersion() + "-" + DeviceUtils.getSdkVersion()

                // Spaces become hyphens, so a model such as "Brand X1" is stored as "Brand-X1".
                // The 49-character cut from getDeviceModel still applies.
                instance!!.model = getDeviceModel().replace(" ", "-")

                instance!!.packageName = AppContext.getContext().packageName

                instance!!.channel = ChannelUtil.channel

                instance!!.screenSize = getScreenSize(AppContext.getContext())

                instance!!.networkType = DeviceUtils.getNetworkType(AppContext.getContext())

                instance!!.ipAddress = NetworkUtils.getIPAddress()

                instance!!.macAddress = MacAddressUtils.format(DeviceUtils.getMacAddress(AppContext.getContext()))

                instance!!.cores = DeviceUtils.getCpuCoreCount().toString()

                // SIM1 and SIM2 are queried separately; the MissingPermission suppression on load
                // covers these calls.
                instance!!.imei = DeviceUtils.getImei(AppContext.getContext(), DeviceUtils.IMEIEnum.SIM1)
                instance!!.imei2 = DeviceUtils.getImei(AppContext.getContext(), DeviceUtils.IMEIEnum.SIM2)

                // Computed after the other fields but independently of them, by calling
                // getDeviceModel and DeviceUtils again.
                instance!!.uuid = generateUuid()

                instance!!.sessionTag = HttpConfig.getInstance().getToken()
            }

            // Runs on every call, including the first, so the returned object always carries the
            // latest userToken.
            instance!!.authToken = HttpConfig.getInstance().userToken

            instance!!.firstLaunch = if (firstInstall) "y" else "n"

            return instance!!
        }

        @JvmStatic
        val utdidMd5: String
            get() {
                // The utdid is lowercased before hashing, so case differences in the source id
                // give the same digest. It is recomputed on each access rather than cached.
                return MD5Util.md5(UTDevice.getUtdid(AppContext.getContext()).toLowerCase(Locale.getDefault()))
            }
    }

}
