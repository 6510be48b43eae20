/*
 * Reports whether the activity's fragment manager holds a fragment tagged with the given class
 * name, using FragmentFactory.findFragment; both methods run the identical check.
 */
package com.jalralin.instashot.fragment.utils;

import android.support.v7.app.AppCompatActivity;

public final class FragmentPresence
{
  public static boolean hasFragment(AppCompatActivity activity, Class fragmentClass)
  {
    return FragmentFactory.findFragment(activity, fragmentClass) != null;
  }

  public static boolean isFragmentShown(AppCompatActivity activity, Class fragmentClass)
  {
    return FragmentFactory.findFragment(activity, fragmentClass) != null;
  }
}
