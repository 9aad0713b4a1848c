/*
 * Shows one invoice, passed in as a JSON string, as a tinted on-screen document and can export
 * that screen as a PDF. onCreate loads the first stored company and, for a non-English language,
 * its translated labels. onViewReady parses the invoice with Gson and bindViews fills every card,
 * total and payment row from it. onResume then sets the toolbar title and heading labels. The
 * print button captures mainLayout into pageBitmap, which createPdf scales to the display size,
 * writes to a file named by the invoice id and hands to openPdf; if storage permission is missing,
 * EasyPermissions asks for it and onPermissionsGranted repeats the capture.
 */
package com.belnono.app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.belnono.app.activities.MainActivity;
import com.belnono.app.adapters.InvoiceItemAdapter;
import com.belnono.app.base.BaseFragment;
import com.belnono.app.base.helpers.DataManager;
import com.belnono.app.base.helpers.PermissionConstants;
import com.belnono.app.listeners.BackNavigationListener;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.local.Invoices;
import com.belnono.app.sparklingspring.R;
import com.belnono.app.util.AppUtils;
import com.belnono.app.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as its own print-button click listener, EasyPermissions result callback and back-navigation
 * listener for the host activity.
 */
public class InvoiceFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, BackNavigationListener {
    private TextView nameText, addressText, paymentText, salesText, routeText, invoiceNoText, customerInfoText, invoiceInfoText, orderText, dateText, invoiceText, destinationText, additionalText, balanceText, subTotalText, taxText, totalWithTaxText, invoiceAmountText, codText, insuranceAmountText;
    private TextView headNameText, headAddressText, headAmountText, headBalanceText, headTaxText, headTotalTaxText, headSubtotalText, headAdditionalText, headCodText, headDestinationText, insuranceHeadText;
    private ImageView logoImage;
    private LinearLayout mainLayout;
    private LinearLayout transOneLayout, transTwoLayout, transThreeLayout, routeLayout, balanceLayout, codLayout, destinationLayout, additionalLayout, insuranceLayout;
    private TextView transOneTitle, transOneAmount, transTwoTitle, transTwoAmount, transThreeTitle, transThreeAmount;
    private FloatingActionButton printButton;
    private CardView nameCard, addressCard, routeCard, salesmanCard, invoiceCard, dateCard, orderCard;
    private RecyclerView orderList;
    private InvoiceItemAdapter orderAdapter;
    private Invoices invoice;
    /**
     * Holds the capture of mainLayout; createPdf replaces it with a copy scaled to the page size.
     */
    private Bitmap pageBitmap;
    /**
     * Stays empty until loadLanguage runs; every localizeNumber call in bindViews receives it.
     */
    private String language = "";
    /**
     * Passed with the permission request; EasyPermissions hands it back through
     * onRequestPermissionsResult.
     */
    private int requestCode = 25;
    /**
     * Stays empty when the language is English or no language id is stored; AppUtils.getLabel
     * receives it either way, and applyLabels only replaces headings when it has entries.
     */
    private ArrayList<LanguageLabels> labels = new ArrayList<>();
    /**
     * Both 0 and -1 are treated as "no language selected" by loadLanguage.
     */
    private long languageId = 0;
    private Company company;
    private DataManager prefs;

