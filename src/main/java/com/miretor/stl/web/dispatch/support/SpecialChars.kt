/*
 * Character constants shared by the bridge code for building script text and splitting bridge URLs
 * and queries.
 */
package com.miretor.stl.web.dispatch.support

object SpecialChars {
    const val QUOTE_SINGLE = '\''
    const val QUOTE_DOUBLE = '"'
    const val NEWLINE = '\n'
    const val COMMA = ','
    const val EQUALS = '='
    const val DEGREE = '°'
    const val SLASH = '/'
    const val LETTER_Y = 'y'
    const val LETTER_N = 'n'
    const val QUESTION = '?'
    const val AMPERSAND = '&'
    const val UNDERSCORE = '_'
}
