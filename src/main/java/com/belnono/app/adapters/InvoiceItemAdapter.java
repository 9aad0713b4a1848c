/*
 * Binds order items to a list of single TextView rows. Each row joins the product name, the
 * translated "Qty" label and the quantity, price and amount figures. Digits are localized for the
 * stored language, and a row takes the company's secondary text colour when one is set.
 */
package com.belnono.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnono.app.base.helpers.DataManager;
import com.belnono.app.models.Company;
import com.belnono.app.models.LanguageLabels;
import com.belnono.app.models.OrderItem;
import com.belnono.app.sparklingspring.R;
import com.belnono.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

// One row per order item: product name, quantity, price and amount.
public class InvoiceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<OrderItem> items;
    private final Company company;
    private final ArrayList<LanguageLabels> labels;
    private final String language;

    /**
     * context, listener, editable and mode are not kept. The language is read from context once,
     * so a later language change needs a new adapter.
     */
    public InvoiceItemAdapter(Context context, List<OrderItem> items, View.OnClickListener listener, boolean editable, Company company, int mode, ArrayList<LanguageLabels> labels) {
        this.items = items;
        this.company = company;
        this.labels = labels;
        this.language = new DataManager(context).getLanguage(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        // Only the figures go through localizeNumber, so the product name and label keep their own
        // characters. Example: quantity 2, price 50.0 and amount 100.0 give "Water 5L   Qty 2 x
        // 50.0 = 100.0".
        text.setText(item.getProduct_name() + "   " + AppUtils.getLabel("Qty", labels) + " " + AppUtils.localizeNumber(item.getQuantity() + " x " + item.getPrice() + " = " + item.getAmount(), language));
        // An empty colour keeps the layout's own text colour. A non-empty value must be a form
        // Color.parseColor accepts, such as "#00FF00", or it throws IllegalArgumentException.
        if (company != null && company.getSecondaryTextColour().length() > 0)
            text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
