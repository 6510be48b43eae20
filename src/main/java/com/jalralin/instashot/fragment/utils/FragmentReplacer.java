/*
 * Replaces whatever occupies bottom_child_layout in the given fragment manager with a new instance
 * of the given class, tagged with its class name. The change is pushed onto the back stack so a
 * back press restores the previous fragment. Commit failures are printed, and the fragment is
 * returned either way.
 */
package com.jalralin.instashot.fragment.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.video.nin.cut.face.R;

public final class FragmentReplacer
{
  public static Fragment replaceFragment(Context context, FragmentManager fragmentManager, Class fragmentClass)
  {
    Fragment fragment = Fragment.instantiate(context, fragmentClass.getName(), null);
    if (fragment != null) {
      fragment.setArguments(null);

      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.bottom_child_layout, fragment, fragmentClass.getName());
      transaction.addToBackStack(null);
      try {
        transaction.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return fragment;
  }
}
