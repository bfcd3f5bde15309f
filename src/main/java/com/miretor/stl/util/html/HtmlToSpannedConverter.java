/*
 * Builds styled text from HTML by acting as the SAX content handler of the given XMLReader. Each
 * start tag either appends content or leaves a zero-length marker span at the end of the output.
 * The matching end tag finds the latest marker of that kind and replaces it with real spans over
 * the text written since. Block tags also add line breaks before and after their content, reusing
 * breaks already there, and character data is appended with white space collapsed. After parsing,
 * convert trims and re-flags the paragraph spans and returns the same builder.
 */
package com.miretor.stl.util.html;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.miretor.stl.util.html.style.BulletSpan;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns HTML, read by a TagSoup parser, into styled text. Block elements (p, h1-h6, li, ul, div,
 * blockquote) are set apart by one line break when their HtmlParser flag is set in the mode, else
 * by two. Inline tags become spans; unknown tags go to the TagHandler; img asks the ImageGetter.
 */
class HtmlToSpannedConverter implements ContentHandler {

    /**
     * Relative sizes indexed by heading level: h1 uses 1.5f and h6 uses 1f.
     */
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
    /**
     * Each style pattern needs white space or the start of the attribute before the property name,
     * so "color" inside "background-color" does not match. The value is the run of non-space
     * characters cut back to a word boundary, which drops a trailing semicolon: "color: #ff0000;"
     * gives "#ff0000".
     */
    private static final Pattern STYLE_COLOR = Pattern.compile("(?:\\s+|\\A)color\\s*:\\s*(\\S*)\\b");
    private static final Pattern STYLE_BACKGROUND = Pattern.compile("(?:\\s+|\\A)background(?:-color)?\\s*:\\s*(\\S*)\\b");
    private static final Pattern STYLE_DECORATION = Pattern.compile("(?:\\s+|\\A)text-decoration\\s*:\\s*(\\S*)\\b");
    private static final Pattern STYLE_ALIGN = Pattern.compile("(?:\\s+|\\A)text-align\\s*:\\s*(\\S*)\\b");

    private final String source;
    private final XMLReader reader;
    private final SpannableStringBuilder out;
    private final Html.ImageGetter imageGetter;
    private final Html.TagHandler tagHandler;
    private final int flags;

    HtmlToSpannedConverter(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
                           XMLReader reader, int flags) {
        this.source = source;
        this.out = new SpannableStringBuilder();
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.reader = reader;
        this.flags = flags;
    }

