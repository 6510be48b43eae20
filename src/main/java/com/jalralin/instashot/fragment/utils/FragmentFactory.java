/*
 * Creates fragments by class name and attaches them to an activity's support fragment manager. The
 * add methods and the dialog helpers tag each fragment with its fully qualified class name, which
 * is the tag that findFragment and popFragment look up later. The add methods instantiate the
 * fragment, set the bundle as its arguments, set animations and the container, then commit
 * allowing state loss. Commit and show failures are printed instead of thrown, and the add methods
 * return the fragment even when its commit failed.
 */
package com.jalralin.instashot.fragment.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.instashot.fragment.DownloadMusicDialogFragment;
import com.jalralin.instashot.fragment.StoragePermissionDialogFragment;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.jalralin.instashot.fragment.video.VideoQualityFragment;
import com.video.nin.cut.face.R;

public final class FragmentFactory {
  /**
   * Abstract and Parcelable, so concrete subclasses must supply describeContents and
   * writeToParcel; its only member is one static empty Bundle shared by all subclasses.
   */
  public static abstract class AbsViewClickWrapper implements Parcelable {
    private static final Bundle emptyBundle = new Bundle();
  }

  /**
   * The result is cast to BaseFragment, so a class outside that hierarchy throws
   * ClassCastException. The fragment gets its arguments and prepare() is called, but it is not
   * attached to any fragment manager.
   */
  public static BaseFragment instantiateFragment(Context context, Class fragmentClass, Bundle bundle)
  {
    BaseFragment fragment = (BaseFragment)Fragment.instantiate(context, fragmentClass.getName(), bundle);
    if (fragment != null) {
      fragment.setArguments(bundle);
      fragment.prepare();
    }
    return fragment;
  }

  /**
   * Adds the fragment over full_screen_layout with anim_default for both enter and exit. The
   * back-stack entry is unnamed, so a back press or popFragment undoes it.
   */
  public static Fragment addFragment(AppCompatActivity activity, Class fragmentClass, Bundle bundle)
  {
    Fragment fragment = Fragment.instantiate(activity.getApplicationContext(), fragmentClass.getName(), bundle);
    if (fragment != null) {
      fragment.setArguments(bundle);
      String tag = fragmentClass.getName();
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.anim_default, R.anim.anim_default);
      transaction.add(R.id.full_screen_layout, fragment, tag);
      transaction.addToBackStack(null);
      try {
        // Lets the commit run after onSaveInstanceState, at the cost of the transaction being
        // dropped if the activity state is restored.
        transaction.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return fragment;
  }

  /**
   * Null arguments return silently. The tag check only gates the call: popBackStack reverses the
   * most recent back-stack entry and runs asynchronously.
   */
  public static void popFragment(AppCompatActivity activity, Class fragmentClass)
  {
    if ((activity == null) ||
      (fragmentClass == null)) {
      return;
    }

    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
    if (fragment != null)
      try {
        fragmentManager.popBackStack();
      } catch (IllegalStateException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
  }

  public static Fragment findFragment(AppCompatActivity activity, Class fragmentClass)
  {
    // Unlike popFragment, activity and fragmentClass must be non-null here. Returns null when
    // nothing carries the tag.
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    if (fragment != null) {
      return fragment;
    }
    return null;
  }

  /**
   * With replace true, fragments already in containerId are removed before this one is added. With
   * addToBackStack false, back navigation cannot undo the change.
   */
  public static Fragment addFragmentWithOptions(AppCompatActivity activity, Class fragmentClass, int enterAnim, int exitAnim, int containerId, Bundle bundle, boolean addToBackStack, boolean replace)
  {
    Fragment fragment = Fragment.instantiate(activity.getApplicationContext(), fragmentClass.getName(), bundle);
    if (fragment != null) {
      fragment.setArguments(bundle);
      String tag = fragmentClass.getName();
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(enterAnim, exitAnim);
      if (replace) {
        transaction.replace(containerId, fragment, tag);
      }
      else {
        transaction.add(containerId, fragment, tag);
      }
      if (addToBackStack) {
        transaction.addToBackStack(null);
      }
      try {
        transaction.commitAllowingStateLoss();
      } catch (IllegalStateException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    return fragment;
  }

  public static void showVideoQualityDialog(AppCompatActivity activity)
  {
    try {
      // A null bundle leaves the dialog with null arguments. The catch also covers a
      // ClassCastException from instantiateFragment.
      BaseFragment videoQualityFragment = instantiateFragment(activity, VideoQualityFragment.class, null);
      videoQualityFragment.show(activity.getSupportFragmentManager(), VideoQualityFragment.class.getName());
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  public static DialogFragment showRatingDialog(AppCompatActivity activity)
  {
    // Returns a StoragePermissionDialogFragment, tagged with that class's name, whether or not
    // show succeeded.
    DialogFragment dialogFragment = new StoragePermissionDialogFragment();
    try {
      dialogFragment.show(activity.getSupportFragmentManager(), StoragePermissionDialogFragment.class.getName());
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    return dialogFragment;
  }

  public static void showConfirmDialog(AppCompatActivity activity, Bundle bundle)
  {
    DialogFragment dialogFragment = new DownloadMusicDialogFragment();
    // The caller's bundle becomes the dialog's arguments before it is shown.
    dialogFragment.setArguments(bundle);
    try {
      dialogFragment.show(activity.getSupportFragmentManager(), DownloadMusicDialogFragment.class.getName());
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }
}
