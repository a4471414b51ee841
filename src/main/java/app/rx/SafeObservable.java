package app.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.operators.CompatibleWrapper;
import app.operators.SafeWrapper;
import app.operators.Wrapper;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Observable;

public abstract class SafeObservable<T> extends Observable<T> {

    // A Wrapper instance is replaced by a SafeWrapper over its source.
    private SafeObservable<T> normalize() {
        // A Wrapper is rebuilt as a SafeWrapper over its source. The RxJavaPlugins assembly hook
        // is applied to the result in toCompatible rather than here.
        if (this instanceof Wrapper) {
            return new SafeWrapper<>(((Wrapper<T>) this).getSource());
        }
        return this;
    }

    public abstract void subscribeTo(Consumer<? super Disposable> observer);

    /**
     * normalize runs first, so a Wrapper is adapted through its source rather than directly.
     */
    public Observable<T> toCompatible() {
        return RxJavaPlugins.onAssembly(new CompatibleWrapper<>(normalize()));
    }
}
