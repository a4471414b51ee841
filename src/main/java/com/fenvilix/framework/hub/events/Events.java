/*
 * Runs an in-process publish/subscribe hub. Subscribers are grouped under the IEventType
 * sub-interface their class implements. Raising an event submits the work to a cached thread pool.
 * On that pool thread the targets are chosen either by group interface (every member) or by
 * concrete class (only members of exactly that class). Each target is called directly if it
 * implements IBackgroundEvent and posted to the main looper otherwise. deliverEvent picks the
 * onEvent signature from the subscriber's callback interface and unpacks the raised arguments to
 * fit it. subscribe and both unSubscribe forms synchronize on this instance and remove a group
 * once its list is empty.
 */
package com.fenvilix.framework.hub.events;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenvilix.framework.hub.events.category.IDataEvent;
import com.fenvilix.framework.hub.events.category.IEvent;
import com.fenvilix.framework.hub.events.category.ITypeCompleteEvent;
import com.fenvilix.framework.hub.events.category.ITypeEvent;
import com.fenvilix.framework.hub.events.category.ITypeEvent2;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Events extends ContextWrapper implements IEvents {
    /**
     * The key is findEventType of a subscriber's class; the value holds subscriber instances, each
     * at most once by equals. Copy-on-write lists let raise iterate while subscriptions change.
     */
    private ConcurrentHashMap<Class, CopyOnWriteArrayList> subscribers;
    private ExecutorService executor;
    private Handler mainHandler;

    public interface IEventType {}

    public interface IBackgroundEvent {}

    public Events(Context base) {
        super(base);

        subscribers = new ConcurrentHashMap<>();
        // Threads are created as needed and reused, so overlapping raise calls run concurrently.
        executor = Executors.newCachedThreadPool();
        // Bound to the main looper, so subscribers that are not background run on the UI thread
        // whichever thread raised the event.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // finds the IEventType interface implemented by the class or one of its superclasses
    private Class findEventType(Class eventType) {
        // Only direct interfaces are checked here; interfaces inherited through a superclass are
        // found by the recursion below. The first match wins, and IEventType itself also matches,
        // so a class implementing it directly is grouped under IEventType.
        for (Class candidateInterface : eventType.getInterfaces())
            if (IEventType.class.isAssignableFrom(candidateInterface))
                return candidateInterface;

        if (eventType.getSuperclass() != null)
            return findEventType(eventType.getSuperclass());

        // Reached after walking up to Object without finding a match.
        return null;
    }

    // background subscribers are called on the current thread, others on the main thread
    private void dispatchEvent(Object subscriber, Class eventType, Object... args) {
        // Runs inline on the current thread, which under raise is the pool thread, after logging
        // the event name and the subscriber's package.
        if (subscriber instanceof IBackgroundEvent) {
            Log.d("Events", eventType.getSimpleName() + ": " + subscriber.getClass().getPackage());
            deliverEvent(subscriber, args);
        }
        else {
            // Posted asynchronously, so these deliveries may still be pending when the Future from
            // raise completes.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverEvent(subscriber, args);
                }
            });
        }
    }

    private void deliverEvent(Object subscriber, Object... args) {
        try {
            // The first matching interface wins, so a subscriber implementing several gets only
            // one callback. For ITypeCompleteEvent the flag is args[1] when it is a Boolean,
            // otherwise false: raise(T, item) gives false and raise(T, item, true) gives true.
            if (subscriber instanceof IEvent)
                ((IEvent)subscriber).onEvent(getApplicationContext());
            else if (subscriber instanceof IDataEvent)
                ((IDataEvent)subscriber).onEvent(getApplicationContext(), (String)args[0]);
            else if (subscriber instanceof ITypeEvent)
                ((ITypeEvent)subscriber).onEvent(getApplicationContext(), args[0]);
            else if (subscriber instanceof ITypeEvent2)
                ((ITypeEvent2)subscriber).onEvent(getApplicationContext(), args[0], args[1]);
            else if (subscriber instanceof ITypeCompleteEvent)
                ((ITypeCompleteEvent)subscriber).onEvent(getApplicationContext(), args[0], (args.length > 1 && args[1] instanceof Boolean ? (Boolean)args[1] : false));
        }
        catch (Exception error) {
            // A wrong argument type or count lands here and is only logged, for example a
            // ClassCastException from a non-String IDataEvent argument or an index error from too
            // few args. The remaining subscribers still receive the event.
            Log.d("Events", (TextUtils.isEmpty(error.getMessage()) ? error.getClass().getSimpleName() : error.getMessage()));
        }
    }

    /**
     * Removes every subscription; the executor and main handler stay usable.
     */
    public void clear() {
        subscribers.clear();
    }

    @Override
    public boolean hasEvent(Class<? extends IEventType> eventType) {
        // For a concrete class the result is true only when an instance of exactly that class is
        // subscribed, compared by class name, so subclass instances do not count.
        if (!eventType.isInterface()) {
            Class baseType = findEventType(eventType);
            if (subscribers.containsKey(baseType)) {
                for (Object eventItem : subscribers.get(baseType).toArray()) {
                    if (eventItem.getClass().getName().equals(eventType.getName()))
                        return true;
                }
            }
        }
        else {
            // Groups are removed once emptied, so an existing key means at least one subscriber.
            if (subscribers.containsKey(eventType))
                return true;
        }
        return false;
    }

    /**
     * Returns a Future that yields true once the matching subscribers have been picked and
     * dispatched; main-thread deliveries may not have run yet.
     */
    public Future raise(Class<? extends IEventType> eventType, Object... args) {
        return executor.submit(new Callable<Boolean>() {
            private Class eventType;
            Object[] args;

            @Override
            public Boolean call() throws Exception {
                // Set on a pooled thread, so the raised priority stays with that thread when it is
                // reused for later tasks.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                if (!eventType.isInterface()) {
                    Class baseType = findEventType(eventType);
                    if (subscribers.containsKey(baseType)) {
                        // toArray takes a snapshot, so subscriptions changed during dispatch
                        // affect only later raises.
                        for (Object eventItem : subscribers.get(baseType).toArray()) {
                            if (eventItem.getClass().getName().equals(eventType.getName()))
                                dispatchEvent(eventItem, eventType, args);
                        }
                    }
                }
                else {
                    if (subscribers.containsKey(eventType)) {
                        for (Object eventItem : subscribers.get(eventType).toArray())
                            dispatchEvent(eventItem, eventType, args);
                    }
                }
                return true;
            }

            // Copies the event type and arguments into this callable's fields, which call reads;
            // the chained call runs it before submit.
            public Callable bind(Class eventType, Object... args) {
                this.eventType = eventType;
                this.args = args;
                return this;
            }
        }.bind(eventType, args));
    }

    @Override
    public IEvents raiseEvent(Class<? extends IEventType> eventType, Object... args) {
        // The Future is dropped, so the caller cannot wait for or observe delivery.
        raise(eventType, args);
        return this;
    }

    @Override
    public synchronized <V extends IEventType> IEvents subscribe(V subscriber) {
        Class eventType = findEventType(subscriber.getClass());
        // Check and insert are atomic with respect to the other synchronized methods; raise does
        // not lock and relies on the concurrent collections instead.
        if (!subscribers.containsKey(eventType)) {
            CopyOnWriteArrayList eventList = new CopyOnWriteArrayList();
            eventList.add(subscriber);
            subscribers.put(eventType, eventList);
        }
        else {
            CopyOnWriteArrayList eventList = subscribers.get(eventType);
            // A repeated subscribe of an equal instance is ignored.
            if (!eventList.contains(subscriber))
                eventList.add(subscriber);
        }
        return this;
    }

    @Override
    public synchronized <V extends IEventType> IEvents unSubscribe(V subscriber) {
        Class eventType = findEventType(subscriber.getClass());
        if (!subscribers.containsKey(eventType))
            return this;

        CopyOnWriteArrayList eventList = subscribers.get(eventType);
        if (eventList.contains(subscriber))
            eventList.remove(subscriber);
        // Dropping the empty list keeps hasEvent returning false for the interface after its last
        // subscriber leaves.
        if (eventList.size() == 0)
            subscribers.remove(eventType);
        return this;
    }

    @Override
    public synchronized IEvents unSubscribe(Class<? extends IEventType> eventType) {
        // An interface removes its whole group at once.
        if (eventType.isInterface()) {
            subscribers.remove(eventType);
            return this;
        }
        Class baseType = findEventType(eventType);

        if (!subscribers.containsKey(baseType))
            return this;

        CopyOnWriteArrayList eventList = subscribers.get(baseType);
        // Iterates backwards so that removing an element does not shift ones not yet visited.
        for (int index=eventList.size()-1; index >= 0; index--) {
            // Compares exact class names, so instances of subclasses in the same group are kept.
            if (eventList.get(index).getClass().getName().equals(eventType.getName()))
                eventList.remove(index);
        }

        if (eventList.size() == 0)
            subscribers.remove(baseType);
        return this;
    }
}
