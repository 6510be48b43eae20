/*
 * Butter Knife entry point: casts the target to AcknowledgeFragment and returns an
 * AcknowledgeUnbinder, whose constructor binds the views immediately.
 */
package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AcknowledgeFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new AcknowledgeUnbinder<>((AcknowledgeFragment) target, finder, source);
    }
}
