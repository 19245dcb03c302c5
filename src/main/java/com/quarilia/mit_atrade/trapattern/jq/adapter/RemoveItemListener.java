/*
 * Deletes one suggestion when its row's delete button is clicked, removing it from the visible
 * items, from history and from the stored comma-separated string.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.view.View;

import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;

import java.util.ArrayList;

final class RemoveItemListener
        implements View.OnClickListener
{
    final int position;
    final AutoCompleteAdapter adapter;

    RemoveItemListener(AutoCompleteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        String text = (String)adapter.items.remove(position);
        // Only the first equal entry leaves history, while the rebuild below drops every stored
        // copy.
        adapter.history.remove(text);
        // rebuild the stored comma-separated history without the removed entry
        ArrayList list = new ArrayList();
        String historyString = PreferenceUtil.getString(adapter.context, adapter.storageKey);
        for (String item : historyString.split(",")) {
            if (!(item.equals(text)))
                list.add(item);
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < list.size(); ++i) {
            sb.append((String)list.get(i) + ",");
        }
        // Drops the trailing comma: removing "b" from stored "a,b,c" builds "a,c," and saves
        // "a,c". Removing the only entry saves an empty string.
        historyString = sb.toString();
        PreferenceUtil.putString(adapter.context, adapter.storageKey,
                sb.length() > 0 ? historyString.substring(0, sb.length() - 1) : historyString);

        adapter.notifyDataSetChanged();
    }
}
