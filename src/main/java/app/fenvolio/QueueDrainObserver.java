/*
 * Base for observers that queue values and pass them to a downstream Observer from one thread at a
 * time. The wip counter is the gate: the caller that moves it from 0 to 1 either emits directly or
 * runs QueueDrainHelper.drainLoop. Other callers only enqueue and raise the counter, so the active
 * drainer goes round again. Subclasses set done, error and cancelled, which are exposed through
 * isDone, getError and isCancelled. accept here does nothing, so a subclass must override it for
 * values to reach downstream.
 */
package app.fenvolio;

import app.collections2.QueueDrain;
import app.collections2.QueueDrainHelper;

import io.reactivex.internal.fuseable.SimpleQueue;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

public abstract class QueueDrainObserver<T, U, V> extends QueueDrainCounterBase implements Observer<T>, QueueDrain<U, V> {

    protected final Observer<? super V> downstream;

    protected final SimpleQueue<U> queue;

    protected volatile boolean done;

    protected volatile boolean cancelled;

    protected Throwable error;

    public QueueDrainObserver(Observer<? super V> actual, SimpleQueue<U> queue) {
        this.downstream = actual;
        this.queue = queue;
    }

    @Override
    public void accept(Observer<? super V> a, U v) {
        // No Operation
    }

    @Override
    public final int addAndGetWip(int n) {
        return wip.addAndGet(n);
    }

    @Override
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final boolean isDone() {
        return done;
    }


    /**
     * Makes sure the fact that there is going to be an emission attempt.
     *
     * @return true if the caller is allowed to emit the value
     */
    public final boolean enter() {
        // Returns true only for the caller that moved wip from 0; others just record pending work.
        return wip.getAndIncrement() == 0;
    }

    /**
     * Tries to make sure the fact that there is going to be an emission attempt.
     *
     * @return true if the caller is allowed to emit the value
     */
    public final boolean tryEnter() {
        // Reads wip first to skip the compareAndSet when it is busy; unlike enter, a failed
        // attempt leaves the counter unchanged.
        return wip.get() == 0 && wip.compareAndSet(0, 1);
    }

    protected final void emit(U value, boolean delayError, Disposable dispose) {
        Observer<? super V> s = downstream;
        SimpleQueue<U> queue = this.queue;

        // Fast path: with wip at 0 the caller takes it to 1 and emits at once. If the decrement
        // then gives 0, no other caller came meanwhile and the call returns. If another caller had
        // raised wip to 2, the decrement gives 1 and this thread falls through to drain that
        // caller's queued value.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            accept(s, value);
            if (addAndGetWip(-1) == 0) {
                return;
            }
        } else {
            // Slow path: the value waits in the queue. Only a caller whose enter sees the count at
            // 0 goes on to drain it; otherwise the active drainer will pick it up.
            queue.offer(value);
            if (!enter()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(queue, s, delayError, dispose, this);
    }

    protected final void emitWithQueueCheck(U value, boolean delayError, Disposable dispose) {
        final Observer<? super V> s = downstream;
        final SimpleQueue<U> queue = this.queue;


        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            // Even with the gate won, a value is emitted directly only if nothing is queued.
            // Otherwise it goes to the back of the queue so earlier values keep their order, and
            // this thread drains.
            if (queue.isEmpty()) {
                accept(s, value);
                if (addAndGetWip(-1) == 0) {
                    return;
                }
            } else {
                queue.offer(value);
            }
        } else {
            queue.offer(value);
            if (!enter()) {
                return;
            }
        }
        QueueDrainHelper.drainLoop(queue, s, delayError, dispose, this);
    }

    @Override
    public final Throwable getError() {
        return error;
    }

}
