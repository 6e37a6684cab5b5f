/*
 * Public-field holder for a server bid reply; data.items lists bids whose price, ecpm and win URL
 * are all strings.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import java.util.List;

/**
 * 服务端竞价结果
 */
public class BidResponse {

    public BidData data;

    public static class BidData {

        public List<BidItem> items;

        public static class BidItem {
            public String price;
            public String ecpm;
            public String winUrl;
        }
    }
}
