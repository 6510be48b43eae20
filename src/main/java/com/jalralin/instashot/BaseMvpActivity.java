package com.jalralin.instashot;

import android.os.Bundle;

import com.jalralin.mvp.presenter.BasePresenter;

/**
 * Base for activities with a presenter. The activity passes itself to the presenter as its view;
 * the subclass decides when to call the presenter's onCreate, the other lifecycle calls are
 * forwarded here.
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;
    /** The same presenter as mPresenter. */
    protected P presenter;

    protected abstract P createPresenter(V view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires every subclass to implement V.
        mPresenter = createPresenter((V) this);
        presenter = mPresenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * The edit was discarded: the screen gives way to the home screen.
     */
    protected void onEditModeReset() {
        return2MainActivity();
    }

    /**
     * Hooks for subclasses; they do nothing by default.
     */
    protected void prepareResultReturn() {
    }

    public void showAppWall() {
    }
}
