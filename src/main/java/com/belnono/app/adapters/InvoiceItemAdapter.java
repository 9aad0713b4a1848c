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

// One row an order item: product name, quantity, price and amount.
public class InvoiceItemAdapter extends RecyclerView.Adapter<InvoiceItemAdapter.ItemHolder> {
    private final Context context;
    private final List<OrderItem> items;
    private final Company company;
    private final ArrayList<LanguageLabels> labels;
    private final String language;

    public InvoiceItemAdapter(Context context, List<OrderItem> items, View.OnClickListener listener, boolean editable, Company company, int mode, ArrayList<LanguageLabels> labels) {
        this.context = context;
        this.items = items;
        this.company = company;
        this.labels = labels;
        this.language = new DataManager(context).getLanguage(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        OrderItem item = items.get(position);
        holder.name.setText(item.getProduct_name());
        holder.quantity.setText(AppUtils.getLabel("Qty", labels) + " " + AppUtils.localizeNumber(String.valueOf(item.getQuantity()), language));
        holder.price.setText(AppUtils.localizeNumber(String.valueOf(item.getPrice()), language));
        holder.amount.setText(AppUtils.localizeNumber(String.valueOf(item.getAmount()), language));
        if (company != null && company.getSecondaryTextColour().length() > 0)
            for (TextView text : new TextView[]{holder.name, holder.quantity, holder.price, holder.amount})
                text.setTextColor(Color.parseColor(company.getSecondaryTextColour()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name, quantity, price, amount;

        ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_item_name);
            quantity = view.findViewById(R.id.txt_item_quantity);
            price = view.findViewById(R.id.txt_item_price);
            amount = view.findViewById(R.id.txt_item_amount);
        }
    }
}