    /**
     * Gives day, abbreviated month name and four-digit year joined by hyphens; with no locale
     * argument, SimpleDateFormat uses the default locale's month names, and a new formatter is
     * built on every call.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(date);
    }

    // Writes the captured invoice bitmap as a single screen-sized PDF page and opens it.
    private void createPdf() {
        // The page size comes from the screen in pixels, not from the captured view, so every
        // export has the display's dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int convertHeight = dm.heightPixels, convertWidth = dm.widthPixels;
        PdfDocument document = new PdfDocument();
        // One page, numbered 1; the whole invoice must fit on it.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // Fills the whole page with a default Paint before the capture is drawn over it.
        canvas.drawPaint(paint);
        // Scaling ignores aspect ratio: a 1080 x 3000 capture placed on a 1080 x 2200 page is
        // squeezed vertically to fit, so long invoices get shorter text.
        pageBitmap = Bitmap.createScaledBitmap(pageBitmap, convertWidth, convertHeight, true);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(pageBitmap, 0, 0, null);
        document.finishPage(page);
        // Invoice id 42 gives invoice_42.pdf; exporting the same invoice again overwrites that
        // file, because FileOutputStream truncates it.
        String targetPdf = "/sdcard/invoice_" + invoice.getId() + ".pdf";
        File filePath = new File(targetPdf);
        // try-with-resources closes the stream even when writing fails; the failure only shows a
        // toast, and the method still closes the document and calls openPdf.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
        // Releases the document's native resources; the document can't be written after this.
        document.close();
        // openPdf rebuilds the same path, so it opens whatever file is there, which after a failed
        // write may be an earlier export.
        openPdf();
    }

    /**
     * Falls back to a fixed purple when no company is loaded or its colour is empty; a non-empty
     * value must be in a form Color.parseColor accepts, such as #RRGGBB, or it throws
     * IllegalArgumentException.
     */
    private int getPrimaryColor() {
        int primary = Color.parseColor("#7E57C2");
        if (company != null && company.getColorPrimary().length() > 0)
            primary = Color.parseColor(company.getColorPrimary());
        return primary;
    }

    /**
     * Uses only the first stored company; with a null or empty list, company stays null, which
     * turns tintCard and tintText into no-ops and makes getPrimaryColor return the default.
     */
    private void loadCompany() {
        List<Company> companies = getDbHelper().getCompanies();
        if (companies != null && companies.size() > 0) {
            company = companies.get(0);
        }
    }

    /**
     * Needs prefs to exist, which is why onCreate builds the DataManager before calling this.
     * Labels load only when the language isn't English (any case), the id isn't 0 or -1 and a
     * database helper exists; otherwise the earlier list is kept.
     */
    private void loadLanguage() {
        languageId = prefs.getLanguageId(getActivity());
        language = prefs.getLanguage(getActivity());
        if (!language.equalsIgnoreCase("English")) {
            if (languageId != 0 && languageId != -1) {
                if (getDbHelper() != null) {
                    if (labels != null)
                        labels.clear();
                    // Replaces the list reference rather than filling the cleared one.
                    labels = getDbHelper().getLanguageLabels("15", languageId);
                }
            }
        }
    }

