/*
 * Loads every generated view-binding class in the compiled output folder and inflates its layout
 * against a themed activity. Failures are collected rather than stopping at the first one. The
 * test then asserts the exact class count and that there were no failures. Layouts with a root
 * view have the three-argument inflate; merge layouts have only the two-argument form, which is
 * tried when the first lookup fails.
 */
package com.zennovel.morpheus.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.zennovel.morpheus.R;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding class inflates its layout: a missing or mistyped view throws in bind(). */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The app theme is set before inflating so that theme attributes in the layouts resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A relative path, resolved against the working directory the tests run from.
        File dir = new File("target/classes/com/zennovel/morpheus/databinding");
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            // Only top-level binding classes match; nested class files end in other names.
            if (!name.endsWith("Binding.class")) continue;
            count++;
            Class<?> cls = Class.forName("com.zennovel.morpheus.databinding." + name.replace(".class", ""));
            try {
                Method inflate = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // attachToParent is false, so the new FrameLayout only supplies layout params.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(activity), false);
                assertNotNull(binding.getRoot());
            } catch (NoSuchMethodException merge) {
                // a <merge> layout: inflated into its parent
                Method inflate = cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                inflate.invoke(null, inflater, new FrameLayout(activity));
            } catch (Exception e) {
                // Reflection wraps the binding's own exception, so its cause is reported when
                // there is one.
                failures.add(cls.getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        // An exact count, so adding or removing a layout means updating this number.
        assertEquals(203, count);
        // The message lists every failed binding, one per line.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
