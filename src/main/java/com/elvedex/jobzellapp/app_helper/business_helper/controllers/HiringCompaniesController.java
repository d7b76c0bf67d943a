/*
 * Wraps a HiringCompanies response and reads or changes the checked flag on its companies in
 * place. getCheckedCompanies collects the flagged companies, and unCheckCompanies clears flags by
 * company id. Both walk the same list held by the wrapped object, so a clear shows up in the next
 * collect.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.controllers;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies.Company;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.hiring_companies.HiringCompanies;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HiringCompaniesController implements Serializable {

    private HiringCompanies hiringCompanies;


    public HiringCompaniesController(HiringCompanies hiringCompanies) {
        this.hiringCompanies = hiringCompanies;
    }


    /**
     * Builds a new list in the source order, and it is empty when no company is checked.
     */
    public List<Company> getCheckedCompanies() {

        List<Company> list = new ArrayList<>();

        for (Company c : hiringCompanies.getCompanies()) {
            if (c.isChecked()) {
                list.add(c);
            }
        }

        return list;

    }

    /**
     * A null list does nothing. For each id, the inner loop stops at the first company with that
     * id, and ids with no match are ignored.
     */
    public void unCheckCompanies(List<String> list) {

        if (list != null) {

            for (int i = 0; i < list.size(); i++) {

                for (int x = 0; x < hiringCompanies.getCompanies().size(); x++) {

                    if (hiringCompanies.getCompanies().get(x).getId().equals(list.get(i))) {
                        hiringCompanies.getCompanies().get(x).setChecked(false);
                        break;
                    }
                }
            }
        }
    }
}
