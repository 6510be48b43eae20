/*
 * Click handler that calls goToNextFeature() on its WhatNewsFragment; the clicked view is ignored.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class WhatNewsClickListener implements View.OnClickListener {
    private final WhatNewsFragment fragment;

    @Override
    public final void onClick(View v) {
        this.fragment.goToNextFeature();
    }

    WhatNewsClickListener(WhatNewsFragment fragment) {
        this.fragment = fragment;
    }
}
