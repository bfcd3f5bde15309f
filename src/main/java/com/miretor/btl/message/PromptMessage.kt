/*
 * Carries one prompt: whether to show it, a type code, optional text, and an icon id that defaults
 * to -1. The companion factories set show to true except for create and the two factories that
 * take show as an argument. Text falls back to a fixed default. empty gives a message with null
 * text, and none returns no message at all.
 */
package com.miretor.btl.message

/**
 * 消息实体
 * type 消息 loading, info, error,
 */
class PromptMessage @JvmOverloads constructor(var show: Boolean, var type: Int, var message: String?, var icon: Int = -1) {
    companion object BUILDER {
        /**
         * The type codes are grouped by their high hex digit: 0x1000 for info and loading, 0x2000
         * for error and warning, and 0x3000 for empty.
         */
        const val TYPE_INFO = 0x1000
        const val TYPE_LOADING = 0x1001
        const val TYPE_ERROR = 0x2000
        const val TYPE_WARNING = 0x2001
        const val TYPE_EMPTY = 0x3000

        /**
         * Fixed default text used by create, loading, and by info and error when they are called
         * without text.
         */
        private const val DEFAULT_MESSAGE = "加载中..."

        @JvmStatic
        fun errorWithIcon(text: String, icon: Int): PromptMessage {
            return createWithIcon(true, TYPE_ERROR, text, icon)
        }

        @JvmStatic
        fun create(show: Boolean, type: Int): PromptMessage {
            return PromptMessage(show, type, DEFAULT_MESSAGE)
        }

        @JvmStatic
        fun createWithMessage(show: Boolean, type: Int, message: String): PromptMessage {
            return PromptMessage(show, type, message)
        }

        @JvmStatic
        fun createWithIcon(show: Boolean, type: Int, message: String, icon: Int): PromptMessage {
            return PromptMessage(show, type, message, icon)
        }

        // info
        @JvmStatic
        @JvmOverloads
        fun info(text: String = DEFAULT_MESSAGE): PromptMessage {
            return createWithMessage(true, TYPE_INFO, text)
        }

        // error
        @JvmStatic
        @JvmOverloads
        fun error(text: String = DEFAULT_MESSAGE): PromptMessage {
            return createWithMessage(true, TYPE_ERROR, text)
        }

        // loading
        @JvmStatic
        fun loading(): PromptMessage {
            return createWithMessage(true, TYPE_LOADING, DEFAULT_MESSAGE)
        }

        // empty
        @JvmStatic
        fun empty(): PromptMessage {
            return PromptMessage(true, TYPE_EMPTY, null)
        }

        /**
         * Always returns null, for callers that take a PromptMessage? and need to pass no message.
         */
        @JvmStatic
        fun none(): PromptMessage? {
            return null
        }
    }
}
