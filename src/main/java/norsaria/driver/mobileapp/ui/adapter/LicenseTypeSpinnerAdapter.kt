/*
 * Shows each Utility.LicenseType in a spinner by its typeName, leaves the last enum constant out
 * of the list, and reports each item's typeCode as its id.
 */
package norsaria.driver.mobileapp.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import norsaria.driver.mobileapp.tsutility.Utility

class LicenseTypeSpinnerAdapter(context: Context) : ArrayAdapter<Utility.LicenseType>(context, android.R.layout.simple_spinner_dropdown_item, Utility.LicenseType.values()) {
    override fun getCount(): Int {
        // Since the count is one short, the spinner never asks for the last constant; with four
        // constants only positions 0 to 2 are shown.
        return super.getCount() - 1 // 마지막 항목은 목록에서 제외
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = getItem(position)?.typeName

        return view
    }

    override fun getItemId(position: Int): Long {
        // The id is the license type's code rather than its position, so a selected id can be used
        // directly as that code; a null item gives 0.
        return getItem(position)?.typeCode ?: 0L
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = getItem(position)?.typeName

        return view
    }

}
