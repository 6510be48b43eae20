package com.jalralin.data;

import android.os.Bundle;

import com.video.nin.cut.face.R;

/**
 * Asks the editor to show a fragment in its full-screen container, tagged with the class name.
 */
public class FragmentRequest {
    public final Class targetClass;
    public final Bundle arguments;
    public final boolean addToBackStack;
    public int containerId = R.id.full_screen_layout;
    public int enterAnim = R.anim.anim_default;
    public int exitAnim = R.anim.anim_default;
    // Passed on as FragmentFactory's replace flag: false adds the fragment over the current ones.
    public boolean animated;

    public FragmentRequest(Class targetClass, Bundle arguments, boolean addToBackStack) {
        this.targetClass = targetClass;
        this.arguments = arguments;
        this.addToBackStack = addToBackStack;
    }

    public FragmentRequest(Class targetClass, Bundle arguments) {
        this(targetClass, arguments, true);
    }

    // Used for the music, Q&A and preview pages; they open the same way, on the back stack.
    public FragmentRequest(Class targetClass, Bundle arguments, byte flags) {
        this(targetClass, arguments, true);
    }
}
