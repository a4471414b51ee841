/*
 * Picks one camera size by wrapping every Camera.Size in CameraDetails and sorting with a
 * comparator chain chosen by camera type, then taking the first entry. Preview sizes treat any two
 * aspect gaps within 0.25 as equal, then prefer resolution by a pixel limit. Picture sizes take
 * the closest aspect first, then the largest resolution. findBestSize() sorts the public
 * cameraDetails list in place, and an empty list makes get(0) throw.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeMatcher {

    public enum CameraType {
        PREVIEW_CAMERA,
        PICTURE_CAMERA
    }

    public final List<CameraDetails> cameraDetails = new ArrayList<>();
    public final CameraType cameraType;

    /**
     * The display metrics are fixed here, so every later comparison uses the screen ratio from
     * construction time.
     */
    public CameraSizeMatcher(List<Camera.Size> sizeList, CameraType type, DisplayMetrics metrics) {
        for (Camera.Size s : sizeList)
            cameraDetails.add(new CameraDetails(s, metrics));
        this.cameraType = type;
    }

    public Camera.Size findBestSize() {
        List<CameraDetails> sortedList;
        CompositeComparator compositeComparator;
        if (cameraType == CameraType.PREVIEW_CAMERA) {
            compositeComparator = new CompositeComparator(new AspectRatioToleranceComparator(), new ResolutionLimitComparator());
            sortedList = cameraDetails;
        }
        else {
            compositeComparator = new CompositeComparator(new AspectRatioComparator(), new ResolutionComparator());
            sortedList = cameraDetails;
        }
        // Reorders cameraDetails itself, since sortedList is the same list and not a copy.
        Collections.sort(sortedList, compositeComparator);
        return cameraDetails.get(0).getSize();
    }

    /**
     * Returns the first nonzero result, so later comparators only break ties left by earlier ones.
     */
    public class CompositeComparator implements Comparator<CameraDetails> {

        public final List<Comparator<CameraDetails>> comparators;

        @SafeVarargs
        public CompositeComparator(Comparator<CameraDetails>... comparators) {
            this.comparators = Arrays.asList(comparators);
        }

        @Override
        public int compare(CameraDetails o1, CameraDetails o2) {
            for (Comparator<CameraDetails> comparator : comparators) {
                int result = comparator.compare(o1, o2);
                if (result != 0)
                    return result;
            }
            return 0;
        }
    }

    public class AspectRatioToleranceComparator implements Comparator<CameraDetails> {

        public static final float ASPECT_RATIO_TOLERANCE = 0.25f;

        @Override
        public int compare(CameraDetails c1, CameraDetails c2) {
            // Two sizes within tolerance tie and go to the next comparator: gaps of 0.1 and 0.2
            // tie, while 0.1 against 0.4 puts the first size ahead.
            if(c1.getAspectRatioDifferenceFromScreen()<= ASPECT_RATIO_TOLERANCE && c2.getAspectRatioDifferenceFromScreen() <= ASPECT_RATIO_TOLERANCE)
                return 0;
            return c1.getAspectRatioDifferenceFromScreen().compareTo(c2.getAspectRatioDifferenceFromScreen());
        }
    }

    public class ResolutionLimitComparator implements Comparator<CameraDetails> {

        /**
         * The limit is in pixels, width times height.
         */
        public static final long RESOLUTION_LIMIT = 2000000L;

        /**
         * Sizes above the limit come first, smallest of them first: 2,500,000 sorts before
         * 8,000,000. 1,500,000 against 3,000,000 puts 3,000,000 first.
         */
        @Override
        public int compare(CameraDetails c1, CameraDetails c2) {
            Long res1 = c1.getResolution();
            Long res2 = c2.getResolution();

            // both within the limit: larger resolution first
            if(res1 <=RESOLUTION_LIMIT && res2 <= RESOLUTION_LIMIT)
                return res2.compareTo(res1);

            // sizes within the limit sort after those above it
            if(res1 <= RESOLUTION_LIMIT)
                res1 = Long.MAX_VALUE;
            if(res2 <= RESOLUTION_LIMIT)
                res2 = Long.MAX_VALUE;
            return res1.compareTo(res2);
        }
    }

    public class ResolutionComparator implements Comparator<CameraDetails> {

        @Override
        public int compare(CameraDetails c1, CameraDetails c2) {
            // Arguments are reversed so that the largest pixel count sorts first.
            return c2.getResolution().compareTo(c1.getResolution());
        }
    }

    public class AspectRatioComparator implements Comparator<CameraDetails> {

        @Override
        public int compare(CameraDetails c1, CameraDetails c2) {
            // Ascending, so the size whose aspect ratio is nearest the screen's comes first.
            return c1.getAspectRatioDifferenceFromScreen().compareTo(c2.getAspectRatioDifferenceFromScreen());
        }
    }
}
