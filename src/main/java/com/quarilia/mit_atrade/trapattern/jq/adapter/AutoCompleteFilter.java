/*
 * Narrows the adapter's history for a typed keyword and publishes the result as the adapter's
 * items. A null or empty keyword yields a full copy of history. Otherwise entries are matched by
 * case-insensitive prefix, in history order, up to maxResults.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class AutoCompleteFilter extends Filter
{
    final AutoCompleteAdapter adapter;

    AutoCompleteFilter(AutoCompleteAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected final Filter.FilterResults performFiltering(CharSequence keyword)
    {
        Filter.FilterResults result = new Filter.FilterResults();
        if (keyword == null || keyword.length() == 0) {
            synchronized (adapter.lock) {
                Log.i("tag", "mOriginalValues.size=" + adapter.history.size());
                // A copy, so later edits to history do not change the published list.
                ArrayList copyHistory = new ArrayList(adapter.history);
                result.values = copyHistory;
                result.count = copyHistory.size();
            }
        }
        else {
            String prefix = keyword.toString().toLowerCase();
            int resultCount = adapter.history.size();
            ArrayList newValues = new ArrayList(resultCount);
            for (int i = 0; i < resultCount; ++i) {
                String entry = (String)adapter.history.get(i);
                if (entry.toLowerCase().startsWith(prefix)) {
                    newValues.add(entry);
                }
                // With maxResults 10 the loop stops once 10 matches are collected; if 15 of 30
                // entries start with "ab", only the first 10 are kept.
                if ((adapter.maxResults > 0) && (newValues.size() > (adapter.maxResults - 1))) {
                    break;
                }
            }
            result.values = newValues;
            result.count = newValues.size();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        this.adapter.items = ((List)results.values);
        // A result with no entries invalidates the data set instead of just reporting a change.
        if (results.count > 0)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetInvalidated();
    }
}