    /**
     * Parsing is synchronous: the reader calls startElement, endElement and characters before
     * parse returns. Checked parse errors are rethrown unchecked.
     */
    Spanned convert() {
        reader.setContentHandler(this);
        try {
            // A null source is parsed as empty text and gives an empty result.
            reader.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
        // Paragraph spans must start and end at line boundaries, so they are widened to them.
        Object[] spans = out.getSpans(0, out.length(), ParagraphStyle.class);
        for (Object span : spans) {
            int start = out.getSpanStart(span);
            int end = out.getSpanEnd(span);
            // A block with a margin of 2 ends in two breaks. The second one is left out so the
            // span stops at the end of its own line instead of covering the blank line: a quote
            // over "hi\n\n" at 0..4 becomes 0..3.
            if (end - 2 >= 0 && out.charAt(end - 1) == '\n' && out.charAt(end - 2) == '\n') {
                end--;
            }
            if (end == start) {
                out.removeSpan(span);
            } else {
                // With SPAN_PARAGRAPH the builder requires both ends to sit at the start or end of
                // the text or just after a line break, and it throws otherwise.
                out.setSpan(span, start, end, Spannable.SPAN_PARAGRAPH);
            }
        }
        return out;
    }

    /**
     * Gives 1 line break when the flag is set in flags, else 2. For example, with FLAG_1 set, a p
     * is separated from its neighbours by a single break.
     */
    private int margin(int flag) {
        return (flags & flag) != 0 ? 1 : 2;
    }

    private void handleStartTag(String tag, Attributes attributes) {
        // Tags are matched on localName, ignoring case. Each mark opened here is closed by the
        // same tag's branch in handleEndTag.
        if (tag.equalsIgnoreCase("br")) {
            // the line break is added at the end tag
        } else if (tag.equalsIgnoreCase("p")) {
            // The block opens before the CSS spans and handleEndTag closes them in reverse, so
            // colour spans end before the trailing breaks while the alignment span includes them.
            startBlock(margin(HtmlParser.FLAG_1), attributes);
            startCssStyle(attributes);
        } else if (tag.equalsIgnoreCase("ul")) {
            startBlock(margin(HtmlParser.FLAG_8), attributes);
        } else if (tag.equalsIgnoreCase("li")) {
            startBlock(margin(HtmlParser.FLAG_4), attributes);
            // The Bullet mark is set after the leading breaks, so the bullet span starts at the
            // beginning of the item's line.
            start(new Bullet());
            startCssStyle(attributes);
        } else if (tag.equalsIgnoreCase("div")) {
            startBlock(margin(HtmlParser.FLAG_16), attributes);
        } else if (tag.equalsIgnoreCase("span")) {
            startCssStyle(attributes);
        } else if (tag.equalsIgnoreCase("strong") || tag.equalsIgnoreCase("b")) {
            start(new Bold());
        } else if (tag.equalsIgnoreCase("em") || tag.equalsIgnoreCase("cite")
                || tag.equalsIgnoreCase("dfn") || tag.equalsIgnoreCase("i")) {
            start(new Italic());
        } else if (tag.equalsIgnoreCase("big")) {
            start(new Big());
        } else if (tag.equalsIgnoreCase("small")) {
            start(new Small());
        } else if (tag.equalsIgnoreCase("font")) {
            // Only the raw attribute strings are kept here; endFont checks them when the tag
            // closes.
            start(new Font(attributes.getValue("", "color"), attributes.getValue("", "face"),
                    attributes.getValue("", "size")));
        } else if (tag.equalsIgnoreCase("blockquote")) {
            startBlock(margin(HtmlParser.FLAG_32), attributes);
            start(new Blockquote());
        } else if (tag.equalsIgnoreCase("tt")) {
            start(new Monospace());
        } else if (tag.equalsIgnoreCase("a")) {
            start(new Href(attributes.getValue("", "href")));
        } else if (tag.equalsIgnoreCase("u")) {
            start(new Underline());
        } else if (tag.equalsIgnoreCase("del") || tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike")) {
            start(new Strikethrough());
        } else if (tag.equalsIgnoreCase("sup")) {
            start(new Super());
        } else if (tag.equalsIgnoreCase("sub")) {
            start(new Sub());
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            startBlock(margin(HtmlParser.FLAG_2), attributes);
            // Level runs from 0 for h1 to 5 for h6, the index into HEADING_SIZES.
            start(new Heading(tag.charAt(1) - '1'));
        } else if (tag.equalsIgnoreCase("img")) {
            // An image adds its character at once and opens no mark.
            addImage(attributes.getValue("", "src"));
        } else if (tagHandler != null) {
            // Unknown tags go to the TagHandler along with the live builder, so it can add text or
            // spans at the current end. Without a handler the tag is dropped and only its text
            // remains.
            tagHandler.handleTag(true, tag, out, reader);
        }
    }

    private void handleEndTag(String tag) {
        if (tag.equalsIgnoreCase("br")) {
            // This break is appended even when the text already ends with one, unlike block
            // margins.
            out.append('\n');
        } else if (tag.equalsIgnoreCase("p")) {
            endCssStyle();
            endBlock();
        } else if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("div")) {
            endBlock();
        } else if (tag.equalsIgnoreCase("li")) {
            endCssStyle();
            // endBlock runs first so the item's line breaks fall inside the bullet span, giving it
            // a line-boundary end.
            endBlock();
            Bullet bullet = getLast(Bullet.class);
            if (bullet != null) {
                setSpanFromMark(bullet, new BulletSpan());
            }
        } else if (tag.equalsIgnoreCase("span")) {
            endCssStyle();
        } else if (tag.equalsIgnoreCase("strong") || tag.equalsIgnoreCase("b")) {
            end(Bold.class, new StyleSpan(Typeface.BOLD));
        } else if (tag.equalsIgnoreCase("em") || tag.equalsIgnoreCase("cite")
                || tag.equalsIgnoreCase("dfn") || tag.equalsIgnoreCase("i")) {
            end(Italic.class, new StyleSpan(Typeface.ITALIC));
        } else if (tag.equalsIgnoreCase("big")) {
            end(Big.class, new RelativeSizeSpan(1.25f));
        } else if (tag.equalsIgnoreCase("small")) {
            end(Small.class, new RelativeSizeSpan(0.8f));
        } else if (tag.equalsIgnoreCase("font")) {
            endFont();
        } else if (tag.equalsIgnoreCase("blockquote")) {
            endBlock();
            end(Blockquote.class, new QuoteSpan());
        } else if (tag.equalsIgnoreCase("tt")) {
            end(Monospace.class, new TypefaceSpan("monospace"));
        } else if (tag.equalsIgnoreCase("a")) {
            Href href = getLast(Href.class);
            if (href != null) {
                // A link without href still uses up its mark and leaves plain text.
                setSpanFromMark(href, href.url == null ? null : new URLSpan(href.url));
            }
        } else if (tag.equalsIgnoreCase("u")) {
            end(Underline.class, new UnderlineSpan());
        } else if (tag.equalsIgnoreCase("del") || tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("strike")) {
            end(Strikethrough.class, new StrikethroughSpan());
        } else if (tag.equalsIgnoreCase("sup")) {
            end(Super.class, new SuperscriptSpan());
        } else if (tag.equalsIgnoreCase("sub")) {
            end(Sub.class, new SubscriptSpan());
        } else if (tag.length() == 2 && Character.toLowerCase(tag.charAt(0)) == 'h'
                && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            endBlock();
            Heading heading = getLast(Heading.class);
            if (heading != null) {
                // Size and bold share one range, from the start of the heading line through its
                // trailing breaks.
                setSpanFromMark(heading, new RelativeSizeSpan(HEADING_SIZES[heading.level]),
                        new StyleSpan(Typeface.BOLD));
            }
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, out, reader);
        }
    }

    /**
     * Ends the text so far with [lines] line breaks (counting those already there) and marks the
     * start of a block, with its text-align if it has one.
     */
    private void startBlock(int lines, Attributes attributes) {
        // Leading breaks come first, so the mark and any alignment start at the beginning of a
        // line.
        appendNewlines(lines);
        // The mark stores the count so endBlock adds the same margin after the block.
        start(new Newline(lines));
        String style = attributes.getValue("", "style");
        if (style != null) {
            Matcher m = STYLE_ALIGN.matcher(style);
            if (m.find()) {
                // Only start, center and end are recognised; any other value sets no alignment.
                String align = m.group(1).toLowerCase(Locale.US);
                if (align.equals("start")) {
                    start(new Alignment(Layout.Alignment.ALIGN_NORMAL));
                } else if (align.equals("center")) {
                    start(new Alignment(Layout.Alignment.ALIGN_CENTER));
                } else if (align.equals("end")) {
                    start(new Alignment(Layout.Alignment.ALIGN_OPPOSITE));
                }
            }
        }
    }

    private void endBlock() {
        Newline newline = getLast(Newline.class);
        if (newline != null) {
            // The trailing margin reuses the count from startBlock. The mark is only a record, so
            // it is removed rather than turned into a span.
            appendNewlines(newline.lines);
            out.removeSpan(newline);
        }
        Alignment alignment = getLast(Alignment.class);
        if (alignment != null) {
            // Alignment ends after the trailing breaks, on a line boundary as paragraph spans
            // require.
            setSpanFromMark(alignment, new AlignmentSpan.Standard(alignment.alignment));
        }
    }

    private void appendNewlines(int lines) {
        int len = out.length();
        // Nothing is added to empty output, so a block at the very start leaves no blank lines
        // above it.
        if (len == 0) {
            return;
        }
        int existing = 0;
        for (int i = len - 1; i >= 0 && out.charAt(i) == '\n'; i--) {
            existing++;
        }
        for (int j = existing; j < lines; j++) {
            out.append('\n');
        }
    }

    private void startCssStyle(Attributes attributes) {
        String style = attributes.getValue("", "style");
        if (style == null) {
            return;
        }
        Matcher m = STYLE_COLOR.matcher(style);
        if (m.find()) {
            int color = parseColor(m.group(1));
            if (color != -1) {
                // OR-ing in 0xFF000000 makes the colour opaque. A valid colour never equals -1
                // here, because parseColor clears the top byte: "#f00" gives 0xFF0000, then
                // 0xFFFF0000.
                start(new Foreground(color | 0xFF000000));
            }
        }
        m = STYLE_BACKGROUND.matcher(style);
        if (m.find()) {
            int color = parseColor(m.group(1));
            if (color != -1) {
                start(new Background(color | 0xFF000000));
            }
        }
        m = STYLE_DECORATION.matcher(style);
        if (m.find() && m.group(1).equalsIgnoreCase("line-through")) {
            start(new Strikethrough());
        }
    }

    private void endCssStyle() {
        Strikethrough strikethrough = getLast(Strikethrough.class);
        if (strikethrough != null) {
            setSpanFromMark(strikethrough, new StrikethroughSpan());
        }
        // Marks are closed in the reverse of the order in which startCssStyle opened them.
        Background background = getLast(Background.class);
        if (background != null) {
            setSpanFromMark(background, new BackgroundColorSpan(background.color));
        }
        Foreground foreground = getLast(Foreground.class);
        if (foreground != null) {
            setSpanFromMark(foreground, new ForegroundColorSpan(foreground.color));
        }
    }

    private void endFont() {
        Font font = getLast(Font.class);
        if (font == null) {
            return;
        }
        Object colorSpan = null;
        Object faceSpan = null;
        Object sizeSpan = null;
        // An empty colour is not parsed, and an unreadable one gives -1; either way there is no
        // colour span.
        int color = TextUtils.isEmpty(font.color) ? -1 : parseColor(font.color);
        if (color != -1) {
            colorSpan = new ForegroundColorSpan(color | 0xFF000000);
        }
        if (!TextUtils.isEmpty(font.face)) {
            faceSpan = new TypefaceSpan(font.face);
        }
        if (!TextUtils.isEmpty(font.size)) {
            try {
                // The number is taken as pixels, the unit AbsoluteSizeSpan(int) uses: size=" 12 "
                // gives a 12 px span after trimming.
                sizeSpan = new AbsoluteSizeSpan(Integer.parseInt(font.size.trim()));
            } catch (NumberFormatException ignored) {
                // a size that is not a whole number of pixels is ignored
            }
        }
        // Null spans are skipped, so only attributes that parsed produce spans; the mark is
        // removed either way.
        setSpanFromMark(font, colorSpan, faceSpan, sizeSpan);
    }

    private void addImage(String src) {
        // With no getter, no src or a null drawable, the img adds nothing to the text.
        Drawable drawable = imageGetter == null || src == null ? null : imageGetter.getDrawable(src);
        if (drawable == null) {
            return;
        }
        int len = out.length();
        // U+FFFC, the object replacement character, gives the ImageSpan one character to draw
        // over; src is kept as the span's source.
        out.append('\uFFFC');
        out.setSpan(new ImageSpan(drawable, src), len, out.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The color as 0xRRGGBB (alpha bits are added by callers), or -1 when it isn't a color.
     */
    private static int parseColor(String color) {
        if (color == null) {
            return -1;
        }
        String value = color.trim().toLowerCase(Locale.US);
        // Three-digit hex is expanded by doubling each digit: "#f0a" becomes "#ff00aa", which
        // Color.parseColor accepts.
        if (value.startsWith("#") && value.length() == 4) {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        try {
            // Masking drops the alpha, so results stay within 0x000000..0xFFFFFF and cannot
            // collide with -1. Colour names that Color.parseColor knows, such as red, also work.
            return Color.parseColor(value) & 0x00FFFFFF;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    private void start(Object mark) {
        int len = out.length();
        // A zero-length span with these flags keeps its position as text is appended, so its start
        // records where the tag opened.
        out.setSpan(mark, len, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private <T> void end(Class<T> kind, Object replacement) {
        T mark = getLast(kind);
        if (mark != null) {
            setSpanFromMark(mark, replacement);
        }
    }

    private <T> T getLast(Class<T> kind) {
        T[] marks = out.getSpans(0, out.length(), kind);
        // The last span of the kind that getSpans returns is taken as the mark of the tag now
        // closing.
        return marks.length == 0 ? null : marks[marks.length - 1];
    }

    /**
     * Replaces [mark] by the given spans over the text since the mark; empty ranges get none.
     */
    private void setSpanFromMark(Object mark, Object... spans) {
        // The start is read before the mark is removed, because a detached span reports -1.
        int where = out.getSpanStart(mark);
        out.removeSpan(mark);
        int len = out.length();
        if (where == len) {
            return;
        }
        for (Object span : spans) {
            if (span != null) {
                // EXCLUSIVE_EXCLUSIVE keeps later appended text out of the finished span.
                out.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }

    @Override
    public void endPrefixMapping(String prefix) {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        handleStartTag(localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        handleEndTag(localName);
    }

    /**
     * Runs of white space become one space, and none is added at the start of a line.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // Only space, tab, CR and LF count as white space; every other character is copied as it
        // is.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                char pred;
                int len = sb.length();
                // At the start of a chunk the previous character is the end of the output, or a
                // line break when the output is empty. So white space that opens the text or a
                // line is dropped.
                if (len == 0) {
                    len = out.length();
                    pred = len == 0 ? '\n' : out.charAt(len - 1);
                } else {
                    pred = sb.charAt(len - 1);
                }
                // For example, output ending in "a" plus the chunk "  b\n c" appends " b c". The
                // first blank becomes a space, the second is skipped after it, and the line break
                // becomes a space after b.
                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        out.append(sb);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    @Override
    public void skippedEntity(String name) {
    }

    /**
     * The marker classes carry no data: start places them as zero-length spans, and the end
     * handlers look them up by type.
     */
    private static class Bold {
    }

    private static class Italic {
    }

    private static class Underline {
    }

    private static class Strikethrough {
    }

    private static class Big {
    }

    private static class Small {
    }

    private static class Monospace {
    }

    private static class Blockquote {
    }

    private static class Super {
    }

    private static class Sub {
    }

    private static class Bullet {
    }

    /**
     * Keeps the raw font attributes until the end tag, when endFont turns them into spans.
     */
    private static class Font {
        final String color;
        final String face;
        final String size;

        Font(String color, String face, String size) {
            this.color = color;
            this.face = face;
            this.size = size;
        }
    }

    private static class Href {
        final String url;

        Href(String url) {
            this.url = url;
        }
    }

    private static class Heading {
        final int level;

        Heading(int level) {
            this.level = level;
        }
    }

    private static class Newline {
        final int lines;

        Newline(int lines) {
            this.lines = lines;
        }
    }

    private static class Alignment {
        final Layout.Alignment alignment;

        Alignment(Layout.Alignment alignment) {
            this.alignment = alignment;
        }
    }

    private static class Foreground {
        final int color;

        Foreground(int color) {
            this.color = color;
        }
    }

    private static class Background {
        final int color;

        Background(int color) {
            this.color = color;
        }
    }
}
