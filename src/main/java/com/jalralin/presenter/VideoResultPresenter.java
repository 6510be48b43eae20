package com.jalralin.presenter;

import com.jalralin.mvp.presenter.BasePresenter;

/**
 * Presenter of the result page. The page follows the save itself, so only the base lifecycle
 * hooks run here.
 */
public class VideoResultPresenter extends BasePresenter {

    public VideoResultPresenter() {
        super(null);
    }

    @Override
    public String getLogTag() {
        return "VideoResultPresenter";
    }
}
