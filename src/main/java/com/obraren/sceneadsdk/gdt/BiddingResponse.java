/*
 * Public-field holder for the bidding reply; fastjson fills fields by name, and any field absent
 * from the reply stays null.
 */
package com.obraren.sceneadsdk.gdt;

import java.util.List;

/**
 * 服务端竞价（S2S）的回复：token 用于加载广告，bidGroups[0].bids[0] 为出价（分）与竞胜/竞败通知地址
 */
public class BiddingResponse {

    public String token;
    public String code;
    public List<BidGroup> bidGroups;

    public static class BidGroup {

        public List<BidItem> bids;

        public static class BidItem {
            public String price;
            public String winNoticeUrl;
            public String lossNoticeUrl;
        }
    }
}
