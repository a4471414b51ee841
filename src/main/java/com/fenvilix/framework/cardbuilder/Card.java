/*
 * A fluent builder describes a card: its layout, decor, theme, aspect, inset, callbacks,
 * enablement predicates, background task and persisted state. getView inflates the layout into a
 * CardWrapper, optionally inside a decor layout's main_content, and keeps only a weak reference to
 * that wrapper. bind() then makes a lightweight copy of the card that points at the wrapper, gives
 * the wrapper a fresh CardTaskExecutor, and runs the bind, init and click callbacks against the
 * copy. getView must therefore run before bind, and setPlayer must run before bind or getPlayer.
 * The wrapper starts and stops the task as it attaches to and detaches from a window.
 */
package com.fenvilix.framework.cardbuilder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvilix.R;
import com.fenvilix.common.cards.upsell.UpsellCards;
import com.fenvilix.common.state.ISettings;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.common.state.StateAdapter;
import com.fenvilix.common.state.enums.ConfigFeature;
import com.fenvilix.common.state.enums.ConfigFeatureState;
import com.fenvilix.common.themes.ThemeManager;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.common.utils.view.FontUtils;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.hub.types.Inset;
import com.fenvilix.framework.player.interfaces.IPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Card<T> implements ICardView
{
    private final Context context;
    private Theme theme;
    private int layoutId;
    private ICardView.Aspect aspect;
    private Inset inset;
    private HashMap<Integer, ICallback> clickEvents;
    private List<IEvaluate> evaluate;
    private List<ICallback> init;
    private ICallback bind;
    private ICallback recycled;
    /**
     * Weak, so the card never keeps its view alive. view() returns null before getView has run or
     * after the wrapper has been collected.
     */
    private WeakReference<View> view;
    private StateAdapter<T> stateAdapter;
    private ICardTask cardTask;
    private long repeat;
    private HashMap<String, Object> params;
    private boolean singleRow;
    private int decorLayoutId;

    /**
     * Only whether these values are positive is checked: a positive value makes getView copy the
     * parent's full measured width or height, and the number itself is not applied.
     */
    private Integer widthPercent;
    private Integer heightPercent;

    /**
     * Set only by setPlayer. Until then it is null, and getPlayer (and therefore bind) throws a
     * NullPointerException.
     */
    WeakReference<IPlayer> player;

    /**
     * Leaves theme, inset and the lists unset. Only bind() uses it, and it sets just the view,
     * player, params, row, aspect, task and state.
     */
    Card(Context context) {
        this.context = context.getApplicationContext();
    }

    public Card(Context context, int layoutId)
    {
        this.context = context.getApplicationContext();
        theme = Theme.THEME_NONE;
        this.layoutId = layoutId;
        // The default aspect comes from a boolean resource, so it can differ per device
        // configuration.
        aspect = context.getResources().getBoolean(R.bool.card_default_square) ? ICardView.Aspect.Square : ICardView.Aspect.None;
        inset = Inset.getDefault(context);
        clickEvents = new HashMap<Integer,ICallback>();
        evaluate = new ArrayList<IEvaluate>();
        init = new ArrayList<ICallback>();
        params = new HashMap<String, Object>();
    }

    /**
     * One callback per view id: a later call with the same id replaces the earlier one, and a null
     * callback is ignored.
     */
    public Card addClickEvent(int viewId, ICallback clickEvent)
    {
        if (clickEvent != null) {
            clickEvents.put(viewId, clickEvent);
        }
        return this;
    }

    /**
     * Init callbacks run in the order they were added, after the bind callback, on every bind().
     */
    public Card addInit(ICallback initCallback)
    {
        if (initCallback != null) {
            init.add(initCallback);
        }
        return this;
    }

    public Card aspect(ICardView.Aspect aspect)
    {
        this.aspect = aspect;
        return this;
    }

    public Card bind(ICallback bindCallback)
    {
        this.bind = bindCallback;
        return this;
    }

    /**
     * Builds a fresh bound copy on each call, so the template's params and fields stay untouched
     * by what callbacks do to the copy.
     */
    public void bind()
    {
        final Card boundCard = new Card(context);
        boundCard.setView(view());
        boundCard.setPlayer(getPlayer());
        // HashMap.clone is shallow: the copy gets its own map, so param() on it does not affect
        // the template, but the stored values are shared.
        boundCard.params = (HashMap<String, Object>)this.params.clone();
        boundCard.singleRow(this.getSingleRow());
        boundCard.aspect(this.getAspect());
        boundCard.cardTask = this.cardTask;
        boundCard.repeat = this.repeat;
        boundCard.stateAdapter = this.stateAdapter;

        // Requires getView to have run and its wrapper to still be alive. Otherwise the cast gives
        // null and the next line throws.
        CardWrapper wrapper = (CardWrapper) boundCard.view();
        // setExecutor stops any previous executor and starts the new one right away if the wrapper
        // is already attached.
        wrapper.setExecutor(new CardTaskExecutor(cardTask, repeat));
        wrapper.setSquare(aspect == Aspect.Square);

        // Order is bind callback, then init callbacks, then click listeners, so click handlers can
        // rely on state the callbacks set up.
        if (bind != null) {
            bind.callback(boundCard.view(), boundCard);
        }
        for (ICallback callback : init)
        {
            callback.callback(boundCard.view(), boundCard);
        }
        // Ids with no matching view in the inflated layout are skipped silently.
        for (final int viewId : clickEvents.keySet())
        {
            View clickView = boundCard.view().findViewById(viewId);
            if (clickView == null) continue;
            // The callback is looked up in the template's map at click time, so the lambda
            // captures only the view id and the bound copy.
            clickView.setOnClickListener(v -> clickEvents.get(viewId).callback(v, boundCard));
        }
    }

    public Card decor(int layoutId)
    {
        this.decorLayoutId = layoutId;
        return this;
    }

    /**
     * Predicates accumulate, and getEvaluate returns this same live list rather than a copy.
     */
    public Card enabled(IEvaluate enum1)
    {
        this.evaluate.add(enum1);
        return this;
    }

    @Override
    public ICardView.Aspect getAspect()
    {
        return aspect;
    }

    public Context getContext() { return context; }

    public List<IEvaluate> getEvaluate()
    {
        return evaluate;
    }

    @Override
    public Inset getInset()
    {
        return inset;
    }

    public int getLayoutId()
    {
        return layoutId;
    }

    /**
     * Returns null when the key is absent or was stored with a null value. This method's T is its
     * own type parameter, independent of the card's state type.
     */
    public <T> T getParam(String key) {
        if (params != null && params.containsKey(key)) {
            try {
                //noinspection unchecked
                return (T) params.get(key);
            } catch (ClassCastException exception) {
                return null;
            }
        }
        return null;
    }

    public View getParent() {
        View host = view();
        if (host != null) {
            return (View) host.getParent();
        } else {
            return null;
        }
    }

    /**
     * Get the player provided for this card.
     */
    public IPlayer getPlayer()
    {
        return player.get();
    }

    @Override
    public boolean getSingleRow()
    {
        return singleRow;
    }

    /**
     * Reads through the adapter on every call, so it reflects the latest saveState. Returns null
     * when state() was never called.
     */
    public T getState()
    {
        if (stateAdapter == null) return null;
        return stateAdapter.getState(context);
    }

    public ThemeManager getThemeManager()
    {
        return new ThemeManager(context);
    }

    private boolean widthPercentageAvailable()
    {
        return widthPercent != null && widthPercent > 0;
    }

    private boolean heightPercentageAvailable()
    {
        return heightPercent != null && heightPercent > 0;
    }

    /**
     * Each call builds a new wrapper and replaces the card's weak view reference with it.
     */
    @Override
    public View getView(ViewGroup parent)
    {
        CardWrapper wrapper = new CardWrapper(context);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View card_content = inflater.inflate(layoutId, parent, false);
        // Only the summary card layout gets a transparent background, so the wrapper or decor
        // shows through behind it.
        if (layoutId == R.layout.summary_card_layout)
        {
            card_content.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        View card_decor;
        // A decor is used only when its layout id is positive, and the content then sits inside
        // the decor's main_content view.
        if (decorLayoutId > 0) {
            LayoutInflater inflaterDecor = LayoutInflater.from(parent.getContext());
            card_decor = inflaterDecor.inflate(decorLayoutId, parent, false);

            ViewGroup.LayoutParams params_decor = card_decor.getLayoutParams();
            if (widthPercentageAvailable()) {
                params_decor.width = parent.getMeasuredWidth();
            }
            if (heightPercentageAvailable()) {
                params_decor.height = parent.getMeasuredHeight();
            }

            // The wrapper takes the decor's layout params, so the decor's size, not the content's,
            // decides the card's slot in the parent.
            wrapper.setLayoutParams(params_decor);
            ViewGroup container = card_decor.findViewById(R.id.main_content);
            if (container != null) {
                ViewGroup.LayoutParams params_original = card_content.getLayoutParams();
                // The content keeps its own width and height from its layout inside main_content.
                container.addView(card_content, new FrameLayout.LayoutParams(params_original.width, params_original.height));
            } else {
                // Without main_content the decor is dropped and the bare content is shown, with a
                // toast reporting it.
                card_decor = card_content;
                Toast.makeText(wrapper.getContext(), "main_content not found",Toast.LENGTH_LONG).show();
            }
        } else {
            card_decor = card_content;

            ViewGroup.LayoutParams params_decor = card_decor.getLayoutParams();
            if (widthPercentageAvailable()) {
                params_decor.width = parent.getMeasuredWidth();
            }
            if (heightPercentageAvailable()) {
                params_decor.height = parent.getMeasuredHeight();
            }
            wrapper.setLayoutParams(params_decor);
        }

        // Whatever was chosen, decor or bare content, fills the whole wrapper.
        FrameLayout.LayoutParams new_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        wrapper.addView(card_decor, new_layout);

        getThemeManager().themeView(wrapper, theme);
        FontUtils.updateView(wrapper);
        // Stored last, so view() returns this wrapper only once theming and fonts are applied.
        view = new WeakReference<>(wrapper);
        return wrapper;
    }

    public Card heightPercentage(int height) {
        heightPercent = height;
        return this;
    }

    /**
     * Changes the current Inset object in place. That is the default object, or the one passed to
     * inset(Inset), which the caller then sees changed too.
     */
    public Card inset(int left, int top, int right, int bottom)
    {
        inset.setLeft(left);
        inset.setTop(top);
        inset.setRight(right);
        inset.setBottom(bottom);
        return this;
    }

    public Card inset(Inset inset)
    {
        if (inset != null) {
            this.inset = inset;
        }
        return this;
    }

    /**
     * The predicate is evaluated each time it is checked, not when it is added. It is true only
     * when the stored feature state equals enabledResult.
     */
    public Card is(ConfigFeature feature, ConfigFeatureState enabledResult)
    {
        return enabled(target -> {
            ISettings settings = new SettingsAdapter(target.context);
            // features that need an account never count as enabled for unregistered users
            if (enabledResult == ConfigFeatureState.ENABLED && !settings.getRegistered()
                    && UpsellCards.featureNeedsAccount(context, feature))
            {
                return false;
            }
            return (settings.getFeatureState(feature) == enabledResult);
        });
    }

    public Card layout(int layoutId)
    {
        this.layoutId = layoutId;
        return this;
    }

    public Card param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Runs the recycled callback with this template card, not a bound copy, and does nothing if no
     * callback was set.
     */
    public Card recycled(View card)
    {
        if (recycled != null) {
            recycled.callback(card, this);
        }
        return this;
    }

    public Card recycled(ICallback recycledCallback)
    {
        recycled = recycledCallback;
        return this;
    }

    /**
     * Set the player for this card.
     */
    public Card setPlayer(IPlayer player) {
        this.player = new WeakReference<IPlayer>(player);
        return this;
    }

    public void setState(T state)
    {
        if (stateAdapter == null) return;
        stateAdapter.saveState(context, state);
    }

    public Card setView(View view) {
        this.view = new WeakReference<>(view);
        return this;
    }

    public Card singleRow(boolean value)
    {
        this.singleRow = value;
        return this;
    }

    /**
     * Requires bind() to have given the wrapper an executor. setTask stops any running schedule
     * before start begins a new one with the current task and interval.
     */
    public Card startTask()
    {
        // lets look for the expected wrapper view
        View host = view();
        if (host instanceof CardWrapper) {
            CardWrapper wrapper = (CardWrapper)host;
            wrapper.getTaskExecutor().setTask(cardTask, repeat);
            wrapper.start();
        }
        return this;
    }

    public Card state(Class<T> type, String name)
    {
        stateAdapter = new StateAdapter<T>(context, type, name);
        return this;
    }

    /**
     * The default is written only when nothing is stored yet, so existing state is never
     * overwritten.
     */
    public Card state(Class<T> type, String name, T defaultState)
    {
        stateAdapter = new StateAdapter<T>(context, type, name);
        T state = stateAdapter.getState(context);
        if (state == null && defaultState != null) {
            stateAdapter.saveState(context, defaultState);
        }
        return this;
    }

    public Card stopTask()
    {
        // lets look for the expected wrapper view
        View host = view();
        if (host instanceof CardWrapper) {
            CardWrapper wrapper = (CardWrapper)host;
            wrapper.stop();
        }
        return this;
    }

    /**
     * The interval is in milliseconds, and 0 means run once. The new values reach the wrapper only
     * on the next bind() or startTask().
     */
    public Card task(ICardTask task, long repeatInterval)
    {
        this.cardTask = task;
        this.repeat = repeatInterval;
        return this;
    }

    public Card theme(Theme theme)
    {
        this.theme = theme;
        return this;
    }

    public View view()
    {
        if (view != null) {
            return view.get();
        }
        return null;
    }

    public Card widthPercentage(int width) {
        widthPercent = width;
        return this;
    }


    /**
     * The FrameLayout host for a card's content, which owns the card's task executor and ties it
     * to window attachment.
     */
    public static class CardWrapper extends FrameLayout {

        CardTaskExecutor taskExecutor;
        boolean attached;
        boolean square;

        public CardWrapper(Context context) {
            super(context);
        }

        public CardTaskExecutor getTaskExecutor()
        {
            return taskExecutor;
        }

        @Override
        protected void onAttachedToWindow() {
            // Set before start so setExecutor can tell whether a newly assigned executor should
            // start immediately.
            attached = true;
            super.onAttachedToWindow();
            start();
        }

        @Override
        protected void onDetachedFromWindow() {
            attached = false;
            super.onDetachedFromWindow();
            stop();
        }

        @Override
        public void onMeasure(int width, int height) {
            // Square mode passes the width spec as the height spec, so an exact 300px width also
            // measures 300px high.
            if (square) {
                super.onMeasure(width, width);
            } else {
                super.onMeasure(width, height);
            }
        }

        public void setExecutor(CardTaskExecutor executor)
        {
            // Stops the old executor before dropping it, so its scheduled runs do not keep
            // refreshing this view.
            if (taskExecutor != null) {
                this.stop();
            }
            taskExecutor = executor;
            if (attached) {
                this.start();
            }
        }

        public void setSquare(boolean square)
        {
            this.square = square;
            // Measuring depends on square, so a new layout pass is requested for the change to
            // take effect.
            this.requestLayout();
        }

        public void start()
        {
            if (taskExecutor != null) {
                taskExecutor.start(this);
            }
        }

        public void stop()
        {
            if (taskExecutor != null) {
                taskExecutor.stop();
            }
        }

    }
}
