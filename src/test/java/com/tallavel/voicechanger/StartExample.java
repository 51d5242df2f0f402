/*
 * Starts the app the way a launcher would and checks that the home screen shows the expected
 * content. It builds the splash activity and takes the intent that activity started. It then
 * builds the home activity from that intent and reads the tab titles and the text of each visible
 * clip row. Both are printed and compared with the values in DataConstant.
 */
package com.tallavel.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavel.voicechanger.activity.NewMainActivity;
import com.tallavel.voicechanger.activity.SplashNoAdActivity;
import com.tallavel.voicechanger.bean.DataConstant;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric hosts the app. Launches SplashNoAdActivity, follows it to NewMainActivity
 * and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void launchShowsHomeScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so whatever the splash does
        // on launch has already run.
        SplashNoAdActivity splash = Robolectric.buildActivity(SplashNoAdActivity.class).setup().get();
        // Robolectric does not start the next activity itself; it records the intent, and the test
        // replays it below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent gives NewMainActivity the same extras the splash sent.
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        NewMainActivity activity = home.get();
        TabLayout tabs = activity.findViewById(R.id.tl_coupon);
        List<String> titles = new ArrayList<>();
        // Tab titles are read in display order, so the comparison with DataConstant.mTitle also
        // checks the order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs: " + titles);
        assertEquals(DataConstant.mTitle, titles);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The list may be filled through posts to the main looper. The loop polls up to 50 times,
        // 20 ms apart (about one second), and idles the looper each time so those posts run,
        // stopping as soon as a row exists.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("First page clips:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + firstText(list.getChildAt(i)));
        }
        // The first row's first text must equal the first entry of royalSisterTitle, so the list
        // opens on that set of clips.
        assertEquals(DataConstant.royalSisterTitle[0], firstText(list.getChildAt(0)));
    }

    /**
     * Searches depth-first and returns the text of the first TextView found, or null if the
     * subtree has none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                // A null result means that branch had no TextView, so the search moves on to the
                // next sibling.
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
