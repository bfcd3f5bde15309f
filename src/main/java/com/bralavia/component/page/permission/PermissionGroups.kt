/*
 * Holds fixed arrays of Android runtime permission names, grouped by the kind of feature they
 * guard, so a whole group can be passed to the request methods of PermissionsUtil. Each array is
 * exposed to Java callers as a plain static field through @JvmField, and the arrays are mutable,
 * so callers must not change their contents.
 */
package com.bralavia.component.page.permission

import android.Manifest
import android.annotation.TargetApi
import android.os.Build

@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
object PermissionGroups {

    @JvmField
    val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    @JvmField
    val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    @JvmField
    val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

    @JvmField
    val CONTACTS_PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)

    @JvmField
    val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmField
    val MICROPHONE_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO)

    @JvmField
    val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, "com.android.voicemail.permission.ADD_VOICEMAIL",
            Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS)

    @JvmField
    val SENSOR_PERMISSIONS = arrayOf(Manifest.permission.BODY_SENSORS)

    @JvmField
    val SMS_PERMISSIONS = arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS)
}
