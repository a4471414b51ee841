package app.rx;

import app.disposables.Disposable;
import app.functions.Consumer;
import app.operators.CompatibleWrapper;
import app.operators.SafeWrapper;
import app.operators.Wrapper;
import app.plugins.RxPlugins;

import io.reactivex.Observable;

public abstract class SafeObservable<T> extends Observable<T> {

    // A Wrapper instance is replaced by a SafeWrapper over its source.
    private SafeObservable<T> normalize() {
        // A Wrapper is rebuilt as a SafeWrapper over its source. Both this path and the plain path
        // go through the RxPlugins assembly hook.
        if (this instanceof Wrapper) {
            return RxPlugins.onAssembly(new SafeWrapper<>(((Wrapper<T>) this).getSource()));
        }
        return this;
    }

    public abstract void subscribeTo(Consumer<? super Disposable> observer);

    /**
     * normalize runs first, so a Wrapper is adapted through its source rather than directly.
     */
    public Observable<T> toCompatible() {
        return RxPlugins.onAssembly(new CompatibleWrapper<>(normalize()));
    }
}
