/*
 * Holds job search filters on top of those inherited from SearchFilter, and reports whether any
 * filter is active and how many are. hasFilters tests sixteen conditions, but getFiltersCount
 * tallies fifteen, because exFrom and exTo together count as a single filter. hasFilters is still
 * true exactly when the count is above zero. Each list-valued filter has a pair of helpers: one
 * joins the element names with ", " for display, and one joins the ids with "," for request
 * values. Both return null when the list was never set.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list.CareerLevel;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list.Currency;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list.Degree;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employement_types_list.EmploymentType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list.Salary;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class JobsSearchFilter extends SearchFilter {
    /**
     * Each String filter here counts only when it passes StringsUtil.isNullOrEmpty. The
     * single-object filters, employmentType and currency, count on any non-null value.
     */
    private String jobsFrom;
    /**
     * Industry here is the type imported from responses.industries_list. A single-type import
     * takes precedence over the same-package Industry class, so the two are not interchangeable in
     * this list.
     */
    private List<Industry> industries;
    private List<Role> jobRoles;
    private EmploymentType employmentType;
    private List<Degree> degrees;
    private String filedOfStudy;
    private List<CareerLevel> careerLevels;
    /**
     * Either bound can be set without the other. Both feed the single combined term in
     * getFiltersCount.
     */
    private String exFrom;
    private String exTo;
    /**
     * Holds Country objects from responses.countries_list. getNationalitiesNames and
     * getNationalitiesId join their names and ids.
     */
    private List<Country> nationalities;
    private String gender;
    private List<Salary> salaries;
    private Currency currency;

    public String getJobsFrom() {
        return jobsFrom;
    }

    public void setJobsFrom(String jobsFrom) {
        this.jobsFrom = jobsFrom;
    }

    public List<Industry> getIndustries() {
        return industries;
    }

    public void setIndustries(List<Industry> industries) {
        this.industries = industries;
    }

    public List<Role> getJobRoles() {
        return jobRoles;
    }

    public void setJobRoles(List<Role> jobRoles) {
        this.jobRoles = jobRoles;
    }

    public EmploymentType getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(EmploymentType employmentType) {
        this.employmentType = employmentType;
    }

    public List<Degree> getDegrees() {
        return degrees;
    }

    public void setDegrees(List<Degree> degrees) {
        this.degrees = degrees;
    }

    public String getFiledOfStudy() {
        return filedOfStudy;
    }

    public void setFiledOfStudy(String filedOfStudy) {
        this.filedOfStudy = filedOfStudy;
    }

    public List<CareerLevel> getCareerLevels() {
        return careerLevels;
    }

    public void setCareerLevels(List<CareerLevel> careerLevels) {
        this.careerLevels = careerLevels;
    }

    public String getExFrom() {
        return exFrom;
    }

    public void setExFrom(String exFrom) {
        this.exFrom = exFrom;
    }

    public String getExTo() {
        return exTo;
    }

    public void setExTo(String exTo) {
        this.exTo = exTo;
    }

    public List<Country> getNationalities() {
        return nationalities;
    }

    public void setNationalities(List<Country> nationalities) {
        this.nationalities = nationalities;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<Salary> getSalaries() {
        return salaries;
    }

    public void setSalaries(List<Salary> salaries) {
        this.salaries = salaries;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public boolean hasFilters() {
        // Each list counts only when it holds at least one element, so clearing a selection to an
        // empty list switches that filter off. The final two terms keep exFrom and exTo separate,
        // but either one alone is enough to make the result true.
        return "exact".equals(getKeywordType())
                || getCountry() != null
                || getCity() != null
                || !StringsUtil.isNullOrEmpty(jobsFrom)
                || !ListsUtil.isNullOrEmpty(getIndustries())
                || !ListsUtil.isNullOrEmpty(getJobRoles())
                || getEmploymentType() != null
                || !ListsUtil.isNullOrEmpty(getDegrees())
                || !StringsUtil.isNullOrEmpty(getFiledOfStudy())
                || !ListsUtil.isNullOrEmpty(getCareerLevels())
                || !ListsUtil.isNullOrEmpty(getNationalities())
                || !StringsUtil.isNullOrEmpty(getGender())
                || !ListsUtil.isNullOrEmpty(getSalaries())
                || getCurrency() != null
                || !StringsUtil.isNullOrEmpty(exFrom)
                || !StringsUtil.isNullOrEmpty(exTo);
    }

    @Override
    public int getFiltersCount() {
        // Example: keyword type "exact", two industries, a gender and both exFrom "2" and exTo "5"
        // give 4. The industries add one as a list, and the two bounds add one together.
        int count = 0;
        if ("exact".equals(getKeywordType())) {
            count++;
        }
        if (getCountry() != null) {
            count++;
        }
        if (getCity() != null) {
            count++;
        }
        if (!StringsUtil.isNullOrEmpty(getJobsFrom())) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getIndustries())) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getJobRoles())) {
            count++;
        }
        if (getEmploymentType() != null) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getDegrees())) {
            count++;
        }
        if (!StringsUtil.isNullOrEmpty(getFiledOfStudy())) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getCareerLevels())) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getNationalities())) {
            count++;
        }
        if (!StringsUtil.isNullOrEmpty(getGender())) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getSalaries())) {
            count++;
        }
        if (getCurrency() != null) {
            count++;
        }
        // Setting both bounds adds only one. So this count can be one lower than the number of
        // true terms in hasFilters, while still being zero only when hasFilters is false.
        if (!StringsUtil.isNullOrEmpty(exFrom) ||
                !StringsUtil.isNullOrEmpty(exTo)) {
            count++;
        }

        return count;
    }

    /**
     * Display text for the selected industries. A null list gives null, an empty list gives "",
     * and names X and Y give "X, Y".
     */
    public String getIndustriesNames() {
        String values = null;

        if (industries != null) {
            values = "";
            for (Industry industry : industries) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += industry.getName();
            }
        }

        return values;
    }

    /**
     * Industry ids joined with a bare comma, for example "2,5,8". The separator is decided by
     * whether the text built so far is empty.
     */
    public String getIndustriesIds() {
        String ids = null;
        if (industries != null) {
            ids = "";
            for (Industry industry : industries) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += industry.getId();
            }
        }

        return ids;
    }


    /**
     * Same joining rule as getIndustriesNames, applied to the Role objects in jobRoles.
     */
    public String getJobRolesNames() {
        String values = null;

        if (jobRoles != null) {
            values = "";
            for (Role role : jobRoles) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += role.getName();
            }
        }

        return values;
    }

    /**
     * Role ids joined with ",". It returns null if jobRoles is null and "" if the list is empty.
     */
    public String getJobRolesIds() {
        String ids = null;
        if (jobRoles != null) {
            ids = "";
            for (Role role : jobRoles) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += role.getId();
            }
        }

        return ids;
    }


    /**
     * Degree names joined with ", ". A single degree gives just its name with no separator.
     */
    public String getDegreesNames() {
        String values = null;

        if (degrees != null) {
            values = "";
            for (Degree degree : degrees) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += degree.getName();
            }
        }

        return values;
    }


    /**
     * Degree ids joined with ",". Each id goes through string concatenation, so numeric and text
     * ids both work.
     */
    public String getDegreesIds() {
        String ids = null;
        if (degrees != null) {
            ids = "";
            for (Degree degree : degrees) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += degree.getId();
            }
        }

        return ids;
    }

    /**
     * Career level names joined with ", ". It returns null until setCareerLevels has stored a
     * list.
     */
    public String getCareerLevelsNames() {
        String values = null;

        if (careerLevels != null) {
            values = "";
            for (CareerLevel level : careerLevels) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += level.getName();
            }
        }

        return values;
    }


    /**
     * Career level ids joined with a bare comma, in list order, for example "1,3".
     */
    public String getCareerLevelsId() {
        String ids = null;
        if (careerLevels != null) {
            ids = "";
            for (CareerLevel level : careerLevels) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += level.getId();
            }
        }

        return ids;
    }

    /**
     * Names of the selected nationality countries joined with ", ". An empty list yields "".
     */
    public String getNationalitiesNames() {
        String values = null;

        if (nationalities != null) {
            values = "";
            for (Country country : nationalities) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += country.getName();
            }
        }

        return values;
    }

    /**
     * Country ids from nationalities joined with ",". The order follows the list, so duplicates in
     * the list repeat in the output.
     */
    public String getNationalitiesId() {
        String ids = null;
        if (nationalities != null) {
            ids = "";
            for (Country country : nationalities) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += country.getId();
            }
        }

        return ids;
    }

    /**
     * Salary names joined with ", ". This is the display counterpart of getSalariesIds.
     */
    public String getSalariesNames() {
        String values = null;

        if (salaries != null) {
            values = "";
            for (Salary salary : salaries) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += salary.getName();
            }
        }

        return values;
    }

    /**
     * Salary ids joined with ",". It returns null when salaries is null, which keeps this
     * distinguishable from an empty selection.
     */
    public String getSalariesIds() {
        String ids = null;
        if (salaries != null) {
            ids = "";
            for (Salary salary : salaries) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += salary.getId();
            }
        }

        return ids;
    }


}
