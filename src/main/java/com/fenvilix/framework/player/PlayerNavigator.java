package com.fenvilix.framework.player;

import android.text.TextUtils;

import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.INav;
import com.fenvilix.framework.player.utils.ActionBarUtils;

/**
 * Moves between parts inside activity.current and between plays on activity.stack; popping the
 * last play closes the player.
 */
class PlayerNavigator implements INav {
    private final PlayerActivity activity;
    private INavStack stack;

    PlayerNavigator(PlayerActivity activity) {
        this.activity = activity;
        stack = new NavStack(activity);
    }

    private void closePlayer() {
        activity.leaveFragment();

        // This is only applied when the activity is actually closing. This won't
        // be set if we are simply refreshing with a new story.
        activity.getScratchPad().put("ACTIVITY_CLOSING", true);
        // onStop runs while ACTIVITY_CLOSING is set, so isClosing() is true only during it; the
        // key is removed before the activity finishes.
        activity.extensions.removeAll(activity).onStop(activity);
        activity.getScratchPad().removeKey("ACTIVITY_CLOSING");
        activity.activityFinish();
    }

    /**
     * While a play is showing, the switch is posted to the pager and runs later; with an empty
     * stack it runs at once. bind copies the arguments into the Runnable's fields.
     */
    private void postPlay(Play play, boolean clearStack) {
        if (activity.stack.size() > 0) {
            activity.pager.post(new Runnable() {
                Play play;
                boolean restart;

                Runnable bind(final Play play, final boolean restart) {
                    this.play = play;
                    this.restart = restart;
                    return this;
                }

                @Override
                public void run() {
                    showPlay(play, restart);
                }
            }.bind(play, clearStack));
        } else {
            showPlay(play, clearStack);
        }
    }

    private void popCurrent() {
        // If this is the last fragment we shut down the activity
        if (!activity.stack.empty()) {
            activity.stack.pop();
        }
        if (activity.stack.empty()) {
            closePlayer();
            return;
        }

        // Remove our extensions for a bit
        activity.leaveFragment();
        activity.extensions.removeAll(activity);

        // Grab our peek of the previous story and we need to refresh it
        activity.current = activity.stack.peek();
        // Cleared so finishUpdate selects the restored page again.
        activity.current.pageSelected = false;

        // Setup the story again
        activity.setupPlay();
    }

    private void showPlay(Play play, boolean clearStack) {
        // An invalid play leaves the current play and the stack untouched.
        if (!activity.validatePlay(play)) return;

        // Grab our current story and remove the events
        activity.leaveFragment();
        activity.extensions.removeAll(activity);

        // In the event an action bar was hidden somehow let's show it.
        ActionBarUtils.restoreActionBar(activity);

        Instance instance = new Instance(play);
        // The play's params are shared with its parts through the scratch pad.
        for (String key : play.getConfig().getParams().keySet()) activity.getScratchPad().put(key, play.getConfig().getParams().get(key));
        if (!TextUtils.isEmpty(play.getConfig().getStartAt())) {
            // A startAt name that matches no part leaves position at -1.
            instance.position = instance.find(play.getConfig().getStartAt());
        } else {
            instance.position = 0;
        }
        // startPosition keeps the entry part for this play while position follows navigation.
        instance.startPosition = instance.position;
        instance.pageSelected = false;

        // Setup our active play
        activity.current = instance;

        // Replacing clears the existing stack before the new play is added.
        if (clearStack) {
            activity.stack.clear();
        }
        // The new play goes on top of the stack, so it is what stack.peek() returns.
        activity.stack.add(instance);

        // Set the player up to play
        activity.setupPlay();
    }

    @Override
    public INav backStack(boolean forward) {
        // With no play on the stack these calls do nothing, since current may not be set.
        if (getStack().stackCount() == 0) return this;
        activity.current.getPart().backStack(forward);
        return this;
    }

    @Override
    public void cancel() {
        // The first cancel or complete on a play with an ICompleteEvent handler only raises the
        // event (false for cancel, true for complete); a later call, or no handler, pops the play.
        if (!activity.current.completeEventDone && activity.events.hasEvent(ICompleteEvent.class)) {
            activity.current.completeEventDone = true;
            activity.events.raiseEvent(ICompleteEvent.class, activity, false);
        } else {
            popCurrent();
        }
    }

