/*
 * Robolectric checks of the app's launch setup and bundled resources, all read through the
 * application context's Resources. The launch test starts the manifest's launcher activity and
 * checks its theme, title and icon, while the splash test builds a separate theme from the splash
 * style. Reflection over the generated R classes checks that each id maps back to its type and
 * entry name. A shared helper gathers drawable and raw files by extension for the image and font
 * checks.
 */
package com.ixmerex.VETAPROAPP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  /**
   * Follows references to the final resource id; an attribute the theme lacks leaves resourceId at
   * its default of 0.
   */
  private int attr(Resources.Theme theme, int attr) {
    TypedValue value = new TypedValue();
    theme.resolveAttribute(attr, value, true);
    return value.resourceId;
  }

  @Test
  public void launcherStartsMainActivityOnTheAppTheme() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    Resources.Theme theme = activity.getTheme();
    assertEquals(R.drawable.rn_edit_text_material, attr(theme, android.R.attr.editTextBackground));
    // The activity's window background must differ from the launcher background drawable.
    assertNotEquals(R.drawable.ic_launcher_background, attr(theme, android.R.attr.windowBackground));
    assertEquals(res.getString(R.string.app_name), activity.getTitle().toString());
    assertEquals(R.mipmap.ic_launcher, activity.getApplicationInfo().icon);
  }

  @Test
  public void splashShowsTheLogoCentredOnItsColour() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // Casts assume the splash window background is a layer list with a colour layer first and a
    // bitmap layer second.
    LayerDrawable splash = (LayerDrawable) theme.getDrawable(attr(theme, android.R.attr.windowBackground));
    assertEquals(2, splash.getNumberOfLayers());
    assertEquals(res.getColor(R.color.splashscreen_background, theme), ((ColorDrawable) splash.getDrawable(0)).getColor());
    assertEquals(Gravity.CENTER, ((BitmapDrawable) splash.getDrawable(1)).getGravity());
  }

  @Test
  public void everyIdInRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
        // Style fields use '_' where resource names use '.', so field Theme_App_SplashScreen must
        // match entry Theme.App.SplashScreen; other types compare the name unchanged.
        assertEquals(field.getName().replace('_', type == R.style.class ? '.' : '_'), res.getResourceEntryName(id));
      }
    }
  }

  private List<Integer> files(String ending) throws Exception {
    List<Integer> ids = new ArrayList<>();
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.raw.class}) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        TypedValue value = new TypedValue();
        // Resolving references leaves the file path in value.string, so the extension test below
        // filters by file type.
        res.getValue(id, value, true);
        if (value.string.toString().endsWith(ending)) {
          ids.add(id);
        }
      }
    }
    return ids;
  }

  @Test
  public void bundledImagesDecode() throws Exception {
    List<Integer> images = files(".png");
    // Counts are fixed, so adding or removing a bundled file of this type requires updating them.
    assertEquals(16, images.size());
    for (int id : images) {
      assertNotNull(res.getResourceEntryName(id), BitmapFactory.decodeStream(res.openRawResource(id)));
    }
  }

  @Test
  public void bundledFontsAreTrueType() throws Exception {
    List<Integer> fonts = files(".ttf");
    assertEquals(40, fonts.size());
    for (int id : fonts) {
      // readInt reads the first four bytes big-endian, so each font file must begin with bytes 00
      // 01 00 00.
      assertEquals(res.getResourceEntryName(id), 0x00010000, new DataInputStream(res.openRawResource(id)).readInt());
    }
  }
}
