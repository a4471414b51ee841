package com.fenvilix.common.listview.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.fenvilix.R;
import com.fenvilix.common.listview.ui.ListViewActivity;
import com.fenvilix.framework.hub.data.ListViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A list fragment representing a list of ListViews. This fragment
 * also supports two-pane layouts by allowing list items to be given an
 * 'activated' state upon selection. This helps indicate which item is
 * currently being viewed in a {@link ListViewDetailFragment} in two-pane mode.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks} interface.
 */
public class ListViewFragment extends ListFragment {

  /**
   * The serialization (saved instance state) Bundle key representing
   * the activated item position.
   */
  private static final String STATE_ACTIVATED_POSITION = "activated_position";
  List<ListViewItem> items;
  /**
   * Holds the position tapped at each nested level, from the root down. Empty means the root list
   * is shown. For example, tapping root item 2 and then its sub-item 0 gives [2, 0].
   */
  List<Integer> positionStack = new ArrayList<>();
  /**
   * A dummy implementation of the {@link Callbacks} interface that does
   * nothing. Used only when this fragment is not attached to an activity.
   */
  private static Callbacks noOpCallbacks = new Callbacks() {
    @Override
    public void onItemSelected(ListViewItem item) {
    }
  };
  private Callbacks callbacks = noOpCallbacks;
  private int activatedPosition = ListView.INVALID_POSITION;

