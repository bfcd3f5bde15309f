/*
 * Declares an empty class with no members or behaviour.
 */
package com.miretor.stl.eventbus.event

class EventMarker
