/*
 * Serializable category entry read from the "category" array of IndexResult, holding a long id and
 * a title.
 */
package com.bralavia.taoke.home.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TopicCategory implements Serializable {

    @JSONField(name = "categoryID")
    public long categoryID;

    @JSONField(name = "title")
    public String title;

}
