// Stand-in for the cocos2d-x engine's activity: no native engine; the engine view is the content and has focus.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); Cocos2dxGLSurfaceView view = onCreateView(); setContentView(view); view.requestFocus(); }
    public Cocos2dxGLSurfaceView onCreateView() { return new Cocos2dxGLSurfaceView(this); }
}
