/*
 * Checks that a global layout pass sets the content view's layout height from the display height.
 * A display half the root height shrinks the content to that half, and a display at nine tenths of
 * the root restores the full root height.
 */
package com.lanvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import testsupport.AppTestBase;

public class KeyboardResizeHelperTest extends AppTestBase {
    @Test
    public void keyboardOverAQuarterShrinksTheContentAndClosingRestoresIt() {
        GameActivity activity = startGame();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int root = content.getRootView().getHeight();
        assertTrue(root > 0);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        display.setHeight(root / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(root / 2, content.getLayoutParams().height);

        // Only a tenth of the root is covered here, so the content goes back to full height
        // instead of following the display.
        display.setHeight(root * 9 / 10);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(root, content.getLayoutParams().height);
    }
}
