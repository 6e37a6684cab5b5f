// Stand-in for the Kuaishou ad SDK's extra-reward type annotation (com.kwad.sdk.api.model.KsExtraRewardType).
package com.kwad.sdk.api.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface KsExtraRewardType {
}
