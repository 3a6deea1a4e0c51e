package com.prisadex.Activities;

import com.prisadex.R;

/**
 * The privacy policy page: the FAQ page's screen with the privacy policy's title and text.
 */
public class PrivacyPolicyActivity extends FaqActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_privacy_policy;
    }
}