  /**
   * Returns to the previous list level
   */
  public void goBack() {
    if (positionStack.size() > 0) {
      List<ListViewItem> aItems = items;
      requireActivity().setTitle((String) requireActivity().getIntent().getSerializableExtra(ListViewActivity.ARG_LIST_TITLE));
      // Rebuilds the parent list by walking every stored position except the last one, starting
      // from the root. With [2, 0] this steps into root item 2, so its sub-list is shown again.
      for (int i = 0; i < positionStack.size() - 1; i++) {
        int position = positionStack.get(i);
        requireActivity().setTitle(aItems.get(position).getTitle());
        aItems = aItems.get(position).getSubList();
      }
      ArrayAdapter adapter = (ListItemAdapter) getListAdapter();
      adapter.clear();
      for (ListViewItem item : aItems) {
        adapter.add(item);
      }
      adapter.notifyDataSetChanged();
      int lastPosition = positionStack.size() - 1;
      // The last position is checked again so the item that opened this level is highlighted. It
      // is popped only after that use.
      setActivatedPosition(positionStack.get(lastPosition));
      positionStack.remove(lastPosition);
      if (positionStack.isEmpty()) {
        View fragment = requireActivity().findViewById(R.id.listview_detail_container);
        if (fragment != null) {
          fragment.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * @return true if the current list is the root/top level, false otherwise
   */
  public boolean isTopLevel() {
    return positionStack.size() == 0;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement Callbacks, or attaching fails at once.
    if (!(activity instanceof Callbacks)) {
      throw new IllegalStateException("Activity must implement fragment's callbacks.");
    }
    callbacks = (Callbacks) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // The title and items are read from the launching intent under the ListViewActivity keys, and
    // only if items is not already set.
    if (items == null) {
      String listTitle = (String) requireActivity().getIntent().getSerializableExtra(ListViewActivity.ARG_LIST_TITLE);
      requireActivity().setTitle(listTitle);
      items = (List<ListViewItem>) this.getActivity().getIntent().getSerializableExtra(ListViewActivity.ARG_LIST_ITEMS_ID);
    }
    super.onCreate(savedInstanceState);


    // The adapter wraps its own ArrayList copy of items. clear() and add() during navigation
    // therefore never change items, and goBack relies on that to walk down from the root.
    setListAdapter(new ListItemAdapter(items));
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Reset the active callbacks interface to the dummy implementation.
    callbacks = noOpCallbacks;
  }

  @Override
  public void onListItemClick(ListView listView, View view, int position, long id) {
    selectItem(position);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only a real position is saved. Restoring is skipped when the key is absent.
    if (activatedPosition != ListView.INVALID_POSITION) {
      // Serialize and persist the activated item position.
      outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Restore the previously serialized activated item position.
    if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
      setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
    }
  }

  /**
   * Selects a list item
   *
   * @param position The position in the list to select
   */
  public void selectItem(int position) {
    // Positions outside the adapter range are ignored without any effect.
    if (position >= 0 && position < ((ListAdapter) Objects.requireNonNull(getListAdapter())).getCount()) {
      View fragment = requireActivity().findViewById(R.id.listview_detail_container);
      ListViewItem item = (ListViewItem) getListAdapter().getItem(position);
      // An item with a sub-list opens a nested level in place of a detail view. The detail pane is
      // hidden while nested levels are shown.
      if (item.getSubList() != null) {
        requireActivity().setTitle(item.getTitle());
        setActivatedPosition(ListView.INVALID_POSITION);
        if (fragment != null) {
          fragment.setVisibility(View.INVISIBLE);
        }
        // The position is pushed before the content is replaced, so goBack can find its way back
        // to this parent list.
        positionStack.add(position);
        ListItemAdapter adapter = (ListItemAdapter) getListAdapter();
        adapter.clear();
        for (ListViewItem item1 : item.getSubList()) {
          adapter.add(item1);
        }
        adapter.notifyDataSetChanged();
      }
      else {
        if (fragment != null) {
          fragment.setVisibility(View.VISIBLE);
        }
        callbacks.onItemSelected(item);
      }
    }
  }

  /**
   * Turns activate-on-click mode on or off. When this mode is on, list items will be
   * given the 'activated' state when touched.
   */
  public void setActivateOnItemClick(boolean activateOnItemClick) {
    // When setting CHOICE_MODE_SINGLE, ListView will automatically
    // give items the 'activated' state when touched.
    getListView().setChoiceMode(activateOnItemClick
        ? ListView.CHOICE_MODE_SINGLE
        : ListView.CHOICE_MODE_NONE);
  }

  /**
   * Checks the item at the given position, or unchecks the current one
   * when the position is {@link ListView#INVALID_POSITION}.
   */
  public void setActivatedPosition(int position) {
    // INVALID_POSITION unchecks the item activated before, not the position passed in.
    if (position == ListView.INVALID_POSITION) {
      getListView().setItemChecked(activatedPosition, false);
    }
    else {
      getListView().setItemChecked(position, true);
    }
    activatedPosition = position;
  }

  /**
   * A callback interface that all activities containing this fragment must
   * implement. This mechanism allows activities to be notified of item
   * selections.
   */
  public interface Callbacks {
    /**
     * Callback for when an item has been selected.
     */
    void onItemSelected(ListViewItem item);
  }

  /**
   * Only the last position uses view type 1; every other row uses type 0. getViewTypeCount has to
   * stay at 2 or more to cover both.
   */
  class ListItemAdapter extends ArrayAdapter<ListViewItem> {
    public ListItemAdapter(List<ListViewItem> items) {
      super(getActivity(),
              R.layout.listview_item, android.R.id.text1, new ArrayList<>(items));
    }

    @Override
    public int getItemViewType(int position) {
      int retVal = 0;
      if (position == getCount() - 1) {
        retVal = 1;
      }
      return retVal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      ListViewItem item = getItem(position);
      // The layout is chosen per item: centred for text items, the header layout for headers, the
      // normal row otherwise. A new view is inflated on every call.
      convertView = inflater.inflate(item.isText()? R.layout.listview_item_centre: item.isHeader()? R.layout.listview_header: R.layout.listview_item, null);

      TextView textView  = convertView.findViewById(android.R.id.text1);
      if (textView  != null) {
        textView.setText(item.getTitle());
      }
      return convertView ;
    }
    @Override
    public int getViewTypeCount () {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
      // Header and text rows cannot be clicked, so they never reach selectItem.
      return !getItem(position).isHeader() && !getItem(position).isText();
    }
  }
}
