/*
 * A preference group that renders with the preference_icon layout and shows an icon taken from its
 * XML pref_icon attribute. The constructor reads the drawable once, getIcon returns it, and
 * onBindView puts it into the layout's pref_icon ImageView.
 */
package com.fenvilix.common.settings.customwidgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenvilix.R;

public class IconCompatPreferenceScreen extends PreferenceGroup
{

	private Drawable icon;

	public IconCompatPreferenceScreen( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public IconCompatPreferenceScreen( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );

		setLayoutResource( R.layout.preference_icon );

		final TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.IconPreferenceScreen, defStyle, 0 );
		icon = typedArray.getDrawable( R.styleable.IconPreferenceScreen_pref_icon );
		// The icon is read before recycle(), since a recycled TypedArray must not be used again.
		typedArray.recycle();
	}

	@Override
	public Drawable getIcon()
	{
		return icon;
	}

	@Override
	public void onBindView( View view )
	{
		super.onBindView( view );

		final ImageView imageView = (ImageView)view.findViewById( R.id.pref_icon );
		// Without the view or the attribute, the ImageView keeps whatever the layout gives it.
		if( imageView != null && icon != null )
		{
			imageView.setImageDrawable( icon );
		}
	}

}
