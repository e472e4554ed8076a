/*
 * Tints an EditText cursor through reflection. It reads the cursor drawable resource id from a
 * private TextView field, loads that drawable and applies the color with SRC_IN. It then stores a
 * two-element array of the drawable in the private cursor drawable field of the editor object. Any
 * exception along the way is swallowed, so the call returns quietly.
 */
package com.alrebex.cooperate.widget.searchablespinner.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/*
 * Compatible helper class which tint the EditText cursor
 */
public class EditTextCursorTint
{

    /**
     * Not instantiable; only the static helper is meant to be called.
     */
    private EditTextCursorTint()
    {
    }


    public static void tintCursor(EditText editText, int color)
    {
        try
        {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            Drawable drawable = loadDrawable(editText.getContext(), drawableResId);
            // A missing drawable ends the call without tinting anything.
            if (drawable == null)
            {
                return;
            }
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            // Get the editor
            Object editor;
            Class<?> editorClass;
            // Below Jelly Bean the cursor field sits on the TextView itself; later versions keep
            // it on the object held in mEditor.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                editor = editText;
                editorClass = TextView.class;
            }
            else
            {
                field = TextView.class.getDeclaredField("mEditor");
                field.setAccessible(true);
                editor = field.get(editText);
                editorClass = editor.getClass();
            }

            field = editorClass.getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        }
        catch (Exception ignored)
        {
        }
    }

    @SuppressWarnings("deprecation")
    private static Drawable loadDrawable(Context context, int resId)
    {
        // Context.getDrawable exists only from Lollipop on, so older versions go through
        // Resources.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return context.getResources().getDrawable(resId);
        }
        else
        {
            return context.getDrawable(resId);
        }
    }
}
