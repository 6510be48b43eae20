/*
 * RxJava source that calls the presenter's saveVideo with the four ints captured at construction
 * and emits its int result boxed as an Integer. The save runs on whichever thread subscribes.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ParamsComputeSubscriber implements ObservableOnSubscribe<Integer> {
    final VideoEditPresenter presenter;
    final int left;
    final int top;
    final int right;
    final int bottom;

    ParamsComputeSubscriber(VideoEditPresenter param, int param2, int param3, int param4, int param5) {
        presenter = param;
        left = param2;
        top = param3;
        right = param4;
        bottom = param5;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(Integer.valueOf(presenter.saveVideo(left, top, right, bottom)));
    }
}
