/*
 * Named single-character constants; because they are const, each value is inlined at its use sites
 * at compile time.
 */
package com.miretor.stl.util

/**
 * 常用字符
 */
object CharSymbols {
    const val SINGLE_QUOTE = '\''
    const val DOUBLE_QUOTE = '"'
    const val NEWLINE = '\n'
    const val COMMA = ','
    const val EQUALS = '='
    const val DEGREE = '\u00B0'
    const val SLASH = '/'
    const val LOWER_Y = 'y'
    const val LOWER_N = 'n'
    const val QUESTION = '?'
    const val AMPERSAND = '&'
    const val UNDERSCORE = '_'
}
