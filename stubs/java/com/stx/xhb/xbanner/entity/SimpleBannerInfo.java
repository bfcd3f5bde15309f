// Stand-in for XBanner's SimpleBannerInfo (com.github.xiaohaibin:XBanner, JitPack only, not served by Maven Central):
// an item of a banner, which names the image it shows.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
