/*
 * A modal dialog that back presses and outside touches cannot dismiss, with a close button that
 * ends the app. The constructor resolves its theme by name, sets an AlertDialogLayout as its
 * content, and then wires the button found by numeric id 10004. A click dismisses the dialog. It
 * then hands the exit to Platform's exit notifier, or, when none is set, finishes the activity and
 * ends the process.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tonegameshuawei.Platform;

public class AlertDialog extends Dialog {

    private Button closeButton;
    private Activity mActivity;

    public AlertDialog(Activity activity) {
        // getIdentifier returns 0 when no style has that name, and Dialog then falls back to the
        // context's default dialog theme.
        super( activity,
                activity.getResources().getIdentifier( "qk_game_style_loading",
                        "style", activity.getPackageName() ) );
        mActivity = activity;
        setCancelable( false );
        setOnCancelListener( new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog ) {
            }
        } );
        // Returning false consumes no key. With cancelable off, Back still cannot close the
        // dialog.
        setOnKeyListener( new DialogInterface.OnKeyListener() {

            public boolean onKey( DialogInterface dialog, int keyCode,
                    KeyEvent event ) {

                return false;
            }
        } );
        //初始化Layout

        AlertDialogLayout layout = new AlertDialogLayout( activity );
        this.setContentView( layout, layout.getMyLayoutParams() );

        closeButton = this.findViewById( 10004 );
        // If the layout holds no view with that id, the dialog gets no close handler.
        if( closeButton != null ) {
            closeButton.setOnClickListener( new View.OnClickListener() {
                public void onClick( View v ) {
                    dismiss();
                    // The notifier is checked when the button is clicked, so a notifier set after
                    // construction is still used.
                    if( Platform.getInstance().getExitNotifier() == null ) {
                        mActivity.finish();
                        System.exit( 0 );
                    } else {
                        Platform.getInstance().getExitNotifier().onSuccess();
                    }
                }
            } );
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
