/*
 * Shows the blocking AlertDialog when the current user is barred from creating roles and the role
 * passed in was created after the bar time. callPlugin expects an Activity and a GameRoleInfo as
 * its first two arguments. Its fields keep the last user, activity and role between calls. Once
 * dialog is set it stays set, so each instance shows at most one dialog.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.util.Log;

import com.tonegameshuawei.User;
import com.tonegameshuawei.entity.GameRoleInfo;
import com.tonegameshuawei.entity.UserInfo;
import com.tonegameshuawei.plugin.IPlugin;

public class SetGameRolePlugin implements IPlugin {
    /**
     * Never cleared, so after the first dialog each later call takes the error branch.
     */
    private AlertDialog dialog = null;
    private GameRoleInfo roleInfo = null;
    private Activity activity = null;
    private UserInfo userInfo = null;

    @Override
    public void callPlugin( Object... objects ) {

        Log.d( "plugin.qkfx", "call SetGameRolePlugin" );
        //判断是否需要提示 封禁
        userInfo = User.getInstance().getUserInfo();

        try {
            if( userInfo != null && userInfo.isStopCreateRole() && dialog == null ) {

                // With too few arguments or the wrong types, these lines throw, and the exception
                // is caught below.
                activity = (Activity) objects[0];
                roleInfo = (GameRoleInfo) objects[1];

                if( activity == null || roleInfo == null || roleInfo.getGameRoleID() == null
                        || roleInfo.getRoleCreateTime() == null
                        || roleInfo.getRoleCreateTime().equals( "" ) ) {
                    Log.d( "plugin.qkfx", "无法获取到roleInfo中的数据" );
                    return;
                }

                // Both times are parsed as int. Values above Integer.MAX_VALUE, such as
                // millisecond stamps, or a null stop time throw NumberFormatException, and no
                // dialog appears.
                long createTime = Integer.parseInt( roleInfo.getRoleCreateTime() );
                long stopCreateTime = Integer.parseInt( userInfo.getStopCreateTime() );
                Log.d( "plugin.qkfx",
                        "禁止时间   stopCreateTime： " + stopCreateTime + "  创角时间： " + createTime );

                // The role must be strictly later. With a stop time of 1700000000, a role created
                // at 1700000100 shows the dialog, and one created at 1700000000 does not.
                if( createTime > stopCreateTime ) {
                    // The dialog is built on the UI thread, whichever thread called the plugin; a call
                    // that was posted before the first dialog existed shows no second one.
                    activity.runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            if( dialog != null ) return;
                            dialog = new AlertDialog( activity );
                            dialog.show();
                        }
                    } );
                }
            } else {
                Log.e( "plugin.qkfx", "erro " );
                return;

            }
        } catch( Exception e ) {
            Log.d( "plugin.qkfx", "解析createTime失败" );
            e.printStackTrace();
        }
    }
}
