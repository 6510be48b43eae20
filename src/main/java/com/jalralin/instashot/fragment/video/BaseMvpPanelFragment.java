/*
 * Base for edit panels that act as the EditView of a BaseEditPresenter, driving it through the
 * same lifecycle calls as BaseMvpFragment. onViewCreated builds the presenter with the fragment as
 * its view, installs the subclass's drag callback, sets the busy and saving flags, resets the drag
 * panel, hides the ad layout and toolbar, and registers with AppUtils; onDestroyView undoes each
 * step. Subclasses steer this through the protected hooks, whose defaults give a panel with no
 * drag and no top or bottom panel, with the toolbar and content restored on close.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.data.VoidMarker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.view.EditView;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMvpPanelFragment<V extends EditView, T extends BaseEditPresenter<? super V>> extends VideoBaseFragment implements EditView {

	/**
	 * Null until onViewCreated; only onResume, onPause and onDestroy guard against that.
	 */
	protected T presenter;

	protected abstract T createPresenter(V view);

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter((V) this);
        setDragListener(getDragCallback());
        // Busy follows isShowTopPanel and saving follows isShowBottomPanel, so with the defaults
        // both are false.
        setBusy(isShowTopPanel());
        setSaving(isShowBottomPanel());
        resetDragPanel();
        hideAdLayout();
        setTopToolbarVisible(false);
        // The tools mask shows only for panels that enable dragging.
        setTopToolsBarMaskVisible(isEnableDrag());
        setContentVisible(false);
        AppUtils.getInstance().register(this);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter.onCreate(activity != null ? activity.getIntent() : null,
				getArguments(), savedInstanceState);
	}



	@Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.e(getLogTag(), "onViewStateRestored");
        if (savedInstanceState != null) {
        	presenter.onRestoreInstanceState(savedInstanceState);
		}
    }

	@Override
    public void onStart() {
        super.onStart();
    }

	@Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
			presenter.onResume();
		}
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtils.e(getLogTag(), "onSaveInstanceState");
        if (outState != null) {
        	presenter.onSaveInstanceState(outState);
		}
	}

	@Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
			presenter.onPause();
		}
    }

	@Override
    public void onStop() {
        super.onStop();
    }

	@Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.getInstance().unregister(this);
        clearDragListener();
        setBusy(false);
        setSaving(false);
        resetDragPanel();
        hideAdLayout();
        // With the defaults (true, true) the toolbar and content reappear; a subclass returning
        // false leaves them hidden after the panel closes.
        setTopToolbarVisible(isDefaultClose());
        setTopToolsBarMaskVisible(false);
        setContentVisible(isRestoreState());
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
			presenter.onDestroy();
		}
    }

	/**
	 * These hooks are read only at view creation or destruction, so their results at those moments
	 * decide the panel's setup.
	 */
	protected boolean isShowTopPanel() {
		return false;
	}

	protected boolean isShowBottomPanel() {
		return false;
	}

	protected DragFrameLayout.DragCallback getDragCallback() {
		return null;
	}

	protected boolean isEnableDrag() {
		return false;
	}

	protected boolean isDefaultClose() {
		return true;
	}

	protected boolean isRestoreState() {
		return true;
	}

	@Subscribe
	public void onEvent(Object tag) {

	}

	public void onEventRefresh() {

	}

	@Override
	public void showFragment(Class clazz) {
		FragmentFactory.popFragment(activity, clazz);
	}

	@Override
	public final boolean isFragmentShown(Class clazz){
	    // The child-manager check covers fragments added to this panel itself, with
	    // clazz.getName() as the tag.
	    return FragmentPresence.isFragmentShown(activity, clazz)
                || getChildFragmentManager().findFragmentByTag(clazz.getName()) != null;
    }

	@Override
	public final void setTouchEnabled(boolean enable) {
	}

	@Override
	public final void setBusy(boolean busy) {
		// itemView comes from the base class; when it is null, the busy, saving and reset calls do
		// nothing.
		if (itemView != null) {
			itemView.busy = busy;
		}
	}

	@Override
	public final void setSaving(boolean saving) {
		if (itemView != null) {
		    itemView.setSaving(saving);
        }
	}

	/**
	 * Called on both creation and destruction, so the drag layout starts and ends in its
	 * reset(false) state.
	 */
	private void resetDragPanel() {
		if (itemView != null) {
			itemView.reset(false);
		}
	}

	@Subscribe
	public void onEvent(VoidMarker event) {
		onEventRefresh();
	}
}
