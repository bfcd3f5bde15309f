/*
 * Runs an Alipay payment through a scheduled task and maps its result status to a single
 * PayCallback method. startPay submits a task through TaskScheduler whose call invokes
 * PayTask.payV2. onResult then wraps the returned map in AliPayResult to read resultStatus. The
 * whole map, serialized to JSON, is passed as the message for success, pending and failure.
 */
package com.bralavia.component.pay.impl

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.pay.PayCallback
import com.miretor.stl.task.AbstractTaskCallback
import com.bralavia.component.util.task.TaskScheduler

class AliPayTask(
    private val activity: Activity,
    private val payInfo: String,
    private val callBack: PayCallback
) {
    /**
     * 进行支付宝支付
     */
    fun startPay() {
        Logger.d("PAY -- 【支付宝】payInfo:$payInfo")

        // The task is submitted under the name "alipay", and payV2 runs in its call method rather
        // than directly in startPay.
        TaskScheduler.submitDefaultTask("alipay", object : AbstractTaskCallback<Map<String, String>>() {
            @Throws(Exception::class)
            override fun call(): Map<String, String> {
                return PayTask(activity).payV2(payInfo, true)
            }

            override fun onResult(result: Map<String, String>) {
                val aliPayResult = AliPayResult(result)
                Logger.d("PAY -- 【支付宝】resultStatus$aliPayResult")
                val resultStatus = aliPayResult.getResultStatus()
                val messageStr = JsonUtils.toJson(result)

                // Statuses are compared as strings, so a null status or any value other than the
                // three listed goes to onFail with the JSON of the map.
                when {
                    StringUtils.isEqual(resultStatus, "9000") -> {
                        //支付成功
                        callBack.onSuccess(messageStr)
                    }
                    StringUtils.isEqual(resultStatus, "6001") -> {
                        //取消
                        callBack.onCancel()
                    }
                    StringUtils.isEqual(resultStatus, "8000") -> {
                        //等待中
                        callBack.onPending(messageStr)
                    }
                    else -> {
                        //失败
                        callBack.onFail(messageStr)
                    }
                }
            }
        })

    }

    /**
     * 支付宝支付结果数据格式化
     */
    class AliPayResult(rawResult: Map<String, String>?) {

        private var resultStatus: String? = null
        private var result: String? = null
        private var memo: String? = null

        /**
         * Copies only the resultStatus, result and memo entries from the map. Other keys are
         * ignored, and missing keys or a null map leave these fields null.
         */
        init {
            if (rawResult != null) {
                for (key in rawResult.keys) {
                    when {
                        TextUtils.equals(key, "resultStatus") -> resultStatus = rawResult[key]
                        TextUtils.equals(key, "result") -> result = rawResult[key]
                        TextUtils.equals(key, "memo") -> memo = rawResult[key]
                    }
                }
            }
        }

        /**
         * Used for the debug log line in onResult.
         */
        override fun toString(): String {
            return "resultStatus={$resultStatus};memo={$memo};result={$result}"
        }

        fun getResultStatus(): String? {
            return resultStatus
        }

        fun getMemo(): String? {
            return memo
        }

        fun getResult(): String? {
            return result
        }
    }
}
