/*
 * A fastjson response body. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.bralavia.taoke.search.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The hot search words of search/hotkey.
 */
public class HotKeywordResult implements Serializable {
    @JSONField(name = "keywords")
    public List<String> keywords;
}
