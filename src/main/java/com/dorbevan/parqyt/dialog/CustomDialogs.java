/*
 * Shows two kinds of AlertDialog built on inflated layouts instead of the builder's own title and
 * buttons. One is a markdown viewer that loads a file from the app's assets; the other is a
 * three-button dialog whose text, colours and click handlers are set on views found by id. In
 * both, views are looked up only after show(), because the builder attaches the custom layout when
 * the dialog is first shown. Each button dismisses the dialog before anything else runs.
 */
package com.dorbevan.parqyt.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.dialog.listener.SingleActionListener;
import com.dorbevan.parqyt.dialog.listener.ThreeButtonListener;

import us.feras.mdv.MarkdownView;

public class CustomDialogs {

    /**
     * Displays an asset markdown file inside R.layout.popup_ok_button. Any exception raised while
     * building or filling the dialog is caught here and not rethrown, so the caller never sees a
     * failure.
     */
    public static void showMarkdownDialog(Context context, String title, String location, final SingleActionListener listener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            @SuppressLint("InflateParams") View dialogLayout = View.inflate(context, R.layout.popup_ok_button, null);
            builder.setView(dialogLayout);
            AlertDialog dialog;
            dialog = builder.create();
            final AlertDialog finalDialog = dialog;
            dialog.setCancelable(true);
            dialog.show();

            ((MarkdownView) dialog.findViewById(R.id.markdownView)).loadMarkdownFile("file:///android_asset/" + location);


            // The OK button is the only in-layout way to close the dialog; back and outside taps
            // also close it because the dialog is cancelable.
            dialog.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The caller-chosen layout must contain TextViews with ids titleTextView, messageTextView,
     * leftButton, centreButton and rightButton, or the lookups and casts fail. buttonText1 labels
     * the left button, buttonText2 the right and buttonText3 the centre, while buttonColor2
     * colours the centre and buttonColor3 the right. The colours are colour resource ids resolved
     * through ContextCompat.
     */
    public static void showColoredButtonDialog(final Context context, String title, String message,
                                               String buttonText1, String buttonText2, String buttonText3, Boolean coloured,
                                               int buttonColor1, int buttonColor2, int buttonColor3,
                                               int layout, final ThreeButtonListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") View dialogLayout = View.inflate(context, layout, null);

        builder.setView(dialogLayout);
        AlertDialog dialog;
        dialog = builder.create();
        final AlertDialog finalDialog = dialog;
        // Sets the window background to white before showing, so white shows behind the custom
        // layout.
        finalDialog.getWindow().setBackgroundDrawableResource(R.color.white);
        dialog.setCancelable(true);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) dialog.findViewById(R.id.messageTextView)).setText(message);
        ((TextView) dialog.findViewById(R.id.leftButton)).setText(buttonText1);
        ((TextView) dialog.findViewById(R.id.centreButton)).setText(buttonText3);
        ((TextView) dialog.findViewById(R.id.rightButton)).setText(buttonText2);
        if (coloured) {
            ((TextView) dialog.findViewById(R.id.leftButton)).setTextColor(ContextCompat.getColor(context, buttonColor1));

            ((TextView) dialog.findViewById(R.id.rightButton)).setTextColor(ContextCompat.getColor(context, buttonColor3));
            ((TextView) dialog.findViewById(R.id.centreButton)).setTextColor(ContextCompat.getColor(context, buttonColor2));

        }
        // Each handler dismisses through finalDialog, the final copy needed inside the anonymous
        // class, then forwards the matching listener call; cancelling with back runs none of them.
        dialog.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
                listener.onLeftClick();

            }
        });
        dialog.findViewById(R.id.centreButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
                listener.onCentreClick();
            }
        });
        dialog.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
                listener.onRightClick();
            }
        });


    }

}
