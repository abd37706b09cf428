/*
 * Resizes an activity's top content view when the soft keyboard changes the window's visible area.
 * attach builds a helper that hooks a global layout listener onto the first child of the content
 * frame. On each layout pass, the visible frame height is compared with the last one seen. On a
 * change, the child's layout height is set to the visible height or to the full root height.
 */
package com.lanvaza;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {



    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * 最外层的View注意是 setContentView(int);设置的View
     */
    private KeyboardResizeHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // With no content frame or no child, no listener is registered and the helper does
        // nothing.
        if (content == null) {
            return;
        }
        contentView = content.getChildAt(0);
        if (contentView == null) {
            return;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }


    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }


    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout pass with a nonzero visible height
        // always applies a height.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int heightDifference = rootHeight - visibleHeight;
            // A difference above a quarter of the root height is taken as the soft keyboard being shown
            if (heightDifference > (rootHeight / 4)) {
                // Example: root 2000 and visible 1200 give a difference of 800, which is above
                // 500, so the height becomes 1200, the visible height.
                contentLayoutParams.height = rootHeight - heightDifference;
            } else {
                contentLayoutParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
