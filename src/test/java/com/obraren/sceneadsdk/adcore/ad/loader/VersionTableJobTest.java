package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionTableJobTest {

    /** With the hidden platform names every table key is "": the version lookups end at the last entry, the legacy type table at OTHER. */
    @Test
    public void versionAndLegacyTypeLookups() {
        AdReflectVersionUtils.VersionInfo target = AdReflectVersionUtils.getVersionInfo("");
        assertEquals(AdVersion.VIVO.getTargetCode(), target.getVersionCode());
        assertNull(AdReflectVersionUtils.reflectVersionInfoByAdSource("")); // no BuildConfig class to read
        assertNull(AdReflectVersionUtils.getVersionInfo("unknown").getVersionName());

        BidTestLoader loader = new BidTestLoader(new UnavailableAdSource(""), BidTestLoader.item("", "1", 0, 1, null), null, "pos");
        assertEquals(AdSourceType.OTHER, AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(loader));
    }
}
