/*
 * Small view helpers: density-based dp and pixel conversions, and a reflective change that turns
 * off shifting mode on a support-library BottomNavigationView.
 */
package com.ixlalio.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class UIUtils {
    /**
     * Multiplies by the display density; at density 2.0, 16 dp gives 32 px. A null context returns
     * -1 instead of a size.
     */
    public static float dpToPx(Context con, float dp) {
        if(con == null) return -1;

        float px = dp * con.getResources().getDisplayMetrics().density;

        return px;
    }

    /**
     * Inverse of dpToPx: at density 2.0, 32 px gives 16 dp. A null context returns -1.
     */
    public static float pxToDp(Context con, float px) {
        if(con == null) return -1;

        float px2 = px / con.getResources().getDisplayMetrics().density;

        return px2;
    }

    /**
     * Rounds half up by adding 0.5 and truncating, yet returns a float, so 10.6 becomes 11.0. With
     * a null context, -1 + 0.5 truncates to 0.
     */
    public static float dpToPxInt(Context con, float dp) {
        return (int) (dpToPx(con, dp) + 0.5f);
    }

    public static float pxToDpCeilInt(Context con, float px) {
        return (int) (pxToDp(con, px) + 0.5f);
    }

    /**
     * The suppression covers the menu and item view classes, which are internal to the design
     * library.
     */
    @SuppressLint("RestrictedApi")
    public static void removeShiftMode(BottomNavigationView nv) {
        BottomNavigationMenuView mn = (BottomNavigationMenuView) nv.getChildAt(0);
        try {
            // Reaches the private mShiftingMode field of the menu view. If the library lacks it,
            // the NoSuchFieldException is logged and no item is changed.
            Field shift = mn.getClass().getDeclaredField("mShiftingMode");
            shift.setAccessible(true);
            shift.setBoolean(mn, false);
            shift.setAccessible(false);
            for (int i = 0; i < mn.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) mn.getChildAt(i);

                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }

    public static void showWarning(Context con) {
    }
}
