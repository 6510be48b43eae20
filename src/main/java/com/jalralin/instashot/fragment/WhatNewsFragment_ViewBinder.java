/*
 * Butter Knife entry point: casts the target to WhatNewsFragment and returns a
 * WhatNewsFragmentBinding built from the finder and source.
 */
package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WhatNewsFragment_ViewBinder implements ViewBinder {
    
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new WhatNewsFragmentBinding<>((WhatNewsFragment) target, finder, source);
    }
}
