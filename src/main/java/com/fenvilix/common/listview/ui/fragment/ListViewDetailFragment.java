package com.fenvilix.common.listview.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvilix.R;
import com.fenvilix.common.listview.utils.ListItemLoader;
import com.fenvilix.framework.hub.data.ListViewItem;

/**
 * A fragment representing a single ListView detail screen.
 * This fragment is either contained in a {@link com.fenvilix.common.listview.ui.ListViewActivity}
 * in two-pane mode or a {@link com.fenvilix.common.listview.ui.ListViewDetailActivity}.
 */
public class ListViewDetailFragment extends Fragment {
  /**
   * The fragment argument representing the item that this fragment
   * represents.
   */
  public static final String ARG_ITEM_ID = "listItem";

  public ListViewDetailFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.listview_detail_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    assert getArguments() != null;

    // Without the item argument, the inflated detail layout is left unfilled.
    if (getArguments().containsKey(ARG_ITEM_ID)) {
      // Load the content of the item passed in the fragment arguments.
      ListViewItem item = (ListViewItem)getArguments().getSerializable(ARG_ITEM_ID);
      ListItemLoader listItemLoader = new ListItemLoader();
      // Loading runs after the view exists, so the loader has a view to fill with the item's
      // content.
      listItemLoader.loadMessage(item,this);
    }
  }
}
