/*
 * Reads the product id from AdJumpHelper on each call, so it reflects whatever that class holds at
 * the time.
 */
package com.obraren.sceneadsdk.base.services.impl;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;

/**
 * 产品id 取自接入方传入的 SceneAdParams
 */
public class ModuleSceneAdServiceImpl implements IModuleSceneAdService {

    @Override
    public String getPrdId() {
        return AdJumpHelper.getPrdid();
    }
}
