/*
 * Builds the screen named by the activity property against the server Tests.server sets up, and
 * passes it the extras from the command line. It then waits via Tests.settle, prints the visible
 * view tree and saves the window as a PNG. Nothing is asserted; a failure shows only as an
 * exception.
 */
package com.lzx.basecomponent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.Tests;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one screen for a person to look at, against the stand-in server:
 * mvn test -Dtest=TryActivity [-Dactivity=class] [-Dextras="name=value,name:int=1,params.SourceId=2,params.ReceptionType:int=6"]
 * prints the view tree and writes target/try/(screen).png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryActivity {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Tests.server();
        // The cast is unchecked. A missing class fails here with ClassNotFoundException, but a
        // class that is not an Activity passes until Robolectric builds it.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", "com.lzx.basecomponent.component.ReadMainActivity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // the screens that take "params" get the ones ReaderSdk.route hands out
        ReceptionParams params = new ReceptionParams();
        params.setShowTitleBar(1);
        params.setShowBack(1);
        params.setShowStatusBar(1);
        params.setShowSearch(-1);
        // An empty property splits into one empty string, which is skipped below. An empty entry
        // from ",," is skipped the same way.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.isEmpty()) continue;
            // Limit 2 keeps any later "=" inside the value. An entry with no "=" leaves pair[1]
            // missing and throws ArrayIndexOutOfBoundsException.
            String[] pair = extra.split("=", 2);
            boolean isInt = pair[0].endsWith(":int");
            // Drops the four characters of ":int", so "params.ReceptionType:int" becomes
            // "params.ReceptionType".
            String name = isInt ? pair[0].substring(0, pair[0].length() - 4) : pair[0];
            Object value = isInt ? (Object) Integer.parseInt(pair[1]) : pair[1];
            if (name.startsWith("params.")) {
                // For example, "params.SourceId=2" calls setSourceId(String) with "2". With
                // ":int", the setter must take a primitive int, or getMethod throws
                // NoSuchMethodException.
                ReceptionParams.class.getMethod("set" + name.substring(7), isInt ? int.class : String.class)
                        .invoke(params, value);
            } else if (isInt) {
                // Unboxed so the int overload of putExtra is chosen, not the Serializable one.
                intent.putExtra(name, ((Integer) value).intValue());
            } else {
                intent.putExtra(name, pair[1]);
            }
        }
        // Added after the loop, so params carries every setter applied above. A "params" or
        // "pvName" extra from the property is overwritten here.
        intent.putExtra("params", params).putExtra("pvName", "TryActivity");
        // visible() attaches the window, so the decor view is laid out and has a size to draw.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        Tests.settle(Long.getLong("wait", 3000));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // createBitmap throws on a zero width or height, so the root must have been laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/try", screen.getSimpleName() + ".png");
        // Creates target/try if needed. A later run for the same screen overwrites the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Gone and invisible views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids above 0 are looked up, which leaves out View.NO_ID (-1).
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of the tree indents two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
