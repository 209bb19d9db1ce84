/*
 * Binds pharmacy stock entries to RecyclerView rows and filters them by text. The adapter keeps
 * the full list and a filtered view. Binding, counting and clicks all read the filtered view,
 * which starts as the same list and is replaced in publishResults. performFiltering matches the
 * query case-insensitively against the scientific name or the pharmacy name, and an empty query
 * restores the full list.
 */
package com.torverix.health.healthandcare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.torverix.health.healthandcare.DatabaseAdapter.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The drug search list: one row a pharmacy that has the drug; its filter keeps the rows whose
 * scientific name or pharmacy name holds the query.
 */
public class DrugsAdapter extends RecyclerView.Adapter<DrugsAdapter.MyViewHolder> implements Filterable {

    private final Context context;
    private final List<Contact> contactList;
    /**
     * Not final because publishResults replaces it; it is either the same object as contactList or
     * a new filtered list, and the full list is never modified here.
     */
    private List<Contact> contactListFiltered;
    private final DrugsAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, pharmacy, price;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.scientificName);
            pharmacy = (TextView) view.findViewById(R.id.pharmacyName);
            price = (TextView) view.findViewById(R.id.price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the position in the list now shown, so the tap maps
                    // to the filtered entry after a filter has changed the rows.
                    listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    public DrugsAdapter(Context context, List<Contact> contactList, DrugsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.drug_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Contact contact = contactListFiltered.get(position);
        holder.name.setText(contact.getScientificNname());
        holder.pharmacy.setText(contact.getPharmacyName());
        holder.price.setText(contact.getPrice());
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Locale.ROOT keeps lowercasing independent of the device language, e.g. the query
                // "Para" becomes "para" and matches a scientific name "Paracetamol".
                String query = charSequence.toString().toLowerCase(Locale.ROOT);
                List<Contact> filteredList = new ArrayList<>();
                // Scans the full list each time, not the previous result, so shortening a query
                // brings rows back.
                for (Contact row : contactList) {
                    if (row.getScientificNname().toLowerCase(Locale.ROOT).contains(query)
                            || row.getPharmacyName().toLowerCase(Locale.ROOT).contains(query)) {
                        filteredList.add(row);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // contains("") is true for every row, so an empty query matches all rows anyway;
                // the original list itself is returned instead of a copy.
                filterResults.values = query.isEmpty() ? contactList : filteredList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread; notifyDataSetChanged redraws every row, since the old
                // and new sets can differ anywhere.
                contactListFiltered = (List<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the host screen to receive the tapped entry.
     */
    public interface DrugsAdapterListener {
        void onContactSelected(Contact contact);
    }
}
