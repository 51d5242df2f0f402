package com.tallavel.voicechanger.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that hands each item to onSuccess and wraps any failure in a ResponeThrowable.
 */
public abstract class RxOberver<T> implements Observer<T> {
    /**
     * Code given to failures that carry no code of their own.
     */
    public static final int UNKNOWN = 1000;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(new ResponeThrowable(e, UNKNOWN));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    protected abstract void onError(ResponeThrowable ex);
}
