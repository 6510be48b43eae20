/*
 * Butter Knife entry point: casts the target to ConsumePurchasesFragment and returns a
 * ConsumePurchasesFragmentBinding built from the finder and source.
 */
package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumePurchasesFragment_ViewBinder implements ViewBinder {
    
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new ConsumePurchasesFragmentBinding<>((ConsumePurchasesFragment) target, finder, source);
    }
}
