/*
 * Shows a set of cards in a RecyclerView laid out as a grid or staggered grid, configured entirely
 * through the arguments bundle that the nested Builder fills under the key constants below.
 * onCreateView reads those arguments to pick the layout, background, card source, grid type and
 * start column count, then lets per-orientation counts from saved state override that count. When
 * both MIN_COLUMNS and MAX_COLUMNS are given, a pinch gesture changes the span count within that
 * range, and onSaveInstanceState stores the live count for the current orientation. Both the first
 * pre-draw and every finished pinch pass the column count and a row count to the adapter's
 * provider through change().
 */
package com.fenvilix.framework.player.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.common.cards.summary.SummaryCards;
import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.components.recycler.CardAdapter;
import com.fenvilix.framework.player.components.recycler.CardProviderWrapper;
import com.fenvilix.framework.player.components.recycler.ItemDecoration;
import com.fenvilix.framework.player.components.recycler.RecyclerUtils;
import com.fenvilix.framework.player.components.recycler.TouchSupport;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.interfaces.ICardProvider;
import com.fenvilix.framework.player.interfaces.ICards;

import java.util.Objects;

/**
 * CardFragment displays the interface for dashboard element.
 */
@SuppressWarnings("unused")
public class CardFragment extends PlayerBaseFragment {

    /**
     * Argument keys shared by Builder and the lifecycle methods; MAX_COLUMNS is written by both
     * columns() and zoom(), so whichever of those is called last sets it.
     */
    public static final String DRAG = "DRAG";
    public static final String LAYOUT = "LAYOUT";
    public static final String CARDS = "CARDS";
    public static final String BACKGROUND = "BACKGROUND";
    public static final String MIN_COLUMNS = "MIN_COLUMNS";
    public static final String MAX_COLUMNS = "COLUMNS";
    public static final String INIT_ZOOM = "INIT_ZOOM";
    public static final String RETAIN_INSTANCE = "RETAIN_INSTANCE";
    public static final String GRID_TYPE = "GRID_TYPE";
    public static final String TAG = "CardFragment";
    /**
     * Stands for an absent MIN_COLUMNS or MAX_COLUMNS in hasZoomArguments, and as an INIT_ZOOM
     * value it means the items_per_row resource is used instead.
     */
    public static final int DEFAULT_VALUE = -1;

    /**
     * Use CardFragment.Builder to provide configuration needed for CardFragment
     * @return CardFragment.Builder
     */
    public static Builder Builder() {
        return new Builder();
    }

    public enum GridType {
        GRID,STAGGERED_GRID
    }

    /**
     * Column counts remembered per orientation; they are only filled from saved state in
     * onCreateView and written back in onSaveInstanceState, otherwise they stay at their default
     * of 0.
     */
    private int portraitColumns;
    private int landscapeColumns;
    private int orientation;
    private RecyclerView recyclerView;
    private FrameLayout summaryCardsLayout;

    /**
     * Reset to null in onCreate, so a non-null value in onCreateView means this retained instance
     * already built it and it only needs reattaching to the player.
     */
    public CardAdapter cardAdapter;

    private int updateOrientation(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        return orientation;
    }

