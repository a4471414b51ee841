package lv.bite.manabite.features.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** What a screen shows at 360 by 740 dp: each shown view's size and place, and the faults a user would see. */
final class Layouts {

    private Layouts() {
    }

    /** The faults of the screen's shown views: a control or text of 0 px, off the screen, its text unseen, or lying on another one. */
    static List<String> faults(Activity activity, boolean print) {
        View root = activity.getWindow().getDecorView();
        Bitmap picture = picture(root);
        List<String> faults = new ArrayList<>();
        List<View> shown = new ArrayList<>();
        visit(root, root, picture, 0, false, print, faults, shown);
        for (int first = 0; first < shown.size(); first++) {
            for (int second = first + 1; second < shown.size(); second++) {
                View one = shown.get(first);
                View other = shown.get(second);
                Rect oneSeen = new Rect();
                Rect otherSeen = new Rect();
                if (!within(one, other) && !within(other, one) && one.getGlobalVisibleRect(oneSeen)
                        && other.getGlobalVisibleRect(otherSeen) && Rect.intersects(oneSeen, otherSeen)) {
                    faults.add("on top of each other: " + name(one) + " " + box(one).toShortString() + ", " + name(other) + " " + box(other).toShortString());
                }
            }
        }
        return faults;
    }

    private static void visit(View root, View view, Bitmap picture, int depth, boolean scrolled, boolean print, List<String> faults, List<View> shown) {
        if (!view.isShown()) return;
        Rect box = box(view);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        String name = name(view) + (text.isEmpty() ? "" : " \"" + (text.length() > 30 ? text.substring(0, 30) : text) + "\"");
        if (print) System.out.println("  ".repeat(depth) + name + " " + box.toShortString());
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        boolean shows = !text.isEmpty() || view.hasOnClickListeners()
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        boolean onScreen = box.left < screen.right && box.right > screen.left && box.top < screen.bottom && box.bottom > screen.top - 1;
        if (shows && (box.width() == 0 || box.height() == 0) && (!scrolled || onScreen)) {
            faults.add("0 px: " + name + " " + box.toShortString());
        } else if (shows && !scrolled && !screen.contains(box)) {
            faults.add("off the screen: " + name + " " + box.toShortString());
        } else if (!text.isEmpty() && !box.isEmpty() && seenWhole(view, box) && plain(picture, box)) {
            faults.add("text unseen: " + name + " " + box.toShortString());
        }
        if (shows && !box.isEmpty() && screen.contains(box)) shown.add(view);
        boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof RecyclerView || view instanceof ViewPager || view instanceof AbsListView;
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                visit(root, ((ViewGroup) view).getChildAt(index), picture, depth + 1, scrolls, print, faults, shown);
            }
        }
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether no parent and no screen edge cuts off a part of the view. */
    private static boolean seenWhole(View view, Rect box) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.equals(box);
    }

    private static boolean within(View view, View parent) {
        for (Object up = view.getParent(); up instanceof View; up = ((View) up).getParent()) {
            if (up == parent) return true;
        }
        return false;
    }

    /** Whether the picture shows one colour only in the box (its part on the screen). */
    private static boolean plain(Bitmap picture, Rect box) {
        Rect shown = new Rect(box);
        if (!shown.intersect(0, 0, picture.getWidth(), picture.getHeight())) return false;
        int first = picture.getPixel(shown.left, shown.top);
        for (int y = shown.top; y < shown.bottom; y++) {
            for (int x = shown.left; x < shown.right; x++) {
                if (picture.getPixel(x, y) != first) return false;
            }
        }
        return true;
    }

    static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = "#" + view.getId();
            }
        }
        return view.getClass().getSimpleName() + id;
    }

    static Bitmap picture(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void save(Activity activity, String file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            picture(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
