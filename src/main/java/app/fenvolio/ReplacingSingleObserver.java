package app.fenvolio;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.SingleObserver;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

/**
 * SingleObserver that passes success and error straight to downstream. On subscribe, instead of
 * forwarding the Disposable, it puts it into the shared target reference with
 * DisposableHelper.replace, which swaps it in without disposing the previous one. Whoever holds
 * target can then cancel the current source.
 */
public final class ReplacingSingleObserver<T> implements SingleObserver<T> {

    final AtomicReference<Disposable> target;

    final SingleObserver<? super T> downstream;

    public ReplacingSingleObserver(AtomicReference<Disposable> target, SingleObserver<? super T> downstream) {
        this.target = target;
        this.downstream = downstream;
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.replace(target, d);
    }

    @Override
    public void onSuccess(T value) {
        downstream.onSuccess(value);
    }

}
