/*
 * Holds a link target with the colour and underline flag used to draw it. The one-argument
 * constructor defaults to blue and underlined, and no value changes after construction.
 */
package com.miretor.stl.util.richtext;

import android.graphics.Color;

/**
 * 链接的地址与显示样式（颜色、下划线）
 */
public class LinkHolder {

    private final String url;
    private int color;
    private boolean underLine;

    public LinkHolder(String url) {
        this(url, Color.BLUE, true);
    }

    public LinkHolder(String url, int color, boolean underLine) {
        this.url = url;
        this.color = color;
        this.underLine = underLine;
    }

    public String getUrl() {
        return url;
    }

    public int getColor() {
        return color;
    }

    public boolean isUnderLine() {
        return underLine;
    }
}
