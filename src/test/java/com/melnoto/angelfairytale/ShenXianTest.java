/*
 * Robolectric tests of ShenXian with the native bridge shadowed and a local GameServer answering
 * on port 8100. Before each test, static state of ShenXian and of the SDK singletons is reset, and
 * the activity is started through its launcher intent. A test drives the activity through
 * GodHelp.excuteJavaFunc or through the notifiers the activity registered on Platform. It then
 * checks what reached the game in natives, along with toasts, dialogs, and the SDK's recorded
 * state. Answers come via the main looper or the HTTP thread, so tests idle the looper or poll
 * with waitFor.
 */
package com.melnoto.angelfairytale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garreren.godhelp.GodHelp;
import com.sun.net.httpserver.HttpServer;
import com.tonegameshuawei.*;
import com.tonegameshuawei.entity.OrderInfo;
import com.tonegameshuawei.entity.UserInfo;
import com.tonegameshuawei.notifier.ExitNotifier;

import gameserver.GameServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGarrerenJNIHelper.class)
public class ShenXianTest {
    /**
     * Part of the query that GameServer.answer turns into the expected token, so it must match the
     * package the login request sends.
     */
    static final String PACKAGE = "com.velrono.p2.quicksdk";
    final List<String> natives = ShadowGarrerenJNIHelper.calls;
    /**
     * A one-element array, so the anonymous exit notifier can increment it.
     */
    final int[] exits = new int[1];
    HttpServer server;
    ActivityController<ShenXian> controller;
    Intent launch;

