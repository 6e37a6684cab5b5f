/*
 * Lets a caller request coin changes and user info from IUserService and hear the results through
 * an ISceneAdObserver. Requests pass no callback. UserEventMessage posts on the default EventBus
 * are handled on the main thread and mapped to observer calls. The constructor registers for those
 * events, so onDestroy must be called to unregister, or the instance keeps receiving them.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;

import hidden.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.base.common.account.UserEventMessage;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneAdFacade {

    private Context context;
    private ISceneAdObserver mObserver;

    private IUserService userService;

    public SceneAdFacade(Context context, ISceneAdObserver observer) {
        this.context = context;
        this.mObserver = observer;
        EventBus.getDefault().register(this);
        userService = ServiceLocator.getService(IUserService.class);
    }

    public void addCoin(int coin, int id, String name) {
        // No callback is passed; handleEvent maps codes 12 and 13 to add-coin success and failure.
        userService.addCoin(coin, id, name, null);
    }

    public void getUserInfo() {
        userService.getUserInfoFromNet(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UserEventMessage message) {
        if (message == null) {
            return;
        }

        if (mObserver == null) {
            return;
        }

        // Codes 2, 12 and 22 carry a UserInfoBean and code 13 a String message; any code not
        // listed is ignored.
        int what = message.getWhat();
        LogUtils.logd(null, StringDecoder.decode("") + what);
        switch (what) {
            case 2: {
                UserInfoBean userInfo = (UserInfoBean) message.getData();
                mObserver.userStateReturned(userInfo);
                break;
            }
            case 13: {
                String msg = (String) message.getData();
                mObserver.onAddCoinFailed(msg);
                break;
            }
            case 12: {
                UserInfoBean userInfo = (UserInfoBean) message.getData();
                // Reports the awarded amount first, then the new total.
                mObserver.onAddCoinSucceed(userInfo.getAwardCoin());
                mObserver.onCoinChanged(userInfo.getUserCoin());
                break;
            }
            case 23: {
                mObserver.onMinusCoinFailed();
                break;
            }
            case 22: {
                // Unlike code 12, success is reported before the bean is read, and the new total
                // follows.
                mObserver.onMinusCoinSucceed();
                UserInfoBean userInfo = (UserInfoBean) message.getData();
                mObserver.onCoinChanged(userInfo.getUserCoin());
                break;
            }
        }
    }

    public void minusCoin(int coin, int id, String name) {
        // handleEvent maps codes 22 and 23 to the observer's subtract success and failure.
        userService.subtractCoin(coin, id, name);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

}
