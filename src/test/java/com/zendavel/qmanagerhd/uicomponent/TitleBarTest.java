package com.zendavel.qmanagerhd.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.ComponentTitleBarBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void anEmptyTitleBarFillsItselfAndItsButtonsAndTitleWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        View screen = LayoutInflater.from(activity).inflate(R.layout.layout_about, null, false);
        TitleBar bar = (TitleBar) screen.findViewById(R.id.include_title_bar);
        // screens of both generations cast the bar, declared or included, to their own name
        assertTrue(bar instanceof com.zendavel.qmanager.uicomponent.TitleBar);
        assertTrue(ComponentTitleBarBinding.inflate(LayoutInflater.from(activity)).getRoot()
                instanceof com.zendavel.qmanager.uicomponent.TitleBar);

        bar.setTitle(R.string.str_title_downloadstation);
        TextView title = (TextView) bar.findViewById(R.id.textview_title);
        assertEquals(activity.getString(R.string.str_title_downloadstation), title.getText().toString());

        final boolean[] clicked = {false};
        bar.setLeftBtnVisibility(View.VISIBLE);
        bar.setLeftBtnOnClickListener(v -> clicked[0] = true);
        bar.getLeftBtn().performClick();
        assertTrue(clicked[0]);

        bar.setTitleIMG(R.drawable.img_title_bar_logo);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.imageview_title).getVisibility());
    }
}
