/*
 * UMeng ShareAction bound to an Activity, adding nothing, passed through ShareManager.share.
 */
package com.bralavia.component.umeng.share.model

import android.app.Activity
import com.umeng.socialize.ShareAction

class ActivityShareAction(activity: Activity) : ShareAction(activity)