    // Renders the view into a bitmap of the given size.
    public static Bitmap captureView(View view, int w, int h) {
        // ARGB_8888 takes four bytes per pixel, so a 1080 x 3000 view needs about 13 MB; a zero
        // width or height, as before layout, makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // view.draw paints the whole laid-out view from its own origin, so rows scrolled off
        // screen are still captured as long as they fall inside w and h.
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * Stores the JSON under the key onViewReady reads, and marks the active screen as "1";
     * onDestroyView resets it to "-1".
     */
    public static InvoiceFragment newInstance(String object) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle args = new Bundle();
        AppUtils.activeScreen = "1";
        args.putString("invoiceObject", object);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the exact path createPdf writes, so the two strings must stay identical; if the
     * file is absent nothing happens.
     */
    private void openPdf() {
        File file = new File("/sdcard/invoice_" + invoice.getId() + ".pdf");
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Builds a plain file: URI pointing straight at the written path.
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                // Wrapping in a chooser lets the user pick among installed PDF viewers; when none
                // can handle the intent, the catch shows a toast instead of crashing.
                startActivity(Intent.createChooser(intent, "Open File"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void requestStoragePermission() {
        // Shows the rationale dialog with the app's strings and theme; the outcome arrives through
        // onRequestPermissionsResult, which forwards to EasyPermissions.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, PermissionConstants.STORAGE_PERMISSIONS).setRationale(R.string.permission_required).setPositiveButtonText(R.string.rationale_ask_ok).setNegativeButtonText(R.string.rationale_ask_cancel).setTheme(R.style.AlertDialogCustom).build());
    }

    /**
     * Cards use the company's primary colour; with no company or an empty colour, the layout's own
     * background is kept.
     */
    private void tintCard(CardView card) {
        if (company != null && company.getColorPrimary().length() > 0)
            card.setCardBackgroundColor(Color.parseColor(company.getColorPrimary()));
    }

    /**
     * Text uses the company's secondary text colour; with no company or an empty value, the
     * layout's colour is kept.
     */
    private void tintText(TextView text) {
        if (company != null && company.getSecondaryTextColour().length() > 0)
            text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    /**
     * Needs invoice to be parsed first and reads nested objects (order, customer, customer type,
     * deliverer, route, created-on) without null checks, so each must be present in the JSON. The
     * stored company and labels from onCreate decide tinting and which rows show.
     */
    private void bindViews(View view) {
        mainLayout = view.findViewById(R.id.main_layout);

        routeLayout = view.findViewById(R.id.ll_route);
        transOneLayout = view.findViewById(R.id.ll_trans_one);
        transTwoLayout = view.findViewById(R.id.ll_trans_two);
        transThreeLayout = view.findViewById(R.id.ll_trans_three);
        insuranceLayout = view.findViewById(R.id.ll_insurance);
        insuranceHeadText = view.findViewById(R.id.txt_head_ins);
        insuranceAmountText = view.findViewById(R.id.insurance_amount);
        balanceLayout = view.findViewById(R.id.ll_balance);
        additionalLayout = view.findViewById(R.id.ll_additional);
        destinationLayout = view.findViewById(R.id.ll_destination);
        codLayout = view.findViewById(R.id.ll_cod_amount);

        // The print button is the only view wired to onClick.
        printButton = view.findViewById(R.id.img_print);
        printButton.setOnClickListener(this);

        headNameText = view.findViewById(R.id.txt_head_name);
        headAddressText = view.findViewById(R.id.txt_head_address);
        headAmountText = view.findViewById(R.id.txt_head_amount);
        headBalanceText = view.findViewById(R.id.txt_head_balance);
        headTaxText = view.findViewById(R.id.txt_head_tax);
        headTotalTaxText = view.findViewById(R.id.txt_head_total_tax);
        headSubtotalText = view.findViewById(R.id.txt_head_subtotal);
        headAddressText = view.findViewById(R.id.txt_head_address);
        headCodText = view.findViewById(R.id.txt_head_cod);
        headDestinationText = view.findViewById(R.id.txt_head_destination);
        headAdditionalText = view.findViewById(R.id.txt_head_additional);

        nameCard = view.findViewById(R.id.cvName);
        addressCard = view.findViewById(R.id.cvAddress);
        salesmanCard = view.findViewById(R.id.cvSalesMan);
        routeCard = view.findViewById(R.id.cvRoute);
        nameText = view.findViewById(R.id.txt_name);
        addressText = view.findViewById(R.id.txt_address);
        paymentText = view.findViewById(R.id.txt_payment);
        salesText = view.findViewById(R.id.txt_sales);
        routeText = view.findViewById(R.id.txt_route);

        nameText.setText(invoice.getOrder().getCustomer().getName());
        addressText.setText(invoice.getOrder().getCustomer().getAddress());
        paymentText.setText(invoice.getOrder().getCustomer().getCustomerType().getName());
        salesText.setText(invoice.getOrder().getDeliverBy().getSalesmanName());
        // The route row is made visible first and hidden only when the route name is null, so a
        // reused view never stays hidden by mistake.
        routeLayout.setVisibility(View.VISIBLE);
        if (invoice.getOrder().getCustomer().getRoute().getName() != null) {
            routeText.setText(invoice.getOrder().getCustomer().getRoute().getName());
        } else {
            routeLayout.setVisibility(View.GONE);
        }
        tintText(nameText);
        tintText(addressText);
        tintText(paymentText);
        tintText(salesText);
        tintText(routeText);

        tintCard(nameCard);
        tintCard(addressCard);
        tintCard(salesmanCard);
        tintCard(routeCard);

        customerInfoText = view.findViewById(R.id.txt_customer_info);
        Log.d("CustomerInfo", "---------------------2: " + invoice.getAmount());
        // This block repeats the customer details as one multi-line text with fixed English
        // captions, independent of labels.
        String customerInfo = "Customer Name & ID " + invoice.getOrder().getCustomer().getName() + " | " + invoice.getOrder().getCustomer().getId() + "\n";
        customerInfo += "Customer Address : " + invoice.getOrder().getCustomer().getAddress() + "\n";
        customerInfo += "Customer Payment Terms : " + invoice.getOrder().getCustomer().getCustomerType().getName() + "\n";
        customerInfo += "Salesperson : " + invoice.getOrder().getDeliverBy().getSalesmanName() + "\n";
        customerInfo += "ROUTE : " + invoice.getOrder().getCustomer().getRoute().getName() + "\n";
        customerInfoText.setText(customerInfo);
        tintText(customerInfoText);

        invoiceCard = view.findViewById(R.id.cvInvoice);
        orderCard = view.findViewById(R.id.cvOrder);
        dateCard = view.findViewById(R.id.cvDate);

        invoiceText = view.findViewById(R.id.txt_invoice);
        invoiceNoText = view.findViewById(R.id.txt_invoice_no);
        orderText = view.findViewById(R.id.txt_order);
        dateText = view.findViewById(R.id.txt_date);

        tintText(invoiceText);
        tintText(invoiceNoText);
        tintText(orderText);
        tintText(dateText);

        tintCard(invoiceCard);
        tintCard(orderCard);
        tintCard(dateCard);

        // The invoice number is shown raw here, while invoiceText below passes the order id
        // through localizeNumber.
        invoiceNoText.setText(" " + invoice.getId());
        orderText.setText(" " + invoice.getOrder().getId());
        dateText.setText(" " + formatDate(invoice.getCreatedOn().getDate()));

        // The order id is localized but the formatted date is not; the label for "Order" comes
        // from the loaded labels.
        invoiceText.setText(AppUtils.getLabel("Order", labels) + " # " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getId()), language) + "\nDate : " + formatDate(invoice.getCreatedOn().getDate()));

        invoiceInfoText = view.findViewById(R.id.txt_invoice_info);
        String invoiceInfo = "Invoice # : " + invoice.getId() + "\n";
        invoiceInfo += "Order # : " + invoice.getOrder().getId() + "\n";
        // Uses Date.toString rather than formatDate, so this date reads differently from the other
        // two date fields.
        invoiceInfo += "Date : " + invoice.getCreatedOn().getDate() + "\n";
        invoiceInfoText.setText(invoiceInfo);
        tintText(invoiceInfoText);

        orderList = view.findViewById(R.id.rc_order_list);
        orderList.setHasFixedSize(true);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning off nested scrolling leaves scrolling to the enclosing layout instead of the
        // list.
        orderList.setNestedScrollingEnabled(false);
        // The adapter shares the same company and labels objects loaded in onCreate.
        orderAdapter = new InvoiceItemAdapter(getActivity(), invoice.getOrder().getOrderItems(), null, false, company, 3, labels);
        orderList.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();

        subTotalText = view.findViewById(R.id.txt_sub_total);
        // Sub-total is the invoice amount before tax; the tax and after-tax totals follow.
        subTotalText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getAmount()), language));
        tintText(subTotalText);

        taxText = view.findViewById(R.id.txt_tax);
        taxText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getTax_amount()), language));
        tintText(taxText);

        totalWithTaxText = view.findViewById(R.id.total_w_tax);
        totalWithTaxText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getAmount_after_tax()), language));
        tintText(totalWithTaxText);

        transOneTitle = view.findViewById(R.id.trans_one_title);
        transTwoTitle = view.findViewById(R.id.trans_two_title);
        transThreeTitle = view.findViewById(R.id.trans_three_title);
        transOneAmount = view.findViewById(R.id.trans_one);
        transTwoAmount = view.findViewById(R.id.trans_two);
        transThreeAmount = view.findViewById(R.id.trans_three);

        // Fetched once and reused in every payment row title.
        String payment = AppUtils.getLabel("Payment #", labels);
        String onText = AppUtils.getLabel("on", labels);

        // Only lists of exactly one, two or three transactions fill rows; zero or more than three
        // leave all three rows as the layout defines them. Transaction id 7 gives the title:
        // payment label, " 7", two spaces, the "on" label, two spaces, its formatted date and " :
        // ".
        if (invoice.getOrder().getTransactions().size() == 1) {
            transOneTitle.setText(payment + " " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(0).getId()), language) + "  " + onText + "  " + formatDate(invoice.getOrder().getTransactions().get(0).getCreatedOn().getDate()) + " : ");
            transOneAmount.setText("" + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(0).getAmount()), language));
            // With one transaction, its row is hidden when the amount is zero, and rows two and
            // three are hidden completely.
            if (invoice.getOrder().getTransactions().get(0).getAmount() == 0)
                transOneLayout.setVisibility(View.GONE);
            else
                transOneLayout.setVisibility(View.VISIBLE);
            transTwoTitle.setVisibility(View.GONE);
            transThreeTitle.setVisibility(View.GONE);
            transTwoAmount.setVisibility(View.GONE);
            transThreeAmount.setVisibility(View.GONE);
            transTwoLayout.setVisibility(View.GONE);
            transThreeLayout.setVisibility(View.GONE);
        }
        if (invoice.getOrder().getTransactions().size() == 2) {
            transOneTitle.setText(payment + " " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(0).getId()), language) + "  " + onText + "  " + formatDate(invoice.getOrder().getTransactions().get(0).getCreatedOn().getDate()) + " : ");
            transOneAmount.setText("" + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(0).getAmount()), language));

            transTwoTitle.setText(payment + " " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(1).getId()), language) + "  " + onText + "  " + formatDate(invoice.getOrder().getTransactions().get(1).getCreatedOn().getDate()) + " : ");
            transTwoAmount.setText("" + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(1).getAmount()), language));
            // With two transactions, only the third row's title and amount views are hidden; its
            // layout keeps its layout-file visibility.
            transThreeTitle.setVisibility(View.GONE);
            transThreeAmount.setVisibility(View.GONE);
        }
        // With three transactions every row is filled and no visibility is changed here.
        if (invoice.getOrder().getTransactions().size() == 3) {
            transOneTitle.setText(payment + " " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(0).getId()), language) + "  " + onText + "  " + formatDate(invoice.getOrder().getTransactions().get(0).getCreatedOn().getDate()) + " : ");
            transOneAmount.setText("" + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(0).getAmount()), language));

            transTwoTitle.setText(payment + " " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(1).getId()), language) + "  " + onText + "  " + formatDate(invoice.getOrder().getTransactions().get(1).getCreatedOn().getDate()) + " : ");
            transTwoAmount.setText("" + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(1).getAmount()), language));

            transThreeTitle.setText(payment + " " + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(2).getId()), language) + "  " + onText + "  " + formatDate(invoice.getOrder().getTransactions().get(2).getCreatedOn().getDate()) + " : ");
            transThreeAmount.setText("" + AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getTransactions().get(2).getAmount()), language));
        }

        tintText(transOneAmount);
        tintText(transTwoAmount);
        tintText(transThreeAmount);
        // Insurance text is tinted here, but it is filled only in the non-empty-items branch
        // below.
        tintText(insuranceAmountText);

        destinationText = view.findViewById(R.id.txt_destination);
        tintText(destinationText);

        additionalText = view.findViewById(R.id.txt_additional);
        tintText(additionalText);

        codText = view.findViewById(R.id.txt_cod);
        codText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getCod()), language));
        tintText(codText);

        // All three extra charges come from the first order item only; with no items, destination
        // and additional show a localized "0.0" and the insurance text keeps its layout value.
        if (invoice.getOrder().getOrderItems().size() > 0) {
            insuranceAmountText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getOrderItems().get(0).getDeclared_insurance_amount()), language));
            destinationText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getOrderItems().get(0).getDestination_charges()), language));
            additionalText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getOrder().getOrderItems().get(0).getAdditional_price()), language));
        } else {
            destinationText.setText(AppUtils.localizeNumber("0.0", language));
            additionalText.setText(AppUtils.localizeNumber("0.0", language));
        }

        balanceText = view.findViewById(R.id.balance_amount);
        balanceText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getInvoice_balance()), language));
        tintText(balanceText);
        // The balance row appears only for a non-zero balance, so 0.0 hides it and 12.5 or -3
        // shows it.
        if (invoice.getInvoice_balance().doubleValue() != 0)
            balanceLayout.setVisibility(View.VISIBLE);
        else
            balanceLayout.setVisibility(View.GONE);

        invoiceAmountText = view.findViewById(R.id.invoice_amount);
        // Shows the same after-tax total as totalWithTaxText, under the invoiced-amount heading.
        invoiceAmountText.setText(AppUtils.localizeNumber(String.valueOf(invoice.getAmount_after_tax()), language));
        tintText(invoiceAmountText);

        logoImage = view.findViewById(R.id.image_logo);
        // The logo URL comes from the invoice's own company, not the stored one; it loads only
        // when the URL is non-empty and contains "http", otherwise the layout's image stays.
        String imageUrl = invoice.getCompany().getLogoUrl();
        if (!imageUrl.isEmpty()) {
            if (imageUrl.contains("http")) {
                ImageLoader.load(imageUrl, R.drawable.default_image_loading, logoImage);
            }
        }
        // The stored company's type picks the visible charge rows: "Water" hides additional and
        // destination, "Retail Outlet" also hides COD, and both leave the insurance row as the
        // layout sets it. With any other type, or no company, each row follows its own value.
        if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Water")) {
            additionalLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
        } else if (company != null && company.getCompany_type().getCompany_type_name().equalsIgnoreCase("Retail Outlet")) {
            additionalLayout.setVisibility(View.GONE);
            destinationLayout.setVisibility(View.GONE);
            codLayout.setVisibility(View.GONE);
        } else {
            if (invoice.getOrder().getOrderItems().size() > 0) {
                // The insurance amount is compared as text, so only exactly "0" hides the row; any
                // other string shows it.
                if (!invoice.getOrder().getOrderItems().get(0).getDeclared_insurance_amount().equalsIgnoreCase("0")) {
                    insuranceLayout.setVisibility(View.VISIBLE);
                } else {
                    insuranceLayout.setVisibility(View.GONE);
                }
            } else {
                insuranceLayout.setVisibility(View.GONE);
            }
            if (invoice.getOrder().getOrderItems().size() > 0) {
                // Destination charges show only when the first item's value is non-zero; no items
                // hides the row.
                if (invoice.getOrder().getOrderItems().get(0).getDestination_charges() != 0) {
                    destinationLayout.setVisibility(View.VISIBLE);
                } else {
                    destinationLayout.setVisibility(View.GONE);
                }
            } else {
                destinationLayout.setVisibility(View.GONE);
            }
            if (invoice.getOrder().getOrderItems().size() > 0) {
                if (invoice.getOrder().getOrderItems().get(0).getAdditional_price() != 0) {
                    additionalLayout.setVisibility(View.VISIBLE);
                } else {
                    additionalLayout.setVisibility(View.GONE);
                }
            } else {
                additionalLayout.setVisibility(View.GONE);
            }
            // COD shows only when present and non-zero.
            if (invoice.getCod() != null && invoice.getCod().doubleValue() != 0)
                codLayout.setVisibility(View.VISIBLE);
            else
                codLayout.setVisibility(View.GONE);
        }

        // The print button takes the company primary colour, or the purple default from
        // getPrimaryColor.
        printButton.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
    }

    /**
     * Runs on every resume, so it overrides the heading title set in onViewReady. The title always
     * uses the invoice id: for id 42, the label for "Invoice" followed by " - 42".
     */
    private void applyLabels() {
        String title = AppUtils.getLabel("Invoice", labels) + " - " + invoice.getId();
        // Heading texts are replaced only when translated labels were loaded; otherwise the
        // layout's own headings stay and only the title is set.
        if (labels != null && labels.size() > 0) {
            MainActivity.setToolbarTitle(title, false);
            headNameText.setText(AppUtils.getLabel("Name", labels));
            headAddressText.setText(AppUtils.getLabel("Address", labels));
            headAmountText.setText(AppUtils.getLabel("Invoiced Amount ", labels) + "  : ");
            headBalanceText.setText(AppUtils.getLabel("Balance", labels) + "  : ");
            headTaxText.setText(AppUtils.getLabel("TAX ", labels) + "  : ");
            headTotalTaxText.setText(AppUtils.getLabel("Total After Tax", labels) + "  : ");
            headSubtotalText.setText(AppUtils.getLabel("Sub Total ", labels) + "  : ");
            headCodText.setText(AppUtils.getLabel("COD Amount", labels) + "  : ");
            headDestinationText.setText(AppUtils.getLabel("Destination Charges", labels) + "  : ");
            headAdditionalText.setText(AppUtils.getLabel("Additional Charges", labels) + "  : ");
        } else
            MainActivity.setToolbarTitle(title, false);
        // Tinting applies in both branches, so untranslated headings still take the company
        // colour.
        tintText(headAmountText);
        tintText(headBalanceText);
        tintText(headTaxText);
        tintText(headTotalTaxText);
        tintText(headSubtotalText);
        tintText(headCodText);
        tintText(headDestinationText);
        tintText(headAdditionalText);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-checks the whole storage permission set because EasyPermissions reports granted
        // permissions even when only part of the set was granted. The capture steps then mirror
        // onClick and must stay in step with it.
        if (EasyPermissions.hasPermissions(getActivity(), PermissionConstants.STORAGE_PERMISSIONS)) {
            Log.d("size", " " + mainLayout.getWidth() + "  " + mainLayout.getWidth());
            pageBitmap = captureView(mainLayout, mainLayout.getWidth(), mainLayout.getHeight());
            createPdf();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onBackNavigation() {
        // Unregisters itself from the host before triggering the activity's back handling.
        getHostActivity().setBackNavigationListener(null);
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice;
    }

    @Override
    protected void onViewReady(View view, Bundle savedState) {
        // Clears the activity title and shows the generic invoice heading until applyLabels sets
        // the numbered title in onResume.
        getActivity().setTitle("");
        MainActivity.setToolbarTitle(getString(R.string.invoice_heading), false);
        // Registers for back navigation; onBackNavigation removes this registration again.
        getHostActivity().setBackNavigationListener(this);
        Bundle bundle = getArguments();
        String object = bundle.getString("invoiceObject");
        // Without the JSON argument, the invoice stays null and no views are bound.
        if (object == null) return;
        // Gson maps JSON keys onto Invoices fields by name, so the keys must match the model's
        // field names.
        invoice = new Gson().fromJson(object, Invoices.class);
        bindViews(view);
    }

    @Override
    public void onClick(View v) {
        // Only the print button is handled. The capture uses mainLayout's current size, so it
        // needs the view to be laid out, as it is once the user can tap.
        if (v == printButton) {
            // With permission, it captures and exports at once; otherwise the same capture runs
            // later from onPermissionsGranted.
            if (EasyPermissions.hasPermissions(getActivity(), PermissionConstants.STORAGE_PERMISSIONS)) {
                Log.d("size", " " + mainLayout.getWidth() + "  " + mainLayout.getWidth());
                pageBitmap = captureView(mainLayout, mainLayout.getWidth(), mainLayout.getHeight());
                createPdf();
            } else {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the menu callback so onCreateOptionsMenu can clear the menu.
        setHasOptionsMenu(true);
        // The order matters: company first, then prefs, because loadLanguage reads prefs; all
        // three finish before the view is bound.
        loadCompany();
        prefs = new DataManager(getActivity());
        loadLanguage();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already added to the menu, so this screen shows no options.
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses the marker set in newInstance and restores the orders title for the screen
        // underneath.
        AppUtils.activeScreen = "-1";
        MainActivity.setToolbarTitle(getString(R.string.my_orders), false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the title and headings each time the fragment comes back into view.
        applyLabels();
    }
}
