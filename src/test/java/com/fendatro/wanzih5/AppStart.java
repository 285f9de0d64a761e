/*
 * start() waits for the login dialog, then composes the picture itself. It draws the activity's
 * decor view, dims it and draws the dialog's own window centred on top, because that window is not
 * part of the activity's decor view. print() runs before and after so callbacks arriving in
 * between are printed too.
 */
package com.fendatro.wanzih5;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fendatro.SdkTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * README's start command: runs the H5 shell in its host, Robolectric, against the stand-in server,
 * prints the SDK callbacks as MainActivity receives them and saves the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends SdkTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + server.origin());
        launch();
        print();
        DialogFragment login = (DialogFragment) waitForFragment("loginDialog");
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // 0x99000000 is black at alpha 0x99, about 60 percent, which dims the game behind the
        // dialog.
        canvas.drawColor(0x99000000);
        View dialog = login.getDialog().getWindow().getDecorView();
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        print();
        System.out.println("login dialog shown; screen saved to " + png.getAbsolutePath());
    }

    /**
     * Index of the next callback to print, so each print() shows only new callbacks.
     */
    private int printed;

    private void print() {
        List<String> callbacks = callbacks();
        for (; printed < callbacks.size(); printed++) {
            System.out.println("SDK callback: " + callbacks.get(printed));
        }
    }
}
