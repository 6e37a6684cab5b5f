// Stand-in for the GDT (Tencent ad) SDK's app-ad details, which can't be had here (the stand-in's ads are
// not app ads, so none is ever handed out).
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {

    String getVersionName();

    String getAuthorName();

    String getPrivacyAgreement();

    String getPermissionsUrl();
}
