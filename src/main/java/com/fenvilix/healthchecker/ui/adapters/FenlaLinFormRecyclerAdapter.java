/*
 * Shows a list of selectable test DTOs as checkable rows. Tapping a row's text toggles it only
 * while FenlaLinPrefs reports test selection as enabled, and the new state is written by position
 * into both the adapter's list and FenlaLinFormFragment.allTests. updateItemsList swaps in a
 * de-duplicated copy of a new list for both lists, so their positions stay aligned.
 */
package com.fenvilix.healthchecker.ui.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.UsdkTestSelectionAdapterDTO;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;

import java.util.ArrayList;

import app.prefs.FenlaLinPrefs;
import jaltaria.fenlalin.FenlaLinFormFragment;

/**
 * Adapter for a checkable list of tests. Each item's selection is kept on the item and copied into
 * FenlaLinFormFragment.allTests at the same position, so both lists must keep the same order.
 */
public class FenlaLinFormRecyclerAdapter extends RecyclerView.Adapter<FenlaLinFormRecyclerAdapter.TestNameViewHolder>{

	/**
	 * This is the caller's list itself, and updateItemsList clears and refills it in place, so the
	 * caller sees the new contents.
	 */
	private final ArrayList<UsdkTestSelectionAdapterDTO> itemList;
	private ItemClickListener itemClickListener;

	public FenlaLinFormRecyclerAdapter(ArrayList<UsdkTestSelectionAdapterDTO> itemList){
		this.itemList = itemList;
	}

	@Override
	public int getItemCount(){
		return itemList.size();
	}

	@Override
	public int getItemViewType(int position){
		// Defers to the default, so every row uses the single checked_text_view_row layout.
		return super.getItemViewType(position);
	}

	public class TestNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public CheckedTextView testName;

		public TestNameViewHolder(View view){

			super(view);

			view.setOnClickListener(this);

			testName = (CheckedTextView)view.findViewById(R.id.checkedTextView);
		}

		@Override
		public void onClick(View view){
			// The row-level listener is optional; without one, a tap on the row reaches nobody.
			if(itemClickListener != null){
				itemClickListener.onItemClicked(getAdapterPosition());
			}
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public void onBindViewHolder(TestNameViewHolder holder, int position){

		String title = itemList.get(position).getName();
		holder.testName.setText(title);
		holder.testName.setChecked(itemList.get(position).isSelected());
		// The preference is read inside the click handler, so a change to the setting applies to
		// rows that are already bound.
		FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(holder.itemView.getContext());
		// The lambda captures the position from bind time; notifyDataSetChanged rebinds every row,
		// so each handler gets a fresh position after any toggle.
		holder.testName.setOnClickListener(v -> {
			if (fenlaLinPrefs.isTestSelectionEnabled()) {
				holder.testName.toggle();
				itemList.get(position).setSelected(holder.testName.isChecked());
				FenlaLinFormFragment.allTests.get(position).setSelected(holder.testName.isChecked());
				notifyDataSetChanged();
			}
		});

	}

	@Override
	public TestNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View view;
		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checked_text_view_row, parent, false);
		return new TestNameViewHolder(view);
	}

	public void setItemClickListener(ItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void updateItemsList(ArrayList<UsdkTestSelectionAdapterDTO> newItemList){
		// De-duplicates with contains, which uses the DTO's equals, and keeps the first
		// occurrence: [A, B, A] becomes [A, B].
		ArrayList<UsdkTestSelectionAdapterDTO> arrayList = new ArrayList<>();
		for(UsdkTestSelectionAdapterDTO item : newItemList) {
			if (!arrayList.contains(item)) {
				arrayList.add(item);
			}
		}
		itemList.clear();
		itemList.addAll(arrayList);
		// The old static list is emptied and then replaced by the de-duplicated list, so allTests
		// and itemList hold the same items in the same order, as the positional writes in the
		// click handler require.
		FenlaLinFormFragment.allTests.clear();
		FenlaLinFormFragment.allTests = arrayList;
		notifyDataSetChanged();
	}
}
