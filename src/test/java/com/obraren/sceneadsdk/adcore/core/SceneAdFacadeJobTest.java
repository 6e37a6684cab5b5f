/*
 * Drives SceneAdFacade through one user-info query and three coin changes against a local backend
 * whose replies are queued in advance, recording each observer callback as a string. After every
 * facade call, Backend.await waits on the list's size, so the calls run one at a time and use the
 * queued replies in order. At the end the test checks the callback sequence and the method, path
 * and JSON body of the first three requests.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** SceneAdFacade's user info and coins go through IUserService to the backend and back to the observer. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdFacadeJobTest {

    @Test
    public void userInfoAndCoinsReachTheObserver() throws Exception {
        // Backend.start points the SDK's host property at this server, and try-with-resources
        // closes the server even when an assertion fails.
        try (BackendServer server = Backend.start()) {
            // Registers the application and params with prdid p1 in AdJumpHelper before the facade
            // is built.
            AdJumpHelper.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdid("p1"));
            // Three replies cover four calls: user info gets 100 coins, the first addCoin gets 120
            // coins with 20 awarded, and the later calls get the 500 reply.
            server.reply("{\"userCoin\":100,\"awardCoin\":0}").reply("{\"userCoin\":120,\"awardCoin\":20}")
                    .reply(500, "no balance");
            List<String> seen = new ArrayList<>();
            SceneAdFacade facade = new SceneAdFacade(RuntimeEnvironment.getApplication(), new ISceneAdObserver() {
                public void userStateReturned(UserInfoBean userInfo) { seen.add("user " + userInfo.getUserCoin()); }
                public void onAddCoinSucceed(int awardCoin) { seen.add("added " + awardCoin); }
                public void onAddCoinFailed(String msg) { seen.add("add failed " + msg); }
                public void onMinusCoinSucceed() { seen.add("minus"); }
                public void onMinusCoinFailed() { seen.add("minus failed"); }
                public void onCoinChanged(int userCoin) { seen.add("coin " + userCoin); }
            });
            facade.getUserInfo();
            // Backend.await runs the main looper so posted callbacks fire, and it gives up after
            // ten seconds.
            Backend.await(() -> seen.size() == 1);
            facade.addCoin(20, 7, "task");
            // A successful add yields two entries, onAddCoinSucceed(20) and then
            // onCoinChanged(120), so the size goes from 1 to 3.
            Backend.await(() -> seen.size() == 3);
            facade.minusCoin(30, 8, "shop");
            // A failed subtraction adds only onMinusCoinFailed, which has no message.
            Backend.await(() -> seen.size() == 4);
            facade.addCoin(5, 9, "task");
            Backend.await(() -> seen.size() == 5);
            facade.onDestroy();

            assertEquals("[user 100, added 20, coin 120, minus failed, add failed no balance]", seen.toString());
            List<BackendServer.Received> received = server.received();
            assertEquals("POST /user/userInfo {}", received.get(0).toString());
            // addCoin(20, 7, "task") maps its arguments to the coin, id and name fields in that
            // order.
            assertEquals("POST /user/addCoin {\"coin\":20,\"id\":7,\"name\":\"task\"}", received.get(1).toString());
            assertEquals("POST /user/subtractCoin {\"coin\":30,\"id\":8,\"name\":\"shop\"}", received.get(2).toString());
            System.out.println(received + " -> " + seen);
        }
    }
}
