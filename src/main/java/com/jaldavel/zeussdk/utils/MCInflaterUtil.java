/*
 * Resolves Android resource IDs from a resource type and a name known only at run time.
 * getIdByName runs two lookups: reflection over the app's generated R nested classes, and
 * Resources.getIdentifier. It prefers the getIdentifier result unless that result is 0 or 1, in
 * which case it falls back to the reflected value. If both lookups miss, it logs and returns -1.
 * The getLayoutId, getStyleId, getDrawableId and getMipmapId helpers skip the fallback and return
 * getIdentifier's raw result, which is 0 on a miss.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.content.res.Resources;

import com.jaldavel.zeussdk.R;

/**
 * 按名称查找资源ID
 */
public class MCInflaterUtil {
    private static final String TAG = "MCInflaterUtil";
    /**
     * 获取Layout布局
     */
    public static int getLayout(Context context, String name) {
        // Because this goes through getIdByName, a name that matches nothing yields -1 rather than
        // 0.
        return getIdByName(context, "layout", name);

    }

    /**
     * 获取Id
     */
    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    /**
     * Finds the nested class of <package>.R whose part after '$' equals className (for example
     * "layout" for R$layout), then reads its static int field called name. Every exception is
     * printed and leaves the result at 0.
     */
    private static int getIdByReflection(Context context, String className, String name) {
        int id = 0;
        try {
            Class[] classes = Class.forName(context.getPackageName() + ".R").getClasses();
            Class desireClass = null;
            for (int i = 0; i < classes.length; ++i) {
                // Nested class names have the form outer$inner, so index 1 of the split is the
                // resource type.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }
            if (desireClass != null) {
                id = desireClass.getField(name).getInt(desireClass);
            }
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (SecurityException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private static int getIdByContext(Context context, String className, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, className, context.getPackageName());
        } catch (Exception e){
            e.printStackTrace();
        }

        return id;
    }

    public static int getIdByName(Context context, String className, String name) {
        int reflectedId = getIdByReflection(context, className, name);
        int id = getIdByContext(context, className, name);
        // A getIdentifier result of 0 or 1 counts as not found, and the reflection result is used
        // instead.
        if (id == 1 || id == 0) {
            id = reflectedId;
            if (id == 0) {
                MCLogUtil.e(TAG, MCResUtil.getString(R.string.sdk_cant_find_res) + "className:" + className + ";   name:" + name);
                // For example, getIdByName(ctx, "id", "missing") logs the type and name and
                // returns -1.
                id = -1;
            }
        }
        return id;
    }



    public static int getLayoutId(Context context, String layoutName) {
        Resources resources = context.getResources();
        return resources.getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        Resources resources = context.getResources();
        return resources.getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        Resources resources = context.getResources();
        return resources.getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getMipmapId(Context context, String mipmapName) {
        Resources resources = context.getResources();
        return resources.getIdentifier(mipmapName, "mipmap", context.getPackageName());
    }

}
