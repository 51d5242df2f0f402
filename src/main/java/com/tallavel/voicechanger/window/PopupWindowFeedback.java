/*
 * Bottom popup with two full-width text rows built in code. The first row dismisses the popup and
 * opens FeedbackInputActivity, and the second only dismisses. Callers build it with a context and
 * show it with showAtBottom. showAtBottom anchors it to the bottom of the parent view's window,
 * where it spans the full width with the white layout as its only fill.
 */
package com.tallavel.voicechanger.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lafonapps.common.feedback.activity.FeedbackInputActivity;

/**
 * Bottom popup offering the feedback screen.
 */
public class PopupWindowFeedback extends PopupWindow {

    public PopupWindowFeedback(final Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView feedback = choice(context, "意见反馈");
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the new screen starts, so the popup is not left over it.
                dismiss();
                Intent intent = new Intent(context, FeedbackInputActivity.class);
                // A context that is not an activity has no task to start into, so it needs
                // FLAG_ACTIVITY_NEW_TASK. An activity context starts the screen in its own task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        TextView cancel = choice(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(feedback);
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the back key reach the popup, and setting a background drawable
        // lets touches outside dismiss it. The transparent color adds no fill of its own.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView choice(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // Padding is 36 pixels above and below, and 0 at the sides, since each row already spans
        // the full width.
        view.setPadding(0, 36, 0, 36);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void showAtBottom(View parent) {
        // Offsets of 0 put the popup flush against the bottom edge.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