    /**
     * Returns null when zoom is not configured, which leaves the RecyclerView without a touch
     * listener; otherwise builds a listener that steps the span count by one per pinch.
     */
    private View.OnTouchListener createZoomTouchListener() {
        if (!hasZoomArguments()) {
            return null;
        }
        return new View.OnTouchListener() {
            final ScaleGestureDetector scaleDetector;

            {
                scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
                    final int minColumns;
                    final int maxColumns;
                    float scaleStart;
                    {
                        // The bounds are read once, when the listener is created in onCreateView,
                        // so later argument changes do not affect an existing listener.
                        assert getArguments() != null;
                        minColumns = getArguments().getInt(MIN_COLUMNS);
                        assert getArguments() != null;
                        maxColumns = getArguments().getInt(MAX_COLUMNS);
                    }
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Returning false keeps the detector measuring from the gesture start, so
                        // the factor read in onScaleEnd covers the whole pinch.
                        return false;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        scaleStart = detector.getScaleFactor();
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                        float scaleEnd = detector.getScaleFactor();
                        // A negative delta means the fingers moved together, which adds a column;
                        // any other delta removes one, e.g. 3 columns with min 1 and max 4 becomes
                        // 4 on a pinch in and stays 4 on a second pinch in.
                        float delta = (scaleEnd - scaleStart);
                        int columnCount = RecyclerUtils.getSpanCount(layoutManager);
                        // A count of -1 from RecyclerUtils ends the gesture with no change.
                        if (columnCount == -1) {
                            return;
                        }
                        if (delta < 0f) {
                            if (columnCount < maxColumns) {
                                ++columnCount;
                                RecyclerUtils.setSpanCount(layoutManager, columnCount);
                            }
                        } else {
                            if (columnCount > minColumns) {
                                --columnCount;
                                RecyclerUtils.setSpanCount(layoutManager, columnCount);
                            }
                        }

                        assert layoutManager != null;
                        layoutManager.requestSimpleAnimationsInNextLayout();
                        // Rows are item count divided by columns with integer division, e.g. 10
                        // items in 4 columns gives 2; change() is called even when the count hit a
                        // bound and did not move.
                        Objects.requireNonNull(recyclerView.getAdapter());
                        ((CardAdapter)recyclerView.getAdapter()).getProvider().change(columnCount, layoutManager.getItemCount() / columnCount);

                    }
                });
            }
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                scaleDetector.onTouchEvent(event);

                // The event is consumed only while a scale gesture is running, so taps and scrolls
                // still reach the RecyclerView.
                return scaleDetector.isInProgress();
            }
        };
    }

    /**
     * True only when both bounds are present and neither is -1; columns() alone writes only
     * MAX_COLUMNS, so it never enables zoom.
     */
    private boolean hasZoomArguments() {
        assert getArguments() != null;
        int columns = getArguments().getInt(MIN_COLUMNS,DEFAULT_VALUE);
        int maxColumns = getArguments().getInt(MAX_COLUMNS,DEFAULT_VALUE);
        return !(columns == DEFAULT_VALUE || maxColumns == DEFAULT_VALUE);
    }


    /**
     * getCardAdapter returns the CardAdapter to be used by a derived CardFragment
     * @param cardProvider an ICardProvider.
     * @return CardAdapter that can be overriden
     */
    @SuppressWarnings("WeakerAccess")
    public CardAdapter getCardAdapter(ICardProvider cardProvider) {
        // Subclasses can override this to supply their own adapter for the given provider.
        return new CardAdapter(getPlayer(), cardProvider);
    }

    /**
     * getLayoutManager returns the layout manager used by recycler view.
     * @param columnCount an int.
     * @return RecyclerView.LayoutManager
     */
    public RecyclerView.LayoutManager getLayoutManager(int columnCount) {
        // Staggered grid is the default; Builder stores the enum ordinal, so the position of each
        // GridType constant is what the stored int refers to.
        GridType gridType = GridType.STAGGERED_GRID;
        assert getArguments() != null;
        if (getArguments().containsKey(GRID_TYPE)) {
            gridType = GridType.values()[getArguments().getInt(GRID_TYPE)];
        }
        if (gridType == GridType.GRID) {
            return new GridLayoutManager(context, columnCount);
        } else {
            return new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // Retention is only changed when the key is present, leaving the framework default
        // otherwise.
        if (getArguments().containsKey(RETAIN_INSTANCE)) {
            boolean retapInstance = getArguments().getBoolean(RETAIN_INSTANCE);
            setRetainInstance(retapInstance);
        }
        cardAdapter = null;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        assert getArguments() != null;
        // Any layout other than fragment_dashboard_layout must contain a view with id
        // recyclerView.
        int layout = getArguments().getInt(LAYOUT, R.layout.fragment_recycler_view);

        View rootView = inflater.inflate(layout, container, false);
        recyclerView = rootView.findViewById(layout == R.layout.fragment_dashboard_layout ? R.id.feature_card_recyclerView:R.id.recyclerView);
        // May be null for layouts without a summary area, in which case no summary card is added.
        summaryCardsLayout = rootView.findViewById(R.id.summary_cards_layout);

        if (getArguments().containsKey(BACKGROUND)) {
            int backgroundColor = getArguments().getInt(BACKGROUND);
            recyclerView.setBackgroundColor(backgroundColor);
        }

        // Get the orientation
        orientation = updateOrientation(context);

        int columnCount;

        // Column choice: zoom(1, 4, -1) falls back to items_per_row, zoom(1, 4, 2) gives 2,
        // columns(3) gives 3, and neither gives items_per_row.
        if (getArguments().containsKey(INIT_ZOOM)) {
            columnCount = getArguments().getInt(INIT_ZOOM);
            if (columnCount == DEFAULT_VALUE) {
                columnCount = context.getResources().getInteger(R.integer.items_per_row);
            }
        } else {
            columnCount = getArguments().getInt(MAX_COLUMNS,context.getResources().getInteger(R.integer.items_per_row));
        }

        // A saved count above zero for the current orientation wins, and the result is stored back
        // so the next save keeps it; the other orientation keeps its restored value.
        if (savedInstanceState != null) {
            portraitColumns = savedInstanceState.getInt("CURRENT_COLUMNS_1");
            landscapeColumns = savedInstanceState.getInt("CURRENT_COLUMNS_2");
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (portraitColumns > 0) {
                    columnCount = portraitColumns;
                }
                portraitColumns = columnCount;
            }
            else {
                if (landscapeColumns > 0) {
                    columnCount = landscapeColumns;
                }
                landscapeColumns = columnCount;
            }
        }

        // CARDS may hold an ICardProvider used directly or an ICards wrapped in
        // CardProviderWrapper; any other type leaves the adapter null, and setAdapter then
        // receives null.
        Object cardsObj = getArguments().get(CARDS);
        if (cardsObj != null) {
            CardProviderWrapper cardProvider;

            if (cardAdapter != null) {
                cardAdapter.attach(getPlayer());
            } else {
                if (cardsObj instanceof ICardProvider) {
                    cardAdapter = getCardAdapter((ICardProvider) cardsObj);
                } else if (cardsObj instanceof ICards) {
                    cardProvider = new CardProviderWrapper((ICards) cardsObj);
                    cardAdapter = getCardAdapter(cardProvider);
                }
            }

            recyclerView.setAdapter(cardAdapter);
        }

        // Get the layout manager
        RecyclerView.LayoutManager rvLayoutManager = getLayoutManager(columnCount);
        if (rvLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) rvLayoutManager;
            // Cards whose view reports getSingleRow() span every column; all others take one
            // column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public int getSpanSize(int position) {
                    CardAdapter adapter = (CardAdapter)recyclerView.getAdapter();
                    // Without an adapter every position takes one column.
                    if (adapter == null || adapter.getItemCount() < position) {
                        return 1;
                    }
                    if (adapter.getCardView(position).getSingleRow()) {
                        return ((GridLayoutManager)recyclerView.getLayoutManager()).getSpanCount();
                    }
                    return 1;
                }
            });

            // Caching span indexes lets the grid reuse computed positions while laying out.
            layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        }

        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new ItemDecoration(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        // Passing null when zoom is off clears any earlier listener.
        recyclerView.setOnTouchListener(createZoomTouchListener());
        // Runs once, before the first draw after layout, to give the provider the starting columns
        // and rows once the layout manager holds its items.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Get the layout manager
                RecyclerView.LayoutManager rvLayoutManager = recyclerView.getLayoutManager();
                int columns = RecyclerUtils.getSpanCount(rvLayoutManager);
                assert rvLayoutManager != null;
                if (cardAdapter != null) {
                    cardAdapter.getProvider().change(columns, rvLayoutManager.getItemCount() / columns);
                }

                // Removing the listener here keeps change() from running on every later draw.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);



                return true;
            }
        });

         assert getArguments() != null;
        // Drag reordering is only installed when DRAG is present and true.
        if (getArguments().containsKey(DRAG)) {
            if (getArguments().getBoolean(DRAG)) {
                TouchSupport.setDragSupport(recyclerView);
            }
        }

        // The summary card is created, given this fragment's player, bound and then added to the
        // layout.
        if (summaryCardsLayout != null) {
            Card summaryCard = SummaryCards.getCard(context);
            assert summaryCard != null;
            summaryCard.setPlayer(getPlayer()).getView(summaryCardsLayout);
            summaryCard.bind();
            summaryCardsLayout.addView(summaryCard.view());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached from the destroyed view, while the field itself is kept for a
        // later onCreateView or onResume.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cardAdapter != null) {
            // Adapter tasks are stopped while paused; onResume reattaches the player and refreshes
            // every item.
            cardAdapter.stopTasks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (cardAdapter != null) {
            cardAdapter.attach(getPlayer());
            cardAdapter.notifyDataSetChanged();
        }

        View rootView = getView();
        if (rootView != null) {
            rootView.invalidate();
            rootView.requestLayout();
        }

        // The resource secondary color is used unless the remote color config is customisable; the
        // toolbar and status bar are only recolored on API 23 and later.
        int themeColor = context.getResources().getColor(R.color.secondary_color);
        if (FirebaseColor.isCustomisable(context)) {
            themeColor = FirebaseColor.configValues.getSecondaryColor();
        }
        FirebaseColor.detectViews(requireActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FirebaseColor.updateToolbarAndStatusBarColor(requireActivity(), themeColor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Both stored counts are written, then the key for the current orientation is overwritten
        // with the live span count, since ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is
        // 2; e.g. portrait showing 4 columns saves CURRENT_COLUMNS_1 as 4.
        if (hasZoomArguments()) {
            int columns = RecyclerUtils.getSpanCount(recyclerView.getLayoutManager());
            outState.putInt("CURRENT_COLUMNS_1", portraitColumns);
            outState.putInt("CURRENT_COLUMNS_2", landscapeColumns);
            String item = "CURRENT_COLUMNS_" + orientation;
            outState.putInt(item, columns);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Use builder to create an instance of a CardFragment.
     */
    public static class Builder extends PartBuilder {

        /**
         * Creates an instance of the builder for the purpose of creating a CardFragment
         */
        public Builder() {
            // Values given to param are read back by CardFragment under the same key names.
            add(CardFragment.class);
        }

        /**
         * title sets the title of the fragment. Not required
         * @param  title string A string to set the fragment title.
         * @return fluent Builder
         */
        @Override
        public Builder title(String title) {
            return (Builder) super.title(title);
        }

        /**
         * the background color to be used by the recycler view. Not required
         * @param  color int can use Android Color.YYY constants or resource color.
         *
         * @return fluent Builder
         */
        public Builder background(int color) {
            param(BACKGROUND, color);
            return this;
        }

        /**
         * the layout used by the fragment. Not required
         * @param  resource id of the layout
         * @return the fluent Builder
         */
        public Builder layout(int resource) {
            param(LAYOUT, resource);
            return this;
        }

        /**
         * The initial, minimum and max columns to be used for zoom.
         * @param min int
         * @param max int
         * @param init int
         * @return the fluent Builder
         */
        public Builder zoom(int min, int max, int init) {
            // Shares MAX_COLUMNS with columns(), so calling columns() afterwards replaces the zoom
            // maximum.
            param(MIN_COLUMNS, min);
            param(MAX_COLUMNS, max);
            param(INIT_ZOOM, init);
            return this;
        }

        /**
         * Number of the columns to be used in the recyclerView.
         * @param c int
         * @return the fluent Builder
         */
        public Builder columns(int c) {
            param(MAX_COLUMNS, c);
            return this;
        }

        /**
         * A list of ICard or ICardProvider to be used to populate the recycler view.
         * @param c array of ICard
         * @return the fluent Builder
         */
        public Builder cards(ICards c) {
            param(CARDS, c);
            return this;
        }

        /**
         * A list of ICard or ICardProvider to be used to populate the recycler view.
         * @param c the ICardProvider
         * @return the fluent Builder
         */
        public Builder cards(ICardProvider c) {
            param(CARDS, c);
            return this;
        }

        /**
         * retainInstance determines if the fragment should be retained when screen is turned.
         * @return fluent builder
         *
         */
        public Builder retainInstance(boolean retainThem) {
            param(CardFragment.RETAIN_INSTANCE, retainThem);
            return this;
        }

        /**
         * drag enables re-ordering of the cards.
         * @param drag boolean if re-ordering of the fragments is needed
         * @return fluent builder
         *
         */
        public Builder drag(boolean drag) {
            param(CardFragment.DRAG, drag);

            return this;
        }

        public Builder gridType(GridType gridType) {
            // Stored as the ordinal, which getLayoutManager maps back through GridType.values().
            param(CardFragment.GRID_TYPE, gridType.ordinal());
            return this;
        }
    }
}
