// Stand-in for AlibcTradeResult (Alibaba Baichuan trade SDK, shipped as a download and not served by any registry): the outcome of a trade; no trade happens here, so none is ever made.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
