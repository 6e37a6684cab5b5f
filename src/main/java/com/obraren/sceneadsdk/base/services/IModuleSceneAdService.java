/*
 * Gives other modules the product id, resolved through ServiceLocator.
 */
package com.obraren.sceneadsdk.base.services;

/**
 * 场景广告模块服务
 */
public interface IModuleSceneAdService {

    String getPrdId();
}
