/*
 * Builds the content of the blocking dialog: a vertical, centred layout holding a message and a
 * button. The button carries the fixed id 10004, so whoever shows the layout can find it with
 * findViewById and attach the exit action. getMyLayoutParams sizes the layout to wrap its content.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// The blocking dialog's content: the message that role creation is closed, and the exit button with id 10004.
public class AlertDialogLayout extends LinearLayout {

    public AlertDialogLayout( Activity activity ) {
        super( activity );
        setOrientation( VERTICAL );
        setGravity( Gravity.CENTER );
        // These are raw pixels, not dp, so the padding's visual size varies with screen density.
        setPadding( 40, 40, 40, 40 );
        TextView message = new TextView( activity );
        message.setText( "当前已停止创建角色，请退出游戏" );
        addView( message );
        Button exit = new Button( activity );
        // The owner looks the button up by this id, so changing it breaks the lookup.
        exit.setId( 10004 );
        exit.setText( "退出游戏" );
        addView( exit );
    }

    public ViewGroup.LayoutParams getMyLayoutParams() {
        return new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
    }
}
