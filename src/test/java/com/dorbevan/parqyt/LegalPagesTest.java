/*
 * Robolectric test that opens each legal page from the Home drawer's Legal dialog and checks the
 * start of its text. The page helper walks the dialog chain and closes it again, so one Home
 * instance can serve both pages in turn.
 */
package com.dorbevan.parqyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {

    /**
     * Confirms the button's label, opens its page, reads the markdownView text, then presses
     * okButton to close it before returning that text.
     */
    private static String page(Home home, int button, String label) {
        home.legalLinearLayout.performClick();
        Dialog legal = ShadowDialog.getLatestDialog();
        TextView choice = legal.findViewById(button);
        assertEquals(label, choice.getText().toString());
        choice.performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        String text = ((TextView) page.findViewById(R.id.markdownView)).getText().toString();
        page.findViewById(R.id.okButton).performClick();
        return text;
    }

    @Test
    public void eachLegalPageShowsItsText() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Only the heading at the start of each page is checked, not the whole text.
        assertTrue(page(home, R.id.centreButton, "Terms Of Use").startsWith("# Terms of Use"));
        assertTrue(page(home, R.id.rightButton, "Privacy Policy").startsWith("# Privacy Policy"));
    }
}
