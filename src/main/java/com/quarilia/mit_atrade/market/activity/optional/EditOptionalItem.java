/*
 * One row of the edit list, holding a code and a display name.
 */
package com.quarilia.mit_atrade.market.activity.optional;

final class EditOptionalItem {
    public String code;
    public String name;
    final AtyEditOptional activity;

    private EditOptionalItem(AtyEditOptional activity) {
        this.activity = activity;
    }

    EditOptionalItem(AtyEditOptional activity, byte paramByte) {
        this(activity);
    }

    @Override
    public final String toString() {
        // Returns the code, which EditOptionalRemoveRunnable compares against selectedCodes.
        return this.code;
    }
}
