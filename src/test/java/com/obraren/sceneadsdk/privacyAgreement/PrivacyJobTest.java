package com.obraren.sceneadsdk.privacyAgreement;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.Backend;
import com.obraren.sceneadsdk.privacyAgreement.upload.PrivacyUploader;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** After the SDK starts, PrivacyUploader posts each privacy category to the backend (the outcome is only logged). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobTest {

    @Test
    public void privacyInfoIsPostedToTheBackend() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply(500, "busy");
            SceneAdSdk.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdid("p1"));
            PrivacyUploader.getInstance().uploadPrivacyInfo("location", "c-7", "imei-1");
            PrivacyUploader.getInstance().uploadPrivacyInfo("contacts", null, "imei-2");
            Backend.await(() -> server.received().stream().filter(r -> r.body.contains("imei")).count() == 2);

            // the two posts go out in parallel; the body's keys are hidden ("" as the code stands), so the last value, the imei, is left
            List<String> privacyPosts = server.received().stream().map(BackendServer.Received::toString)
                    .filter(r -> r.contains("imei")).sorted().collect(Collectors.toList());
            assertEquals("[POST / {\"\":\"imei-1\"}, POST / {\"\":\"imei-2\"}]", privacyPosts.toString());
            System.out.println(server.received());
        }
    }
}
