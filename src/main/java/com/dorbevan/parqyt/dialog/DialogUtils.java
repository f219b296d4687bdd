/*
 * Shows a three-button dialog on a plain Dialog with a layout the caller supplies, styled with
 * R.style.dialogAnimation. Each button dismisses the dialog and then calls the matching
 * ThreeButtonListener method.
 */
package com.dorbevan.parqyt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.dialog.listener.ThreeButtonListener;

public class DialogUtils {

    /**
     * The layout must hold TextViews titleTextView and messageTextView and Buttons leftButton,
     * centreButton and rightButton. buttonText2 labels the right button and buttonText3 the
     * centre.
     */
    public static void showThreeButtonDialog(final Context context, String title, String text,
                                             String buttonText1, String buttonText2,
                                             String buttonText3, int layout, final ThreeButtonListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialogAnimation);
        // The no-title feature has to be requested before setContentView, or Android throws
        // because content was already added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        // A transparent decor background lets the layout's own background and shape define the
        // visible dialog.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        dialog.show();

        ((TextView) dialog.findViewById(R.id.titleTextView)).setText(title);
        ((TextView) dialog.findViewById(R.id.messageTextView)).setText(text);
        ((Button) dialog.findViewById(R.id.leftButton)).setText(buttonText1);
        ((Button) dialog.findViewById(R.id.centreButton)).setText(buttonText3);
        ((Button) dialog.findViewById(R.id.rightButton)).setText(buttonText2);


        dialog.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onLeftClick();

            }
        });
        dialog.findViewById(R.id.centreButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCentreClick();
            }
        });
        dialog.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onRightClick();
            }
        });


    }
}
