package com.belnono.app;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.fragments.InvoiceFragment;
import com.belnono.app.sparklingspring.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The example invoice, changed as the test says.
    static String invoice(Consumer<JsonObject> change) throws Exception {
        JsonObject invoice = JsonParser.parseString(Files.readString(Path.of("examples/invoice.json"))).getAsJsonObject();
        change.accept(invoice);
        return invoice.toString();
    }

    static MainActivity start(String json) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).putExtra("invoiceObject", json);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String title(MainActivity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startShowsTheInvoiceOnlyWhenGivenOne() throws Exception {
        MainActivity activity = start(invoice(i -> { }));
        assertTrue(shown(activity) instanceof InvoiceFragment);
        assertEquals("Invoice - 1001", title(activity));

        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shown(empty));
        assertEquals("My Orders", title(empty));
    }

    @Test
    public void backLeavesTheInvoiceThenTheActivity() throws Exception {
        MainActivity activity = start(invoice(i -> { }));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(shown(activity));
        assertEquals("My Orders", title(activity));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
