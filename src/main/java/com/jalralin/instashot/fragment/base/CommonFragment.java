package com.jalralin.instashot.fragment.base;

/**
 * A dialog that closes itself once its choice is made.
 */
public abstract class CommonFragment extends BaseFragment {

    protected void removeSelf() {
        onHide();
    }
}
