/*
 * Contract for one step of LaunchDispatcher's ordered chain.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;

/**
 * 一种路由的处理者：能处理时执行并返回true，否则返回false交给下一个
 */
public abstract class LaunchHandler {

    public abstract boolean handle(Context context, String route);
}