    @Before
    public void launch() throws Exception {
        server = GameServer.start(8100);
        // These statics survive between tests in one JVM, so they are reset by reflection.
        ReflectionHelpers.setStaticField(ShenXian.class, "initStep", 0);
        ReflectionHelpers.setStaticField(ShenXian.class, "isPaying", false);
        // The SDK objects are singletons, so fields set by an earlier test would leak into this
        // one.
        User.getInstance().account = null;
        Extend.getInstance().floatToolbarShown = false;
        Sdk.getInstance().calls.clear();
        natives.clear();
        Application app = RuntimeEnvironment.getApplication();
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(ShenXian.class, launch).setup();
        // Runs the init answer that the SDK posted during setup.
        idle();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times at 20 ms (about 5 s), idling the main looper each round so answers
     * posted from the HTTP thread run. It fails if done is still false at the end.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asks the server code directly for the token it would give this user, to build the expected
     * native call.
     */
    static String token(String userId) {
        return GameServer.answer("userId=" + userId + "&packagename=" + PACKAGE);
    }

    /**
     * Replaces the activity's exit notifier, so a successful exit only increments exits[0].
     */
    void exitThroughTest() {
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { exits[0]++; }
            public void onFailed(String code, String msg) { }
        });
    }

    /**
     * Signs in the given account and waits until the game has received the uid, prefixed with "0",
     * together with the server's token. It then clears natives so later checks start empty.
     */
    void signIn(UserInfo account) throws InterruptedException {
        User.getInstance().account = account;
        GodHelp.excuteJavaFunc("sdkLogin", "");
        waitFor(() -> natives.contains("token 0" + account.getUID() + " " + token("0" + account.getUID())));
        natives.clear();
    }

    @Test
    public void launchInitsTheSdkShowsTheToolbarAndFocusesTheEngineView() {
        assertEquals(ShenXian.class.getName(), launch.getComponent().getClassName());
        assertTrue(Extend.getInstance().floatToolbarShown);
        // The engine's view must be the first child of the content frame and hold focus.
        View content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.hasFocus());
    }

    @Test
    public void lifecycleReachesTheSdkAndPauseHidesTheToolbar() {
        // Pausing hides the float toolbar, and resuming shows it again.
        controller.pause();
        assertFalse(Extend.getInstance().floatToolbarShown);
        controller.resume();
        assertTrue(Extend.getInstance().floatToolbarShown);
        controller.newIntent(new Intent());
        shadowOf(controller.get()).callOnActivityResult(1, 0, null);
        // Together with the calls above, this must reach the SDK as the exact ordered list below.
        controller.pause().stop().restart().destroy();
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onResume", "onNewIntent", "onActivityResult",
                "onPause", "onStop", "onRestart", "onStart", "onDestroy"), Sdk.getInstance().calls);
    }

    @Test
    public void loginSendsTheServersTokenToTheGame() throws Exception {
        signIn(new UserInfo("4711", false, "0"));
        Platform.getInstance().loginNotifier.onCancel();
        assertEquals("登陆取消", ShadowToast.getTextOfLatestToast());
        // The failure toast ends with the code, so "7" gives "登陆失败7".
        Platform.getInstance().loginNotifier.onFailed("7", "denied");
        assertEquals("登陆失败7", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the token request fails, so a toast appears and nothing reaches
        // the game.
        server.stop(0);
        GodHelp.excuteJavaFunc("sdkLogin", "");
        waitFor(() -> "登陆验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(natives.isEmpty());
    }

    @Test
    public void turnAccountLogsOutAndLogsInAgain() throws Exception {
        signIn(new UserInfo("4711", false, "0"));
        // The game first gets "turnAccount success" and then the new token for the same account.
        GodHelp.excuteJavaFunc("turnAccount", "");
        waitFor(() -> natives.contains("token 04711 " + token("04711")));
        assertEquals("turnAccount success", natives.get(0));
        natives.clear();
        GodHelp.excuteJavaFunc("sdkLogout", "");
        waitFor(() -> natives.contains("turnAccount success"));
        // After the logout above, no account is signed in, so this second logout fails and shows a
        // toast.
        GodHelp.excuteJavaFunc("sdkLogout", "");
        idle();
        assertEquals("注销失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkSwitchAccountLogsInTheNewAccount() throws Exception {
        // An account switch started by the SDK itself reaches the game the same way: first
        // "turnAccount success", then the new account's token.
        Platform.getInstance().switchAccountNotifier.onSuccess(new UserInfo("5150", false, "0"));
        waitFor(() -> natives.contains("token 05150 " + token("05150")));
        assertEquals("turnAccount success", natives.get(0));
    }

    /**
     * The key is spelled "amout" here, and payinfo(600, "A1") makes the order id A1 with an amount
     * of 600.
     */
    static String payinfo(int amout, String orderid) {
        return "{servername:'s1',rolename:'r',roleid:'9',rolelevel:'3',rolevip:'1',rolebalance:'0',orderid:'" + orderid + "',amout:" + amout + "}";
    }

    @Test
    public void payBuildsTheOrderAndBlocksASecondPayUntilTheAnswer() {
        Payment payment = Payment.getInstance();
        // With channel 0, amount 600 yields count 60, amount 6.0, and goods id "600", and
        // callbackUrl stays null.
        GodHelp.excuteJavaFunc("sdkPay", payinfo(600, "A1"));
        OrderInfo order = payment.order;
        assertEquals("A1", order.cpOrderID);
        assertEquals("A1", order.extrasParams);
        assertEquals(60, order.count);
        assertEquals(6.0, order.amount, 0);
        assertEquals("600", order.goodsID);
        assertNull(order.callbackUrl);
        // While the first payment is unanswered, a second one only shows a toast and leaves the
        // order untouched.
        GodHelp.excuteJavaFunc("sdkPay", payinfo(600, "A2"));
        assertEquals("正在支付，请稍后", ShadowToast.getTextOfLatestToast());
        assertSame(order, payment.order);
        // Lets the "unpaid" answer arrive, which allows the next payment to go through.
        idle();
        Extend.getInstance().channelType = 259;
        // channelType lives on a shared singleton, so it is restored even if the call throws.
        try {
            GodHelp.excuteJavaFunc("sdkPay", payinfo(5, "A3"));
        } finally {
            Extend.getInstance().channelType = 0;
        }
        // On channel 259, amount 5 yields count 1, amount 0.05, and an empty callbackUrl.
        assertEquals(1, payment.order.count);
        assertEquals(0.05, payment.order.amount, 1e-9);
        assertEquals("", payment.order.callbackUrl);
        idle();
        // A payload lacking most fields must not keep payment blocked: the complete A4 request
        // right after it still sets the order.
        GodHelp.excuteJavaFunc("sdkPay", "{amout:600}");
        GodHelp.excuteJavaFunc("sdkPay", payinfo(100, "A4"));
        assertEquals("A4", payment.order.cpOrderID);
    }

    static String role(String type, String roleCTime) {
        return "{type:'" + type + "',zonename:'z',rolename:'r',roleid:'9',rolelevel:'3',vip:'1',rolebalance:5,roleCTime:" + roleCTime
                + ",gender:'m',power:'10',friendlist:''}";
    }

    @Test
    public void roleUploadReachesTheSdkWithItsCreateFlag() {
        User user = User.getInstance();
        String[] types = {"enterServer", "createRole", "levelUp"};
        // Each type uploads the role, and the create flag is true only for "createRole".
        for (String type : types) {
            user.role = null;
            GodHelp.excuteJavaFunc("upInfo", role(type, "100"));
            assertEquals("9", user.role.getGameRoleID());
            assertEquals(type.equals("createRole"), user.roleCreated);
        }
        user.role = null;
        // Without the power field, the role is not uploaded, so it stays null.
        GodHelp.excuteJavaFunc("upInfo", role("createRole", "100").replace("power:'10',", ""));
        assertNull(user.role);
    }

    @Test
    public void creationBarShowsTheBlockingDialogOnlyForRolesCreatedAfterTheBarTime() throws Exception {
        exitThroughTest();
        // Account 1 has the bar off; account 2 has it on but a bar time that does not parse.
        // Neither may show the dialog.
        signIn(new UserInfo("1", false, "1000"));
        GodHelp.excuteJavaFunc("upInfo", role("createRole", "2000"));
        signIn(new UserInfo("2", true, "not a time"));
        GodHelp.excuteJavaFunc("upInfo", role("createRole", "2000"));
        signIn(new UserInfo("3", true, "1000"));
        // A role created exactly at the bar time of 1000 is not after it, so no dialog appears;
        // 1001 is after it and does show the dialog.
        GodHelp.excuteJavaFunc("upInfo", role("createRole", "1000"));
        assertNull(ShadowDialog.getLatestDialog());
        GodHelp.excuteJavaFunc("upInfo", role("createRole", "1001"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit button, found by its fixed id, closes the dialog and exits through the SDK
        // once.
        dialog.findViewById(10004).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, exits[0]);
    }

    @Test
    public void backAsksBeforeExitingThroughTheSdk() {
        exitThroughTest();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(ask).getMessage().toString());
        // Declining the question does not exit.
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, exits[0]);
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, exits[0]);
        // The exit goes through the SDK notifier that this test installed, so the activity itself
        // is not finishing.
        assertFalse(controller.get().isFinishing());
    }
}
