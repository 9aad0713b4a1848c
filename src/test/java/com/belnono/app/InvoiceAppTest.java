/*
 * Starts MainActivity under Robolectric with the example invoice JSON, edited per test, and checks
 * what the invoice screen shows. Helpers write a company row, translations and the language
 * preferences before a start, because the screen reads them when it is built. start then idles the
 * main looper so posted work has run. The tests cover start and back navigation, the shown fields,
 * and rows hidden by company type or zero amounts. They also cover company colours, a logo served
 * over local HTTP, translated labels with Arabic-Indic digits, and printing to a PDF once storage
 * permission is granted.
 */
package com.belnono.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.helpers.DataManager;
import com.belnono.app.base.helpers.DatabaseHelper;
import com.belnono.app.base.helpers.PermissionConstants;
import com.belnono.app.fragments.InvoiceFragment;
import com.belnono.app.sparklingspring.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceAppTest {
    /**
     * The application Robolectric provides; the helpers write its database and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // The example invoice, changed as the test says.
    private static String invoice(Consumer<JsonObject> change) throws Exception {
        // Read relative to the working directory, so the tests must run where
        // examples/invoice.json is found.
        JsonObject invoice = JsonParser.parseString(Files.readString(Path.of("examples/invoice.json"))).getAsJsonObject();
        change.accept(invoice);
        return invoice.toString();
    }

    /**
     * setup() creates, starts and resumes the activity. Idling the main looper then runs queued
     * work, such as the committed fragment transaction, before the checks.
     */
    private MainActivity start(Consumer<JsonObject> change) throws Exception {
        Intent intent = new Intent(app, MainActivity.class).putExtra("invoiceObject", invoice(change));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String title(MainActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    private static String text(MainActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static void assertShown(int visibility, MainActivity activity, int... ids) {
        for (int id : ids)
            assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    private static String firstRow(MainActivity activity) {
        // Reads the first laid-out row as the adapter's TextView.
        return String.valueOf(((TextView) ((RecyclerView) activity.findViewById(R.id.rc_order_list)).getChildAt(0)).getText());
    }

    private void sql(String sql, Object... args) {
        // Opening the writable database runs DatabaseHelper.onCreate on first use, so the tables
        // exist before the statement.
        new DatabaseHelper(app).getWritableDatabase().execSQL(sql, args);
    }

    private void company(String primary, String secondaryText, String type) {
        // Emptying the table first makes the inserted row the only company getCompanies returns;
        // logo_url keeps its '' default.
        sql("DELETE FROM companies");
        sql("INSERT INTO companies (color_primary, secondary_text_colour, company_type_name) VALUES (?, ?, ?)", primary, secondaryText, type);
    }

    private void language(String name, long id) {
        // commit() writes synchronously, so the language is stored before the next start reads it.
        app.getSharedPreferences(DataManager.PREFS_NAME, 0).edit().putString("language", name).putLong("language_id", id).commit();
    }

    @Test
    public void startShowsTheInvoiceOnlyWhenGivenOne() throws Exception {
        // An empty change uses the example as is; its id gives the title "Invoice - 1001".
        MainActivity activity = start(i -> { });
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InvoiceFragment);
        assertEquals("Invoice - 1001", title(activity));

        // Without the extra, no fragment is added and the title stays "My Orders".
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(empty.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals("My Orders", title(empty));
    }

    @Test
    public void backLeavesTheInvoiceThenTheActivity() throws Exception {
        MainActivity activity = start(i -> { });
        // The first back pops the fragment added with addToBackStack and the activity's title
        // returns. The second back, with an empty back stack, finishes the activity.
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals("My Orders", title(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheInvoice() throws Exception {
        MainActivity activity = start(i -> { });
        assertEquals("Jane Doe", text(activity, R.id.txt_name));
        // The expected text keeps its leading space and a day-month-year form with a short month
        // name.
        assertEquals(" 01-Aug-2026", text(activity, R.id.txt_date));
        assertEquals("150.0", text(activity, R.id.txt_sub_total));
        // The example invoice has two order items, so two rows.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_order_list)).getChildCount());
        assertEquals("Water 5L   Qty 2 x 50.0 = 100.0", firstRow(activity));
        assertEquals("Payment # 9001  on  02-Aug-2026 : ", text(activity, R.id.trans_one_title));
        assertEquals("20.0", text(activity, R.id.trans_two));
        // Only two payment rows are filled, so the third title is gone.
        assertShown(View.GONE, activity, R.id.trans_three_title);
        assertEquals("North Route", text(activity, R.id.txt_route));
        assertShown(View.VISIBLE, activity, R.id.ll_route, R.id.ll_cod_amount, R.id.ll_insurance, R.id.ll_destination, R.id.ll_additional, R.id.ll_balance);
    }

    @Test
    public void hidesChargesByCompanyTypeAndZeroAmounts() throws Exception {
        // Type "Water" hides the additional and destination rows but keeps COD.
        company("", "", "Water");
        MainActivity water = start(i -> { });
        assertShown(View.GONE, water, R.id.ll_additional, R.id.ll_destination);
        assertShown(View.VISIBLE, water, R.id.ll_cod_amount);

        // "Retail Outlet" also hides the COD row.
        company("", "", "Retail Outlet");
        assertShown(View.GONE, start(i -> { }), R.id.ll_additional, R.id.ll_destination, R.id.ll_cod_amount);

        // "Gas" hides nothing by type, so here the rows go only because the amounts are zero, the
        // insurance string "0" included.
        company("", "", "Gas");
        MainActivity zeros = start(i -> {
            JsonObject item = i.getAsJsonObject("order").getAsJsonArray("orderItems").get(0).getAsJsonObject();
            item.addProperty("declared_insurance_amount", "0");
            item.addProperty("destination_charges", 0);
            item.addProperty("additional_price", 0);
            i.addProperty("cod", 0);
            i.addProperty("invoice_balance", 0);
        });
        assertShown(View.GONE, zeros, R.id.ll_insurance, R.id.ll_destination, R.id.ll_additional, R.id.ll_cod_amount, R.id.ll_balance);
    }

    @Test
    public void tintsWithTheCompanyColoursAndLoadsTheLogo() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7×5 PNG whose width, checked below, tells the fetched logo from the placeholder.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 takes a free port, read back below to build the logo URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // "#FF0000" and "#00FF00" parse to Color.RED and Color.GREEN, the values checked below.
        company("#FF0000", "#00FF00", "Gas");
        String logoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
        // The logo URL goes into the invoice JSON's company, while the colours come from the
        // database row.
        MainActivity activity = start(i -> i.getAsJsonObject("company").addProperty("logoUrl", logoUrl));
        assertEquals(Color.RED, ((CardView) activity.findViewById(R.id.cvInvoice)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.GREEN, ((TextView) activity.findViewById(R.id.txt_name)).getCurrentTextColor());
        assertEquals(Color.RED, activity.findViewById(R.id.img_print).getBackgroundTintList().getDefaultColor());
        ImageView logo = activity.findViewById(R.id.image_logo);
        // The logo is fetched on a background thread and set through a post. So this polls up to
        // 100 times, 50 ms apart (about 5 seconds), idling the looper each time.
        for (int n = 0; n < 100 && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() != 7; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(7, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        server.stop(0);

        // With empty colours and a relative logo URL, the print button keeps its default tint and
        // the logo gets no drawable.
        company("", "", "Gas");
        MainActivity plain = start(i -> i.getAsJsonObject("company").addProperty("logoUrl", "logo.png"));
        assertEquals(0xFF7E57C2, plain.findViewById(R.id.img_print).getBackgroundTintList().getDefaultColor());
        assertNull(((ImageView) plain.findViewById(R.id.image_logo)).getDrawable());
    }

    @Test
    public void showsLabelsAndDigitsInTheUsersLanguage() throws Exception {
        // The cast hands each pair to execSQL as the two bind arguments rather than as one value.
        for (String[] label : new String[][]{{"Invoice", "فاتورة"}, {"Name", "الاسم"}, {"Sub Total", "المجموع"}, {"Qty", "الكمية"}})
            sql("INSERT INTO language_labels (screen, language_id, label, translation) VALUES ('15', 2, ?, ?)", (Object[]) label);
        // Arabic with id 2 both selects the stored translations and converts digits: "150.0"
        // becomes "١٥٠.٠".
        language("Arabic", 2);
        MainActivity arabic = start(i -> { });
        assertEquals("فاتورة - 1001", title(arabic));
        assertEquals("الاسم", text(arabic, R.id.txt_head_name));
        // The header keeps its "  : " suffix after the translated label.
        assertEquals("المجموع  : ", text(arabic, R.id.txt_head_subtotal));
        assertEquals("١٥٠.٠", text(arabic, R.id.txt_sub_total));
        // Only the figures are converted; the "5" in the product name stays a Latin digit.
        assertEquals("Water 5L   الكمية ٢ x ٥٠.٠ = ١٠٠.٠", firstRow(arabic));

        // With "English", the test expects untranslated labels and Latin digits even though id 2
        // still has translations stored.
        language("English", 2);
        MainActivity english = start(i -> { });
        assertEquals("Invoice - 1001", title(english));
        assertEquals("150.0", text(english, R.id.txt_sub_total));

        // Arabic with id 0 matches no stored translations, so the label falls back to its key.
        language("Arabic", 0);
        assertEquals("Name", text(start(i -> { }), R.id.txt_head_name));
    }

    @Test
    public void asksForStorageThenPrintsToAPdf() throws Exception {
        // The file the print is expected to write, named from the invoice id. It is deleted first
        // so a file from an earlier run cannot pass the checks.
        File pdf = new File("/sdcard/invoice_1001.pdf");
        pdf.delete();
        MainActivity activity = start(i -> { });
        // Without the permission, the click only requests it and writes nothing.
        activity.findViewById(R.id.img_print).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PermissionConstants.STORAGE_PERMISSIONS, request.requestedPermissions);
        assertFalse(pdf.exists());

        shadowOf(app).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        // A result of 0 is PERMISSION_GRANTED for both, and printing then goes ahead with no
        // second click.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertPrinted(activity, pdf);

        pdf.delete();
        // With the permission already held, a click prints at once.
        activity.findViewById(R.id.img_print).performClick();
        assertPrinted(activity, pdf);
    }

    private static void assertPrinted(MainActivity activity, File pdf) throws Exception {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        String content = Files.readString(pdf.toPath());
        // The PDF writer records page sizes, so one page of the display's size shows the page was
        // made at screen size.
        assertTrue(content.contains("/Count 1 ") && content.contains("/MediaBox [0 0 " + dm.widthPixels + " " + dm.heightPixels + "]"));
        // Printing ends by starting a chooser that wraps a view intent for the file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());
        // Flags are compared as a whole, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY, view.getFlags());
    }
}
