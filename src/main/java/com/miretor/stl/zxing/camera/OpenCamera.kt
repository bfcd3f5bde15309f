package com.miretor.stl.zxing.camera

import android.hardware.Camera

/** An opened camera with the facing and orientation it was opened with. */
class OpenCamera(val index: Int, val camera: Camera, val facing: Int, val orientation: Int)
