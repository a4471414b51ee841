/*
 * Renders a mixed list of evaluation results. getItemViewType picks a layout from each element's
 * class and, for EvaluationItem, its type string. onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the element back and fills in the holder. Test items show
 * a state icon and a Redo/Run link, subheadings animate a chevron when tapped, and epics show only
 * text. Taps go to the ItemClickListener from setItemClickListener, which bind copies into each
 * holder.
 */
package com.fenvilix.healthchecker.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.session.callbacks.ItemClickListener;
import com.fenvilix.healthchecker.session.types.EvaluationItem;
import com.fenvilix.healthchecker.session.types.EvaluationSubheading;
import com.fenvilix.healthchecker.session.types.OverrideChoice;

import java.util.ArrayList;

public class TestResultRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	// List Item Types
	private final int ITEM = 0;
	private final int SUBHEADING = 1;
	private final int OVERRIDE = 2;
	private final int EPIC = 4;

	private final Context context;
	/**
	 * The list is wildcard-typed because its elements are told apart with instanceof, so
	 * EvaluationItem, EvaluationSubheading and OverrideChoice may be mixed in it.
	 */
	private final ArrayList<?> itemList;
	private ItemClickListener itemClickListener;

	public TestResultRecyclerAdapter(Context context, ArrayList<?> itemList){
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public int getItemCount(){
		return itemList.size();
	}

	@Override
	public int getItemViewType(int position){

		// Stays -1 for an element of none of the three checked classes.
		int viewType = -1;

		if(itemList.get(position) instanceof EvaluationItem){
			// Calls equals on type, so an EvaluationItem's type must not be null. "EPIC" selects
			// the epic layout, and any other string selects the normal item layout.
			if(((EvaluationItem)itemList.get(position)).type.equals("EPIC")){
				viewType = EPIC;
			}
			else{
				viewType = ITEM;
			}
		}
		else if(itemList.get(position) instanceof EvaluationSubheading){
			viewType = SUBHEADING;
		}
		else if(itemList.get(position) instanceof OverrideChoice){
			viewType = OVERRIDE;
		}

		return viewType;
	}

	public class EvaluationItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public View frame;
		public TextView title;
		public TextView text;
		public ImageView icon;
		public TextView redoText;
		/**
		 * Set at creation and replaced on every bind, so a recycled holder picks up the adapter's
		 * current listener.
		 */
		private ItemClickListener itemClickListener;

		public EvaluationItemViewHolder(View view, ItemClickListener itemClickListener){

			super(view);

			this.itemClickListener = itemClickListener;

			frame = view.findViewById(R.id.test_result_frame);
			title = (TextView)view.findViewById(R.id.test_result_title);
			text = (TextView)view.findViewById(R.id.test_result_result);
			icon = (ImageView)view.findViewById(R.id.test_result_icon);

			redoText = (TextView)view.findViewById(R.id.test_result_redo_text);
			// A tap on the redo text is reported through onChevronClicked with the absolute
			// position and an empty string.
			redoText.setOnClickListener(this);
		}

		@Override
		public void onClick(View v){
			if(v.getId() == R.id.test_result_redo_text){
				itemClickListener.onChevronClicked(getAbsoluteAdapterPosition(), "");
			}
			else{
				itemClickListener.onItemClicked(getAbsoluteAdapterPosition());
			}
		}
	}

	public class EvaluationEpicViewHolder extends RecyclerView.ViewHolder{
		public TextView text;

		public EvaluationEpicViewHolder(View view){

			super(view);

			text = (TextView)view.findViewById(R.id.evaluation_epic_text);
		}
	}

	public class EvaluationSubheadingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		/**
		 * Held on the holder, not on the EvaluationSubheading, and onBindViewHolder leaves it
		 * unchanged. It starts false, so the first tap plays the forward animation.
		 */
		public boolean expanded;
		public TextView text;
		public ImageView chevron;
		public AnimatedVectorDrawableCompat forwardVector;
		public AnimatedVectorDrawableCompat reverseVector;
		public Animatable chevronAnimation;
		public Animatable reverseAnimation;
		private ItemClickListener itemClickListener;

		public EvaluationSubheadingViewHolder(View view){

			super(view);

			view.setOnClickListener(this);

			text = (TextView)view.findViewById(R.id.evaluation_subheading_text);
			chevron = (ImageView)view.findViewById(R.id.evaluation_subheading_chevron);

			// The layout's chevron drawable must implement Animatable, or this cast throws.
			chevronAnimation = (Animatable)chevron.getDrawable();
			// Both animated vectors are created once per holder and swapped into the ImageView on
			// alternate taps.
			forwardVector = AnimatedVectorDrawableCompat.create(view.getContext(), R.drawable.ic_chevron_right_white_animated);
			reverseVector = AnimatedVectorDrawableCompat.create(view.getContext(), R.drawable.ic_chevron_right_white_animated_reverse);
		}

		@Override
		public void onClick(View v){

			if(! expanded){
				chevron.setImageDrawable(forwardVector);
				chevronAnimation = (Animatable)chevron.getDrawable();
				chevronAnimation.start();
				expanded = true;
			}
			else{
				chevron.setImageDrawable(reverseVector);
				reverseAnimation = (Animatable)chevron.getDrawable();
				reverseAnimation.start();
				expanded = false;
			}

			// The field is set only in onBindViewHolder and dereferenced without a null check, so
			// setItemClickListener must be called before subheadings are bound.
			itemClickListener.onItemClicked(getAdapterPosition());
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

		// Switches on the holder's view type, which is the type getItemViewType gave when the
		// holder was created, so each cast below matches its holder class.
		switch(holder.getItemViewType()){

			case ITEM:

				EvaluationItemViewHolder item = (EvaluationItemViewHolder)holder;
				final EvaluationItem evaluationItem = (EvaluationItem)itemList.get(position);

				item.title.setText(evaluationItem.title);

				// GONE collapses the text line, so an item with no text takes up only its title
				// row.
				if(evaluationItem.text != null){
					item.text.setVisibility(View.VISIBLE);
					item.text.setText(evaluationItem.text);
				}
				else{
					item.text.setVisibility(View.GONE);
				}

				// Redo/run text visibility
				if(evaluationItem.hasChevron && ! evaluationItem.state.equals("PASSED")){
					item.redoText.setVisibility(View.VISIBLE);
				}
				else{
					item.redoText.setVisibility(View.INVISIBLE);
				}

				// Sets icon
				switch(evaluationItem.state){

					case "PASSED":
						item.icon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_tick_green_fill, null));
						item.icon.setContentDescription(context.getResources().getString(R.string.health_checker__test_result_pass));
						item.redoText.setText("Redo Test");
						break;
					case "FAILED":
						item.icon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_x_red_fill, null));
						item.icon.setContentDescription(context.getResources().getString(R.string.health_checker__test_result_fail));
						item.redoText.setText("Redo Test");
						break;
					default:
						item.icon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_indeterminate_fill, null));
						item.icon.setContentDescription(context.getResources().getString(R.string.sdk__generic_indeterminate));
						item.redoText.setText("Run Test");
						break;
				}

				// Refreshes the listener on a recycled holder, covering a setItemClickListener
				// call made after the holder was created.
				item.itemClickListener = itemClickListener;
				break;
			case SUBHEADING:

				EvaluationSubheadingViewHolder subheading = (EvaluationSubheadingViewHolder)holder;
				final EvaluationSubheading announcement = (EvaluationSubheading)itemList.get(position);

				subheading.text.setText(announcement.title);

				subheading.itemClickListener = itemClickListener;

				break;
			// Epic rows use only the item's text; its title is not shown.
			case EPIC:

				EvaluationEpicViewHolder epic = (EvaluationEpicViewHolder)holder;
				final EvaluationItem epicItem = (EvaluationItem)itemList.get(position);
				epic.text.setText(epicItem.text);
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

		RecyclerView.ViewHolder viewHolder = null;
		View view;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch(viewType){
			case ITEM:
				view = inflater.inflate(R.layout.test_result_item, parent, false);
				// The item holder also gets the listener as it is at creation time; bind replaces
				// it later.
				viewHolder = new EvaluationItemViewHolder(view, itemClickListener);
				break;
			case SUBHEADING:

				view = inflater.inflate(R.layout.evaluation_subheading, parent, false);
				viewHolder = new EvaluationSubheadingViewHolder(view);
				break;
			case EPIC:
				view = inflater.inflate(R.layout.evaluation_epic, parent, false);
				viewHolder = new EvaluationEpicViewHolder(view);
				break;
		}

		return viewHolder;
	}

	/**
	 * Holders copy this field only when bound, so rows already on screen keep the old listener
	 * until they are rebound.
	 */
	public void setItemClickListener(ItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}

}