    @Override
    public void complete() {
        if (!activity.current.completeEventDone && activity.events.hasEvent(ICompleteEvent.class)) {
            activity.current.completeEventDone = true;
            activity.events.raiseEvent(ICompleteEvent.class, activity, true);
        } else {
            popCurrent();
        }
    }

    @Override
    public INavStack getStack() {
        return stack;
    }

    @Override
    public INav goBack() {
        if (getStack().stackCount() == 0) return this;
        // A play built with cancelOnBackPressed(false) is not cancelled by back on its first part.
        if (activity.current.backstack.empty() && !activity.current.getConfig().isCancelOnBackPressed()) return this;
        // Pull our current model off the stack and load the version we
        // had before we went forward.
        activity.leaveFragment();
        activity.extensions.remove(activity);
        // Back returns to the last recorded part; with none recorded, back acts as cancel.
        if (!activity.current.backstack.empty()) {
            activity.current.position = activity.current.backstack.pop();
            activity.current.pageSelected = false;
            activity.applyPartTransition();
        } else {
            cancel();
        }
        return this;
    }

    @Override
    public INav goNext() {
        if (getStack().stackCount() == 0) return this;
        // Moving past the last part completes the play. With 3 parts, goNext at position 2 calls
        // complete().
        if (activity.current.position + 1 >= activity.current.size()) {
            complete();
        } else {
            // pushBackStack runs while position still holds the part being left.
            activity.pushBackStack();
            activity.leaveFragment();
            activity.extensions.remove(activity);
            activity.current.position++;
            activity.current.pageSelected = false;
            activity.applyPartTransition();
        }
        return this;
    }

    @Override
    public boolean goPart(String name) {
        if (getStack().stackCount() == 0) return false;
        // An unknown name returns false without leaving the current part.
        int part = activity.current.find(name);
        if (part != -1) {
            activity.leaveFragment();
            activity.extensions.remove(activity);
            activity.pushBackStack();
            activity.current.position = part;
            activity.current.pageSelected = false;
            activity.applyPartTransition();
            return true;
        }
        return false;
    }

    @Override
    public boolean isClosing() {
        // Set only while closePlayer runs the extensions' onStop.
        return activity.getScratchPad().containsKey("ACTIVITY_CLOSING");
    }

    @Override
    public INav launch(Play play) {
        postPlay(play, false);
        return this;
    }

    @Override
    public INav refresh() {
        // Reapply the orientation, options menu and current part.
        activity.applyOrientation(activity.current.getPart().getOrientation());
        activity.supportInvalidateOptionsMenu();
        activity.initPart();
        return this;
    }

    @Override
    public INav replace(Play play) {
        postPlay(play, true);
        return this;
    }

    @Override
    public void shutDown() {
        closePlayer();
    }

    private class NavStack implements INavStack {
        private final PlayerActivity activity;

        NavStack(PlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public INav first() {
            if (!activity.stack.empty()) {
                activity.leaveFragment();
                activity.extensions.removeAll(activity);
                // Keeps only the bottom play of the stack and shows it again; every later play is
                // discarded.
                activity.current = activity.stack.get(0);
                activity.stack.clear();
                activity.stack.push(activity.current);
                activity.current.pageSelected = false;
                activity.setupPlay();
            }
            return PlayerNavigator.this;
        }

        @Override
        public INav pop() {
            return pop(true);
        }

        @Override
        public INav pop(boolean refresh) {
            // First make sure we actually have something we can pop
            if (!activity.stack.empty()) {
                activity.stack.pop();
            }

            // If this is the last fragment we shut down the activity
            if (activity.stack.empty()) {
                closePlayer();
                return PlayerNavigator.this;
            }

            // Set and apply the new page
            activity.leaveFragment();
            activity.extensions.removeAll(activity);
            activity.current = activity.stack.peek();
            activity.current.pageSelected = false;

            // Setup the story again
            if (refresh) {
                activity.setupPlay();
            } else {
                activity.addEvents();
            }
            return PlayerNavigator.this;
        }

        @Override
        public int stackCount() {
            return activity.stack.size();
        }
    }
}
