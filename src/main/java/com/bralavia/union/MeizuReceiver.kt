/*
 * Declares a receiver that takes all of its behavior unchanged from MeizuPushReceiver.
 */
package com.bralavia.union

import org.android.agoo.mezu.MeizuPushReceiver

class MeizuReceiver : MeizuPushReceiver()
