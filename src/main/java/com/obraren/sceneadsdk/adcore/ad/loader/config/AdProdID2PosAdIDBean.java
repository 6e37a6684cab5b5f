/*
 * Pairs one prodId with a poolId for the high-ecpm case.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * 高ecpm场景下 proid -> poolId
 */
public class AdProdID2PosAdIDBean {
    public String prodId;
    public String poolId;
}
