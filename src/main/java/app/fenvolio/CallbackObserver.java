/*
 * Observer that hands each signal to one of four callbacks and is itself the Disposable for its
 * subscription, holding the upstream Disposable in its own AtomicReference. onComplete and onError
 * first store DISPOSED, so any signal after them is dropped or, for errors, sent to RxJavaPlugins.
 * A throw from a callback goes through Exceptions.throwIfFatal and is then reported, not thrown
 * upstream. A throw from onNext disposes the upstream and is routed into onError, so the error
 * callback sees it.
 */
package app.fenvolio;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.disposables.Disposable;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    private static final long serialVersionUID = -7251123623727029452L;

    final Consumer<? super T> onNextAction;

    final Consumer<? super Throwable> onErrorAction;

    final Action onCompleteAction;

    final Consumer<? super Disposable> onSubscribeAction;

    public CallbackObserver(Consumer<? super T> onNextAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction, Consumer<? super Disposable> onSubscribeAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeAction = onSubscribeAction;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // DISPOSED is stored before the callback runs, so a signal that arrives during or
            // after the callback finds the observer disposed.
            lazySet(DisposableHelper.DISPOSED);

            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);

            try {
                onErrorAction.accept(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // CompositeException carries both the stream's error and the callback's own
                // failure, so neither is lost.
                RxJavaPlugins.onError(new CompositeException(t, ex));
            }
        } else {
            // An error after disposal is not dropped silently; it goes to the global handler.
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNextAction.accept(t);
            } catch (Throwable ex) {
                // The upstream is disposed next, so it stops sending; onError then runs the error
                // callback with the callback's exception.
                Exceptions.throwIfFatal(ex);
                get().dispose();
                onError(ex);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce accepts only the first Disposable; a second one is disposed and reported instead
        // of replacing the first.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // The callback gets this, not d, so if it disposes the subscription that goes
                // through this observer's dispose.
                onSubscribeAction.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // If the subscribe callback throws, upstream is cancelled and the failure is
                // delivered as an error.
                d.dispose();
                onError(ex);
            }
        }
    }

}
