/*
 * Ties a presenter to the fragment's lifecycle. The presenter is created in onViewCreated, gets
 * the host intent, arguments and saved state in onActivityCreated, and then follows restore, save,
 * resume, pause and destroy. While the view exists, the fragment is registered with
 * AppUtils.getInstance() and the ad layout, top toolbar, tools mask and host content are hidden;
 * onDestroyView unregisters and shows the toolbar and content again. The @Subscribe methods are
 * EventBus handlers, and a VoidMarker event becomes a call to the onEventRefresh hook.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.VoidMarker;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.BaseView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base for fragments with a presenter. The fragment passes itself to the presenter as its view.
 */
public abstract class BaseMvpFragment<V extends BaseView, T extends BasePresenter<? super V>> extends VideoBaseFragment {

	/**
	 * Null until onViewCreated. onResume, onPause and onDestroy check for that, but
	 * onActivityCreated, onViewStateRestored and onSaveInstanceState call it unchecked.
	 */
	protected T presenter;
	/** The same presenter, context and activity under the names some subclasses use. */
	public T mPresenter;
	protected Context mContext = context;
	/**
	 * Set in onAttach(Activity) from the base class's activity field, once super has run.
	 */
	protected AppCompatActivity mActivity;
	protected final String tag = getClass().getSimpleName();

	protected abstract T createPresenter(V view);

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = this.activity;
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
        // The cast to V is unchecked, so if the subclass does not implement V, the
        // ClassCastException appears where the presenter uses its view, not here.
        presenter = createPresenter((V) this);
        mPresenter = presenter;
        hideAdLayout();
        setTopToolbarVisible(false);
        setTopToolsBarMaskVisible(false);
        setContentVisible(false);
        AppUtils.getInstance().register(this);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so presenter is already set; with no activity, the intent
		// passed is null.
		presenter.onCreate(activity != null ? activity.getIntent() : null,
				getArguments(), savedInstanceState);
	}



	@Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtils.e(getLogTag(), "onViewStateRestored");
        // Only a real saved bundle reaches the presenter, so first creation skips its restore
        // path.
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
        // Mirrors the register call in onViewCreated, so events stop once the view is gone.
        AppUtils.getInstance().unregister(this);
        clearDragListener();
        hideAdLayout();
        // Reverses the hiding done in onViewCreated, except for the tools mask, which stays
        // hidden.
        setTopToolbarVisible(true);
        setTopToolsBarMaskVisible(false);
        setContentVisible(true);
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
			presenter.onDestroy();
		}
    }

	@Override
    public void onDetach() {
        super.onDetach();
    }

	/**
	 * Empty catch-all handler for subclasses to override.
	 */
	@Subscribe
	public void onEvent(Object tag) {

	}

	public void onEventRefresh() {

	}

	public final void showFragment(Class clazz) {
		FragmentFactory.popFragment(activity, clazz);
	}

	@Subscribe
	public void onEvent(VoidMarker event) {
		onEventRefresh();
	}

	/**
	 * Subclasses name themselves through one of these; each falls back to the next.
	 */
	@Override
	protected String getLogTag() {
		return getFragmentTag();
	}

	protected String getFragmentTag() {
		return getFragmentName();
	}

	protected String getFragmentName() {
		return getTagName();
	}

	protected String getTagName() {
		return getClass().getSimpleName();
	}

	/**
	 * The host's content is hidden while this fragment's view exists, through setMenuVisible,
	 * which does nothing unless a subclass overrides it.
	 */
	@Override
	protected void setContentVisible(boolean visible) {
		setMenuVisible(visible);
	}

	protected void setMenuVisible(boolean visible) {
	}

	/**
	 * False when detached or when the activity is finishing; check this before touching the host.
	 */
	protected final boolean isActivityAlive() {
		return activity != null && !activity.isFinishing();
	}
}
