/*
 * Robolectric tests that check the built app package against its expected resources and manifest
 * values. Each test reads the application context and its resources from the two fields, which are
 * set when the test instance is created. The tests check that resource ids resolve to matching
 * names, the manifest values, the splash theme colours, string and integer settings, and that
 * drawables and a raw resource open.
 */
package com.telnorex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPackageTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyIdInRNamesItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Style field names in R use underscores where resource names use dots, so field
        // Theme_App_SplashScreen must resolve to style/Theme.App.SplashScreen.
        String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
        // getInt(null) reads the static id, and every field of every nested R class is checked
        // this way.
        assertEquals("com.telnorex.mobile:" + type.getSimpleName() + "/" + name,
            resources.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void hostReadsTheManifest() {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals(context.getString(R.string.app_name), info.loadLabel(context.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
    assertEquals(Build.VERSION_CODES.LOLLIPOP, info.minSdkVersion);
    assertEquals(Build.VERSION_CODES.UPSIDE_DOWN_CAKE, info.targetSdkVersion);
  }

  @Test
  public void splashThemeTakesItsColours() {
    Resources.Theme theme = resources.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    TypedValue value = new TypedValue();
    // With resolveRefs true the colour reference is followed, so value.data holds the colour int
    // itself and can be compared with getColor.
    theme.resolveAttribute(android.R.attr.windowBackground, value, true);
    assertEquals(resources.getColor(R.color.splashscreen_background, theme), value.data);
    // The same TypedValue is reused, and this call overwrites the windowBackground result.
    theme.resolveAttribute(android.R.attr.colorPrimary, value, true);
    assertEquals(resources.getColor(R.color.colorPrimary, theme), value.data);
  }

  @Test
  public void settingsTheAppReads() {
    // The string and integer are joined as host, colon and port, and the result must equal
    // "localhost:8081".
    assertEquals("localhost:8081",
        context.getString(R.string.react_native_dev_server_ip) + ":" + resources.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("contain", context.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", context.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", context.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void assetsLoad() throws Exception {
    assertNotNull(context.getDrawable(R.drawable.ic_launcher_background));
    assertNotNull(context.getDrawable(R.mipmap.ic_launcher));
    try (InputStream raw = resources.openRawResource(R.raw.testsupport_warehousefixtures_assets_qcvideo)) {
      // A first read of -1 means the raw resource must hold zero bytes, and try-with-resources
      // closes the stream.
      assertEquals(-1, raw.read());
    }
  }
}
