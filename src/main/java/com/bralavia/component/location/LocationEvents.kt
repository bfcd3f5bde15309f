/*
 * Holds the event name posted after a successful location fix.
 */
package com.bralavia.component.location

object LocationEvents {

    const val LOCATION_SUCCESS = "location_success"
}
