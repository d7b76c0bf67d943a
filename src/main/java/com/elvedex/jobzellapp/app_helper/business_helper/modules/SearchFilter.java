/*
 * Abstract, serializable base for search filters. It stores the keyword type, country and city
 * that every subclass shares, and leaves hasFilters and getFiltersCount for each subclass to
 * define. PeopleSearchFilter, for example, counts an exact keyword type, a country and a city
 * among its filters.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;

import java.io.Serializable;

public abstract class SearchFilter implements Serializable {

  public static final String KW_TYPE_EXACT = "exact";
  /**
   * KW_TYPE_ANY and FILTER_SEARCH_ANY hold the same text, so comparing a value against one also
   * matches the other.
   */
  public static final String KW_TYPE_ANY = "any";

  public static final String FILTER_SEARCH_WEB = "web";
  public static final String FILTER_SEARCH_PORTAL = "portal";
  public static final String FILTER_SEARCH_ANY = "any";

  private String keywordType;
  private Country country;
  private City city;

  public String getKeywordType() {
    return keywordType;
  }

  public void setKeywordType(String keywordType) {
    this.keywordType = keywordType;
  }

  public Country getCountry() {
    return country;
  }

  public void setCountry(Country country) {
    this.country = country;
  }

  public City getCity() {
    return city;
  }

  public void setCity(City city) {
    this.city = city;
  }

  public abstract boolean hasFilters();

  public abstract int getFiltersCount();
}
