/*
 * Always throws IllegalArgumentException naming payType, for every input, so create never returns
 * a model.
 */
package com.jaldavel.zeussdk.billing;

import com.jaldavel.zeussdk.model.MCPayBaseModel;

public class BillingFactory {
    public static MCPayBaseModel create(int payType) {
        // No third-party billing type is supported here
        throw new IllegalArgumentException("unsupported 3rd party billing type: " + payType);
    }
}
