package com.miretor.stl.util.html;

import android.text.Html;
import android.text.Spanned;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlParser {
    private HtmlParser() {
    }

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    public static final int MODE_NONE = 0;
    /**
     * All six single-bit flags: 1+2+4+8+16+32 = 63.
     */
    public static final int MODE_ALL = FLAG_1|FLAG_2|FLAG_4|FLAG_8|FLAG_16|FLAG_32;
    /**
     * 0x100 = 256 lies outside MODE_ALL's bits, so it can be OR-ed with any mode.
     */
    public static final int FLAG_USE_CSS_COLORS = 0x100;

    /**
     * Returns displayable styled text from the provided HTML string.
     */
    public static Spanned fromHtml(String source) {
        return fromHtml(source, MODE_NONE, null, null);
    }
    public static Spanned fromHtml(String source, int mode) {
        return fromHtml(source, mode, null, null);
    }

    @Deprecated
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return fromHtml(source, MODE_NONE, imageGetter, tagHandler);
    }

    /**
     * Lazy initialization holder for the shared schema.
     */
    private static class ParserHolder {
        /**
         * Holder-class initialization runs only on first access and is thread-safe under JVM class
         * loading, so one HTMLSchema is built on the first fromHtml call and then shared.
         */
        private static final HTMLSchema parser = new HTMLSchema();

    }

    /**
     * Returns displayable styled text from the provided HTML string.
     */
    public static Spanned fromHtml(String source, int mode, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // A new Parser is made for every call, so readers are never shared between calls.
        Parser xmlReader = new Parser();
        try {
            xmlReader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema",
                    ParserHolder.parser);
        } catch (SAXNotRecognizedException e) {
            // Checked SAX exceptions are rethrown unchecked so that callers need not handle them.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return new HtmlToSpannedConverter(source, imageGetter, tagHandler, xmlReader, mode).convert();
    }

}
