/*
 * Starts the app the way the launcher would: it resolves the package's launch intent and builds
 * SplashActivity from that intent. Then it checks which splash content shows in two states. With
 * no saved language the language buttons show, and with English saved, login and register show.
 * Each screen is drawn with native graphics into a PNG under target.
 */
package com.elvedex.jobzellapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elvedex.jobzellapp.R;
import com.elvedex.jobzellapp.TestServer;
import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.main.ElvedexApplicationClass;
import com.elvedex.jobzellapp.ui.screens.splash_screen.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher, as the system does, and writes the first screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void server() {
        TestServer.start();
    }

    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails if the manifest's launcher entry is not SplashActivity, so the test starts what
        // the system would start.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // setup drives the activity through create, start and resume, with the launcher intent as
        // its intent.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs work posted to the main looper during setup, so fragments added afterwards are in
        // the view tree before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    static void screenshot(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full color and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstRunStartsToTheLanguageChoice() throws Exception {
        SplashActivity activity = launch();
        // The two language buttons show that the first-run language screen is up.
        assertNotNull(activity.findViewById(R.id.frag_lang_eng_btn));
        assertNotNull(activity.findViewById(R.id.frag_lang_arabic_btn));
        screenshot(activity, "start.png");
    }

    @Test
    public void withALanguageSavedTheSplashOffersLoginAndRegister() throws Exception {
        ElvedexApplicationClass app = ElvedexApplicationClass.currentInstance;
        // The language is set and saved before launch, so the splash starts with a language
        // already chosen.
        app.getCurrentUserInfo().setLanguageType(LanguageType.ENGLISH);
        app.saveUserInfo();
        SplashActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_main_loginBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frag_main_registBtn).getVisibility());
        screenshot(activity, "splash.png");
    }
}
