/*
 * Helpers for spinners filled from a string-array resource. Position 0 is treated as the
 * unselected placeholder, and the last entry as the "other" choice.
 */
package com.drarerel.common.infrastructure.view.utils;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SpinnerUtils {
    public static void setItems(Spinner spinner, int arrayItemsId) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(spinner.getContext(), arrayItemsId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
    public static String selectedItem(Spinner spinner) {
        return spinner.getSelectedItem().toString();
    }
    public static boolean isSelected(Spinner spinner) {
        // Position 0 counts as nothing chosen, so a placeholder entry must sit first in the array.
        return spinner.getSelectedItemPosition() != 0;
    }
    public static boolean isOtherSelected(Spinner spinner){

        // True when the last entry is selected; with 4 items that is position 3.
        return spinner.getCount() - 1 == spinner.getSelectedItemPosition();
    }
    /**
     * Never returns null: when nothing is selected it asks for the status to be chosen, otherwise
     * it asks for further information.
     */
    public static String pleaseChoseErrorMessageIfNotSelected(Spinner spinner, String item){
        return !isSelected(spinner) ?
                String.format("Please choose the status of %s.", item ) :
                String.format("Please provide the information for %s.", item );
    }
    /**
     * Returns null when any item past position 0 is selected.
     */
    public static String pleaseSelectErrorMessageIfNotSelected(Spinner spinner, String item){
        return !isSelected(spinner) ? String.format("Please select the %s.", item ) : null;
    }
}
