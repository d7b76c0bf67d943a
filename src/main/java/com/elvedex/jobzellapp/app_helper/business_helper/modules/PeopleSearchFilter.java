/*
 * Holds people-search criteria on top of the keyword type, country and city kept by SearchFilter:
 * nationality, job-role and industry lists, experience and age ranges as text bounds, and a
 * gender. The three name getters join each list's names into one comma-separated line for display.
 * hasFilters and getFiltersCount test the same nine conditions, so hasFilters is true exactly when
 * getFiltersCount is above zero. A change to one of those two methods must be mirrored in the
 * other to keep them in agreement.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class PeopleSearchFilter extends SearchFilter {

  private List<Country> nationalities;
  private List<Role> jobRoles;
  private List<Industry> industries;
  /**
   * Range bounds are kept as strings; nothing here parses or orders them, so exFrom may be set
   * without exTo and the other way round.
   */
  private String exFrom;
  private String exTo;
  private String ageFrom;
  private String ageTo;
  private String gender;

  public PeopleSearchFilter() {

  }

  public List<Country> getNationalities() {
    return nationalities;
  }

  public void setNationalities(List<Country> nationalities) {
    this.nationalities = nationalities;
  }

  public List<Role> getJobRoles() {
    return jobRoles;
  }

  public void setJobRoles(List<Role> jobRoles) {
    this.jobRoles = jobRoles;
  }

  public List<Industry> getIndustries() {
    return industries;
  }

  public void setIndustries(List<Industry> industries) {
    this.industries = industries;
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

  public String getAgeFrom() {
    return ageFrom;
  }

  public void setAgeFrom(String ageFrom) {
    this.ageFrom = ageFrom;
  }

  public String getAgeTo() {
    return ageTo;
  }

  public void setAgeTo(String ageTo) {
    this.ageTo = ageTo;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  /**
   * Returns null when the list was never set and an empty string for an empty list. For names A
   * and B it builds "A", then sees non-empty text and appends ", B", giving "A, B". The separator
   * test looks at the text built so far, so an element whose name is empty adds nothing and gets
   * no separator before it.
   */
  public String getNationalitiesNames() {
    if (nationalities != null) {
      String countryNames = "";
      for (Country nationality : nationalities) {
        if (!countryNames.isEmpty())
          countryNames += ", ";
        countryNames += nationality.getName();
      }
      return countryNames;
    }
    return null;
  }

  /**
   * Same joining rule as getNationalitiesNames, applied to jobRoles.
   */
  public String getJobRolesNames() {
    if (jobRoles != null) {
      String roleNames = "";
      for (Role jRole : jobRoles) {
        if (!roleNames.isEmpty())
          roleNames += ", ";
        roleNames += jRole.getName();
      }
      return roleNames;
    }
    return null;
  }

  /**
   * Same joining rule as getNationalitiesNames, applied to industries.
   */
  public String getIndustriesNames() {
    if (industries != null) {
      String industryNames = "";
      for (Industry industry : industries) {
        if (!industryNames.isEmpty())
          industryNames += ", ";
        industryNames += industry.getName();
      }
      return industryNames;
    }
    return null;
  }

  @Override
  public boolean hasFilters() {
    // Only the exact keyword type counts as a filter; a null or any other keyword type does not.
    return KW_TYPE_EXACT.equals(getKeywordType())
        || getCountry() != null
        || getCity() != null
        || !ListsUtil.isNullOrEmpty(nationalities)
        || !ListsUtil.isNullOrEmpty(jobRoles)
        || !ListsUtil.isNullOrEmpty(industries)
        || (!StringsUtil.isNullOrEmpty(exFrom) || !StringsUtil.isNullOrEmpty(exTo))
        || (!StringsUtil.isNullOrEmpty(ageFrom) || !StringsUtil.isNullOrEmpty(ageTo))
        || !StringsUtil.isNullOrEmpty(gender);
  }

  @Override
  public int getFiltersCount() {
    int count = 0;
    if (KW_TYPE_EXACT.equals(getKeywordType()))
      count++;
    if (getCountry() != null)
      count++;
    if (getCity() != null)
      count++;
    if (!ListsUtil.isNullOrEmpty(nationalities))
      count++;
    if (!ListsUtil.isNullOrEmpty(jobRoles))
      count++;
    if (!ListsUtil.isNullOrEmpty(industries))
      count++;
    // Either bound of a range makes it count once, so exFrom and exTo together add 1, not 2. For
    // example, exFrom "2", ageTo "40" and a gender give a count of 3.
    if (!StringsUtil.isNullOrEmpty(exFrom) || !StringsUtil.isNullOrEmpty(exTo))
      count++;
    if (!StringsUtil.isNullOrEmpty(ageFrom) || !StringsUtil.isNullOrEmpty(ageTo))
      count++;
    if (!StringsUtil.isNullOrEmpty(gender))
      count++;
    return count;
  }
}
