/*
 * Creates and reads a version 1 SQLite database with two tables: companies and per-screen
 * translations keyed by language id. The readers turn query rows into model objects. The tests and
 * the start driver fill the tables through the writable database.
 */
package com.belnono.app.base.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnono.app.models.Company;
import com.belnono.app.models.CompanyType;
import com.belnono.app.models.LanguageLabels;

import java.util.ArrayList;

// The app's local database: the companies and the translated labels of each screen.
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "belnono.db";

    public DatabaseHelper(Context context) {
        // Version 1 goes with an empty onUpgrade, so raising the number would leave existing
        // tables as they are.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of NOT NULL DEFAULT '', a company inserted without colours reads back empty
        // strings rather than null. That is what InvoiceItemAdapter's length() check relies on.
        db.execSQL("CREATE TABLE companies (id INTEGER PRIMARY KEY, color_primary TEXT NOT NULL DEFAULT '', "
                + "secondary_text_colour TEXT NOT NULL DEFAULT '', logo_url TEXT NOT NULL DEFAULT '', company_type_name TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE language_labels (id INTEGER PRIMARY KEY, screen TEXT NOT NULL, language_id INTEGER NOT NULL, "
                + "label TEXT NOT NULL, translation TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Company> getCompanies() {
        ArrayList<Company> companies = new ArrayList<>();
        // Rows come in id order, and an empty table gives an empty list. The SELECT column order
        // must match the index reads and the Company constructor's argument order.
        // try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT color_primary, secondary_text_colour, logo_url, company_type_name FROM companies ORDER BY id", null)) {
            while (c.moveToNext())
                companies.add(new Company(c.getString(0), c.getString(1), c.getString(2), new CompanyType(c.getString(3))));
        }
        return companies;
    }

    public ArrayList<LanguageLabels> getLanguageLabels(String screen, long languageId) {
        ArrayList<LanguageLabels> labels = new ArrayList<>();
        // Both the screen and the language id must match, and the id is bound as text. Example:
        // screen "15" with id 2 returns the four rows the test inserts. Id 0 returns none, so
        // getLabel falls back to the keys.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT label, translation FROM language_labels WHERE screen = ? AND language_id = ?",
                new String[]{screen, String.valueOf(languageId)})) {
            while (c.moveToNext())
                labels.add(new LanguageLabels(c.getString(0), c.getString(1)));
        }
        return labels;
    }
}
