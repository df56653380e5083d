/*
 * Checks the meter widget's mapping from readings to needles and labels. A reading r turns its
 * needle to -135 + r/100 × 270 degrees, held within the dial's -135 to 135 sweep, and the label
 * shows the reading with its fraction dropped.
 */
package com.melrator.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.WidgetMeterviewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeterViewTest {

    @Test
    public void needlesFollowUsageWithinTheDialAndTextShowsTheValue() {
        // setup() takes the activity through create, start and resume so it can serve as the
        // inflation context. The theme is set before inflation so the layout's themed attributes
        // resolve against it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        WidgetMeterviewBinding b = WidgetMeterviewBinding.inflate(LayoutInflater.from(activity));

        // 50 puts the CPU needle at the middle, 0°. 25.7 gives -135 + 69.39 = -65.61° for RAM, and
        // its label reads 25, not 26.
        b.getRoot().setValue(50f, 25.7f);
        assertEquals(0f, b.cpuPointerview.findViewById(R.id.img_meter_pointer).getRotation(), 0.01f);
        assertEquals(-135f + 0.257f * 270f, b.ramPointerview.findViewById(R.id.img_meter_pointer).getRotation(), 0.01f);
        assertEquals("25", b.textviewMemusage.getText().toString());

        // out-of-range readings stop the needle at the ends of the dial; the text still shows the reading
        b.getRoot().setValue(130f, -5f);
        assertEquals(135f, b.cpuPointerview.findViewById(R.id.img_meter_pointer).getRotation(), 0.01f);
        assertEquals(-135f, b.ramPointerview.findViewById(R.id.img_meter_pointer).getRotation(), 0.01f);
        assertEquals("130", b.textviewCpuusage.getText().toString());
    }
}
