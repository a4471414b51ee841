package com.fenvilix.healthchecker.ui.fragments.pixeltest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.state.TestStateStorage;
import com.fenvilix.healthchecker.ui.fragments.TestBaseFragment;

/**
 * Dead pixel test: fills the screen with one plain colour after another; each tap shows the next
 * colour, and a tap on the last one moves on to the question screen.
 */
public class PixelTestFragment extends TestBaseFragment {
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK};
    private int colourIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixel_test, container, false);
        View colourView = view.findViewById(R.id.pixel_colour_view);
        colourView.setBackgroundColor(COLOURS[0]);
        colourView.setOnClickListener(v -> {
            colourIndex++;
            if (colourIndex < COLOURS.length) {
                v.setBackgroundColor(COLOURS[colourIndex]);
            } else {
                new TestStateStorage(context).setDeadPixelTestRan(true);
                getPlayer().nav().goNext();
            }
        });
        return view;
    }
}
