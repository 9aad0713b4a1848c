/*
 * Wraps one Date, which stays null unless set by reflection, since there is no constructor or
 * setter.
 */
package com.belnono.app.models;

import java.util.Date;

public class CreatedOn {
    private Date date;

    public Date getDate() {
        return date;
    }
}
