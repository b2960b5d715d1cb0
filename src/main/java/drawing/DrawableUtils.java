package drawing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Drawable sizing for the custom-drawn widgets, and the icon and label of a permission group for
 * cells.
 */
public class DrawableUtils {

    /**
     * The drawable drawn into a square bitmap of the given side in pixels.
     */
    public static Drawable scaleDrawable(Context context, Drawable drawable, float size) {
        return resizeDrawable(context, drawable, size, size);
    }

    /**
     * The drawable drawn into a bitmap of the given width and height in pixels; null stays null.
     */
    public static Drawable resizeDrawable(Context context, Drawable drawable, float width, float height) {
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, Math.round(width));
        int h = Math.max(1, Math.round(height));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable copy = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable(context.getResources()).mutate() : drawable;
        copy.setBounds(0, 0, w, h);
        copy.draw(canvas);
        BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
        result.setBounds(0, 0, w, h);
        return result;
    }

    /**
     * The position-th permission of the group, or the group itself for a position below 0 or past
     * its end; null when the platform does not know the group.
     */
    private static Object item(Context context, String group, int position) {
        PackageManager pm = context.getPackageManager();
        try {
            if (position >= 0) {
                List<PermissionInfo> permissions = pm.queryPermissionsByGroup(group, 0);
                if (position < permissions.size()) {
                    return permissions.get(position);
                }
            }
            return pm.getPermissionGroupInfo(group, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getIcon(Context context, String group, int position) {
        Object item = item(context, group, position);
        PackageManager pm = context.getPackageManager();
        if (item instanceof PermissionInfo) {
            return ((PermissionInfo) item).loadIcon(pm);
        }
        return item instanceof PermissionGroupInfo ? ((PermissionGroupInfo) item).loadIcon(pm) : null;
    }

    public static CharSequence getLabel(Context context, String group, int position) {
        Object item = item(context, group, position);
        PackageManager pm = context.getPackageManager();
        if (item instanceof PermissionInfo) {
            return ((PermissionInfo) item).loadLabel(pm);
        }
        return item instanceof PermissionGroupInfo ? ((PermissionGroupInfo) item).loadLabel(pm) : group;
    }
}
