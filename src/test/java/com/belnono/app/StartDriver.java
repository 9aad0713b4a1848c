/*
 * Renders the app's start screen to an image on the JVM, with no device. It writes the database
 * and preferences before starting MainActivity, because the screen reads them as it is built. It
 * then gives background work time to finish and draws the window's decor view into a bitmap saved
 * as a PNG.
 */
package com.belnono.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.helpers.DataManager;
import com.belnono.app.base.helpers.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

// The start command (see README): Robolectric as the device. Fills the app's database (-Dsql, one statement
// a line) and language (-Dlanguage, -DlanguageId) as a user would, starts MainActivity with the JSON of
// -Dinvoice (default examples/invoice.json) and saves what the window shows as target/start.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class StartDriver {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Blank lines are skipped. Each statement opens a new helper on the same database file,
        // and the first open creates the tables.
        if (System.getProperty("sql") != null)
            for (String statement : Files.readAllLines(Path.of(System.getProperty("sql"))))
                if (!statement.isBlank())
                    new DatabaseHelper(app).getWritableDatabase().execSQL(statement);
        // Runs only when -Dlanguage is set. A missing -DlanguageId then stores 0, which matches
        // translations only if some were inserted with id 0.
        if (System.getProperty("language") != null)
            app.getSharedPreferences(DataManager.PREFS_NAME, 0).edit().putString("language", System.getProperty("language"))
                    .putLong("language_id", Long.getLong("languageId", 0)).commit();
        String json = Files.readString(Path.of(System.getProperty("invoice", "examples/invoice.json")));
        // visible() attaches the window, so it is laid out at the qualifier size and the decor
        // view has a width and height to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("invoiceObject", json)).setup().visible().get();
        // A fixed two seconds of sleeps and looper idles lets background work, such as a logo
        // fetch, post its result. Anything slower is absent from the picture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View window = activity.getWindow().getDecorView();
        // With the native graphics mode, draw fills this bitmap with real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // Relative to the working directory; the target folder must exist, or FileOutputStream
        // throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
