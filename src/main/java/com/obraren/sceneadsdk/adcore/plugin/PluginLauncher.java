/*
 * Puts the host's plugin framework behind one static switch: each public entry point does nothing
 * unless setEnabled(true) has been called first. Startup goes through attachContext,
 * prepareAssetPlugins (which copies bundled plugins out of assets) and initialize (which reports
 * the host version and then initializes plugins). requestPluginsThrottled asks the server for
 * plugin updates at most once every thirty minutes. Its completion callback initializes plugins
 * again so that updated files are picked up.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;

import strings.decoding.util.StringDecoder;

import com.cyz.virtualapk.hostlib.PluginAPI;
import com.obraren.sceneadsdk.HostVersionReporter;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class PluginLauncher {
	/**
	 * Zero means no request has been made yet, so the first throttled call always goes through.
	 */
	private static long lastRequestTimeMillis = 0;
	/**
	 * 插件化功能总开关
	 */
	private static boolean enabled = false;

	public static void attachContext(Context context) {
		if (enabled) {
			PluginAPI.attachBaseContext(context);
		}
	}

	public static void setEnabled(boolean enabled) {
		PluginLauncher.enabled = enabled;
	}

	public static void prepareAssetPlugins(Context context) {
		if (enabled) {
			// 拷贝assets目录下的插件到私有的下载目录
			PluginUtils.assetsFileToSD(context);
		}
	}

	public static void initialize(Context ctx) {
		if (enabled) {
			new HostVersionReporter(ctx).report(PluginAPI.getHostVersion(), null, null);

			// 初始化插件
			initPlugins(ctx);
		}
	}

	private static void initPlugins(Context ctx){
		PluginAPI.initPlugins(ctx);
	}

	/**
	 * 半个小时最多调用一次插件信息请求
	 */
	public static void requestPluginsThrottled(Context ctx) {
		if (!enabled) {
			return;
		}

		// 半个小时最多请求一次服务端更新插件数据
		synchronized (PluginLauncher.class) {
			// Example: the last request was at T. A call at T+20 min gives 1,200,000 ms, which is
			// at most 1,800,000, so it returns. A call at T+31 min proceeds.
			if (lastRequestTimeMillis != 0 && System.currentTimeMillis() - lastRequestTimeMillis <= 30 * 60 *
					1000) {
				// 30分钟最多更新一次
				LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}
			// The timestamp is stored inside the lock and before the request starts. Concurrent
			// callers therefore see it at once, and a request that later fails still blocks new
			// ones for thirty minutes.
			lastRequestTimeMillis = System.currentTimeMillis();
		}

		// The request runs outside the lock; the callback re-runs initPlugins once the controller
		// reports completion.
		PluginController.getIns(ctx).startRequestPlugin(ctx, PluginAPI.getHostVersion(),
			() -> initPlugins(ctx));
	}
}
