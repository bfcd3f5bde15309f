/*
 * Holds the app keys, secrets and Sina callback URL for the social platforms. fastjson fills each
 * field from the JSON key named in its JSONField annotation.
 */
package com.bralavia.component.umeng.share.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareConfig {
    
    @JSONField(name = "wxKey")
    public String wxKey;
    
    @JSONField(name = "wxSecret")
    public String wxSecret;
    
    @JSONField(name = "qqKey")
    public String qqKey;
    
    @JSONField(name = "qqSecret")
    public String qqSecret;
    
    @JSONField(name = "sinaKey")
    public String sinaKey;
    
    @JSONField(name = "sinaSecret")
    public String sinaSecret;
    
    @JSONField(name = "sinaCallBackUrl")
    public String sinaCallBackUrl;
}
