/*
 * Holds one vars object behind a getter and setter. The object is null until setVars stores one.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

public class JobDetailsResponseData {
    private vars vars;

    public vars getVars() {
        return vars;
    }

    public void setVars(vars vars) {
        this.vars = vars;
    }
}
