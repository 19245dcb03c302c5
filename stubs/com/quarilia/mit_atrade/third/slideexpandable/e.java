// Stand-in for the bundled slide-expandable list library: SlideExpandableAdapter under its obfuscated name e.
package com.quarilia.mit_atrade.third.slideexpandable;

import android.widget.ListAdapter;

public class e extends SlideExpandableAdapter {
    public e(ListAdapter wrapped, byte unused) {
        super(wrapped, unused);
    }
}
