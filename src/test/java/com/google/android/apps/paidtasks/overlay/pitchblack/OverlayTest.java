/*
 * Robolectric tests check a resource-only overlay package. They confirm that its manifest targets
 * the expected package and ships no code, and that generated R ids resolve to entries of the same
 * name. They also check that its colors, two drawables and two themes give black backgrounds with
 * light text. The shared light helper sets the threshold for both the color and the theme checks.
 */
package com.google.android.apps.paidtasks.overlay.pitchblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  /**
   * A color counts as light when its alpha is at least 0x40 and its smallest RGB channel is at
   * least 0xb0; for example, 0xFFB0C0D0 passes, while 0xFFAFFFFF fails on red.
   */
  private static boolean light(int c) {
    return Color.alpha(c) >= 0x40 && Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) >= 0xb0;
  }

  @Test
  public void declaresOverlayWithoutCode() throws Exception {
    String name = R.class.getPackage().getName();
    assertEquals(name, context.getPackageName());
    assertEquals("com.google.android.apps.paidtasks",
        context.getPackageManager().getPackageInfo(name, 0).overlayTarget);
    // A cleared FLAG_HAS_CODE bit means the package declares no code of its own.
    assertEquals(0, context.getApplicationInfo().flags & ApplicationInfo.FLAG_HAS_CODE);
  }

  @Test
  public void idsMatchTheirNames() throws Exception {
    for (Class<?> type : new Class<?>[] {R.color.class, R.drawable.class, R.style.class}) {
      for (Field field : type.getFields()) {
        // R field names use underscores where resource names have dots, so a style entry named
        // Platform.AppCompat must map to the field Platform_AppCompat.
        assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)).replace('.', '_'));
      }
    }
  }

  @Test
  public void colorsShowOnBlack() throws Exception {
    for (Field field : R.color.class.getFields()) {
      String name = field.getName();
      int color = resources.getColor(field.getInt(null), null);
      // The black patterns are tried first, so a name matching both lists, such as one containing
      // background and foreground, must be black.
      if (name.matches(".*(background|guard|splitter|grey|very_light).*|primary(_dark)?(_material_.*)?")) {
        assertEquals(name, Color.BLACK, color);
      } else if (name.matches(".*(url|foreground|btn_.*_text|(primary|secondary)_text|disabled_text).*")) {
        assertTrue(name, light(color));
      } else {
        // Any remaining color must not be pure RGB black and must have alpha of at least 0x20.
        assertTrue(name, (color & 0xffffff) != 0 && Color.alpha(color) >= 0x20);
      }
    }
  }

  @Test
  public void drawablesAreBlack() {
    for (int id : new int[] {R.drawable.abc_menu_hardkey_panel_mtrl_mult, R.drawable.abc_popup_background_mtrl_mult}) {
      assertEquals(Color.BLACK, ((ColorDrawable) context.getDrawable(id)).getColor());
    }
  }

  @Test
  public void themesAreBlackWithLightText() {
    for (int style : new int[] {R.style.Platform_AppCompat, R.style.Platform_AppCompat_Light}) {
      Resources.Theme theme = resources.newTheme();
      theme.applyStyle(style, true);
      TypedArray a = theme.obtainStyledAttributes(new int[] {
          android.R.attr.textColorPrimary, android.R.attr.windowBackground, android.R.attr.colorBackground});
      // Indices 0, 1 and 2 follow the attribute array order above.
      assertTrue(light(a.getColor(0, 0)));
      // The cast requires windowBackground to resolve to a plain ColorDrawable.
      assertEquals(Color.BLACK, ((ColorDrawable) a.getDrawable(1)).getColor());
      assertEquals(Color.BLACK, a.getColor(2, 0));
    }
  }
}
