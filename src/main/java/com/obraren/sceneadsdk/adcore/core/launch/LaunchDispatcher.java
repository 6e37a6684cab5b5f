/*
 * Passes a route through a fixed, ordered list of handlers. The first handler that returns true
 * ends the search, and dispatch returns false when none accepts the route. Each handler's answer
 * is logged, so the log shows how far the route travelled. A handler placed earlier wins over a
 * later one that could also handle the same route.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.launch.dispatch.ActivityMethodHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.AdDownloadHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.AdDownloadHandler2;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.GeneralDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.IdiomAnswerHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.JddFirstCoinHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.LaunchHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.MainActivityHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.ShowSignInDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.SignFuliHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.SignInDialogHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.StartActivityHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.TuiaJumpHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.WebPageHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.WheelHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.WithdrawHandler;
import com.obraren.sceneadsdk.adcore.core.launch.dispatch.ZjtxNewUserDialogHandler;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 路由分发：依次询问各处理者，直到有一个处理了该路由
 */
public class LaunchDispatcher {

    private static final String TAG = "LaunchDispatcher";

    /**
     * Built once and shared by every call. Arrays.asList gives a fixed-size list, so the set of
     * handlers changes only in this source.
     */
    private static final List<LaunchHandler> HANDLERS = Arrays.asList(
            new WebPageHandler(),
            new StartActivityHandler(),
            new MainActivityHandler(),
            new ActivityMethodHandler(),
            new AdDownloadHandler(),
            new AdDownloadHandler2(),
            new GeneralDialogHandler(),
            new IdiomAnswerHandler(),
            new JddFirstCoinHandler(),
            new ShowSignInDialogHandler(),
            new SignFuliHandler(),
            new SignInDialogHandler(),
            new TuiaJumpHandler(),
            new WheelHandler(),
            new WithdrawHandler(),
            new ZjtxNewUserDialogHandler());

    public static boolean dispatch(Context context, String route) {
        for (LaunchHandler handler : HANDLERS) {
            boolean handled = handler.handle(context, route);
            // Declines are logged too, which traces every handler tried before a match.
            LogUtils.logd(TAG, handler.getClass().getSimpleName() + " handled=" + handled);
            if (handled) {
                return true;
            }
        }
        // The caller decides what to do with an unhandled route.
        return false;
    }
}
