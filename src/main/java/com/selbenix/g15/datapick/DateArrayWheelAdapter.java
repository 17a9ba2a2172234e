/*
 * Serves a wheel's items straight from the list the caller passes in, looked up by index, and
 * always reports a maximum item length of 60.
 */
package com.selbenix.g15.datapick;

import com.selbenix.g18.g15.datapick.DateWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DateArrayWheelAdapter implements DateWheelAdapter {

    private List<String> arrList = new ArrayList<String>();

    /**
     * Constructor
     *
     */
    public DateArrayWheelAdapter(List<String> arrList) {
        this.arrList = arrList;
    }

    public String getOneItem(int index) {
        return arrList.get(index);
    }

    public int getItemsCounts() {
        return arrList.size();
    }

    public int getMaximumLength() {
        return 60;
    }
}
