/*
 * Opens AboutWithComm and checks the AI terms row: it has text and sits at the index right after
 * the privacy policy view. Tapping the row must add a DialogFragment as the first child fragment
 * of the visible fragment, and its message must be the ai_terms_intro string.
 */
package com.zendavel.qmanagerhd.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zendavel.qmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About lists the AI terms after the privacy policy, once; a tap shows the terms. */
@RunWith(RobolectricTestRunner.class)
public class AboutAiTermsTest {

    @Test
    public void aiTermsRowShowsTheTerms() {
        AboutWithComm about = Robolectric.buildActivity(AboutWithComm.class).setup().get();
        // Idling lets the About fragment finish adding its rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView row = about.findViewById(R.id.tv_about_ai_terms);
        View privacy = about.findViewById(com.lanmetro.base.uiv2.R.id.qbu_IDTV_PRIVACY_POLICY);
        assertTrue(row.getText().length() > 0);
        // Indices are compared within each view's own parent: privacy at 3 means the row must be
        // at 4.
        assertEquals(((android.view.ViewGroup) privacy.getParent()).indexOfChild(privacy) + 1, ((android.view.ViewGroup) row.getParent()).indexOfChild(row));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The terms dialog is expected as the first child fragment of the visible About fragment.
        Fragment terms = about.getVisibleFragmentFromMainContainer().getChildFragmentManager().getFragments().get(0);
        assertTrue(terms instanceof DialogFragment);
        String shown = ((TextView) ((DialogFragment) terms).getDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(about.getString(R.string.ai_terms_intro), shown);
        // The text is the terms themselves: what the assistant runs on the NAS and what goes to the model.
        assertTrue(shown, shown.contains("shut it down") && shown.contains("AI model service"));
    }
}
