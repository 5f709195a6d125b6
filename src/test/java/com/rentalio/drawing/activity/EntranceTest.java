package com.rentalio.drawing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.rentalio.drawing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    @Test
    public void showsItsTitle() {
        Entrance entrance = Robolectric.buildActivity(Entrance.class).setup().get();
        assertEquals("我的画板", ((TextView) entrance.findViewById(R.id.tv_title)).getText().toString());
        System.out.println(shadowOf(entrance).getNextStartedActivity());
    }
}
