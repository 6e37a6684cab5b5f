/*
 * Plain data holder for a bidding reply, filled by fastjson from the response body in
 * ToutiaoBiddingHelper.
 */
package com.obraren.sceneadsdk.toutiao;

import java.util.List;

/**
 * 穿山甲服务端竞价结果
 */
public class BiddingResult {
    public String bidId;
    public String price;
    public String code;
    public String message;
    public List<String> lossNotifyUrls;
    public List<String> winNotifyUrls;
}
