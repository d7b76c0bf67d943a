/*
 * Converts in both directions, for jobs and for courses, between the search filters the user
 * builds and the alert criteria objects. The two convertTo...Criteria methods flatten a filter:
 * selected objects become their ids, multi-choice fields take the id strings the filter itself
 * provides, and unset values are skipped. The two convertTo...Filter methods rebuild a filter from
 * criteria. They create id-plus-name objects and split comma-separated id lists and "@@"-separated
 * name lists pairwise into object lists. All methods are static and return null for null input.
 */
package com.elvedex.jobzellapp.app_helper.business_helper.controllers;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.CourseAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.CoursesSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobAlertCriteria;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.JobsSearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.SearchFilter;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.career_level_list.CareerLevel;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.cities_list.City;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.countries_list.Country;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_certifications_list.Certification;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_designed_for_list.DesignedFor;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list.CourseField;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_prices_list.CoursePrice;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list.CourseType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.currencies_list.Currency;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.degree_list.Degree;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.employement_types_list.EmploymentType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.industries_list.Industry;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.job_roles_list.Role;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list.LanguageObject;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.salaries_list.Salary;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAlertController {

    /**
     * Returns null both for a null filter and for any SearchFilter that is not a JobsSearchFilter,
     * so passing a course filter here yields null rather than a cast error.
     */
    public static JobAlertCriteria convertToJobCriteria(SearchFilter searchFilter) {
        if (searchFilter == null) {
            return null;
        } else if (searchFilter instanceof JobsSearchFilter) {

            JobsSearchFilter jobFilter = (JobsSearchFilter) searchFilter;

            JobAlertCriteria criteria = new JobAlertCriteria();
            // Every field is copied only when set. Null or empty strings and null objects are
            // skipped, so that criteria field keeps whatever value a new JobAlertCriteria starts
            // with. The filter's jobsFrom is stored as the criteria's filterSearch.
            if (!StringsUtil.isNullOrEmpty(jobFilter.getJobsFrom()))
                criteria.setFilterSearch(jobFilter.getJobsFrom());

            if (!StringsUtil.isNullOrEmpty(jobFilter.getKeywordType()))
                criteria.setKeywordtype(jobFilter.getKeywordType());

            // Single-choice selections are reduced to their id alone. Their names are not written
            // here, so convertToJobFilter recovers names only if the criteria already carries
            // them.
            if (jobFilter.getCountry() != null)
                criteria.setCountry(jobFilter.getCountry().getId());
            if (jobFilter.getCity() != null)
                criteria.setCity(jobFilter.getCity().getId());
            if (jobFilter.getEmploymentType() != null)
                criteria.setEmployment_type(jobFilter.getEmploymentType().getId());
            // Field of study is checked only for null, unlike the string fields around it, so any
            // non-null value the filter holds is copied as it is.
            if (jobFilter.getFiledOfStudy() != null)
                criteria.setField_study(jobFilter.getFiledOfStudy());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getExFrom()))
                criteria.setExperience_from(jobFilter.getExFrom());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getExTo()))
                criteria.setExperience_to(jobFilter.getExTo());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getGender()))
                criteria.setGender(jobFilter.getGender());
            if (jobFilter.getCurrency() != null)
                criteria.setCurrency(jobFilter.getCurrency().getId());
            // Multi-choice fields come from the filter's own id-string getters. The reverse
            // conversion splits these strings on commas, so both sides must agree on that
            // separator.
            if (!StringsUtil.isNullOrEmpty(jobFilter.getIndustriesIds()))
                criteria.setIndustry_input(jobFilter.getIndustriesIds());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getNationalitiesId()))
                criteria.setNationality(jobFilter.getNationalitiesId());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getDegreesIds()))
                criteria.setDegree(jobFilter.getDegreesIds());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getCareerLevelsId()))
                criteria.setCareerlevel(jobFilter.getCareerLevelsId());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getSalariesIds()))
                criteria.setSalary(jobFilter.getSalariesIds());
            if (!StringsUtil.isNullOrEmpty(jobFilter.getJobRolesIds()))
                criteria.setJob_role_input(jobFilter.getJobRolesIds());
            return criteria;

        }
        return null;

    }

    /**
     * Same contract as convertToJobCriteria: null for null input or for a filter that is not a
     * CoursesSearchFilter.
     */
    public static CourseAlertCriteria convertToCourseCriteria(SearchFilter searchFilter) {
        if (searchFilter == null) {
            return null;
        } else if (searchFilter instanceof CoursesSearchFilter) {

            CoursesSearchFilter courseFilter = (CoursesSearchFilter) searchFilter;

            CourseAlertCriteria criteria = new CourseAlertCriteria();
            // Strings are copied only when non-empty and objects only when non-null. Single
            // choices are reduced to their ids, and the filter's coursesFrom becomes the
            // criteria's filterSearch.
            if (!StringsUtil.isNullOrEmpty(courseFilter.getKeywordType()))
                criteria.setKeywordtype(courseFilter.getKeywordType());
            if (courseFilter.getCountry() != null)
                criteria.setCountry(courseFilter.getCountry().getId());
            if (courseFilter.getCity() != null)
                criteria.setCity(courseFilter.getCity().getId());
            if (!StringsUtil.isNullOrEmpty(courseFilter.getCoursesFrom()))
                criteria.setFilterSearch(courseFilter.getCoursesFrom());
            if (!StringsUtil.isNullOrEmpty(courseFilter.getProvider()))
                criteria.setProvider_name(courseFilter.getProvider());
            if (courseFilter.getLanguage() != null)
                criteria.setLanguage(courseFilter.getLanguage().getId());
            if (courseFilter.getCertification() != null)
                criteria.setAccrediated_certified(courseFilter.getCertification().getId());
            if (courseFilter.getDesignedFor() != null)
                criteria.setDesigned_for(courseFilter.getDesignedFor().getId());
            if (courseFilter.getPrice() != null)
                criteria.setPrice_type(courseFilter.getPrice().getId());

            // Special offer is the one field written unconditionally, by string concatenation, so
            // a set flag is stored as "true". convertToCourseFilter turns it back into a boolean
            // by comparing it with "true" regardless of case.
            criteria.setSpecial_offer(courseFilter.isSpecialOffer() + "");
            if (!StringsUtil.isNullOrEmpty(courseFilter.getTypesIds()))
                criteria.setCourse_type_input(courseFilter.getTypesIds());
            if (!StringsUtil.isNullOrEmpty(courseFilter.getFieldsIds()))
                criteria.setCourse_field_input(courseFilter.getFieldsIds());

            return criteria;

        }
        return null;
    }

    /**
     * Rebuilds a JobsSearchFilter from alert criteria. Plain strings are copied directly, while
     * object and list fields are set only when their id text is non-empty.
     */
    public static JobsSearchFilter convertToJobFilter(JobAlertCriteria jobAlertCriteria) {
        if (jobAlertCriteria == null) return null;

        JobsSearchFilter filter = new JobsSearchFilter();
        // These strings are copied without checks, so null or empty values in the criteria are
        // passed straight into the new filter. filterSearch maps back to jobsFrom, mirroring
        // convertToJobCriteria.
        filter.setJobsFrom(jobAlertCriteria.getFilterSearch());
        filter.setKeywordType(jobAlertCriteria.getKeywordtype());
        filter.setFiledOfStudy(jobAlertCriteria.getField_study());
        filter.setExFrom(jobAlertCriteria.getExperience_from());
        filter.setExTo(jobAlertCriteria.getExperience_to());
        filter.setGender(jobAlertCriteria.getGender());

        // A single-choice object is rebuilt from the stored id plus the stored name, and a missing
        // name becomes an empty string instead of null. Example: country "5" with no country name
        // gives a Country with id "5" and name "".
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCountry())) {
            Country country = new Country();
            country.setId(jobAlertCriteria.getCountry());
            if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCountry_name())) {
                country.setName(jobAlertCriteria.getCountry_name());
            } else country.setName("");
            filter.setCountry(country);
        }

        // City follows the same id-plus-name rule as country.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCity())) {
            City city = new City();
            city.setId(jobAlertCriteria.getCity());
            if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCity_name())) {
                city.setName(jobAlertCriteria.getCity_name());
            } else city.setName("");

            filter.setCity(city);
        }

        // Employment type is rebuilt the same way, with "" when its name is absent.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getEmployment_type())) {
            EmploymentType employmentType = new EmploymentType();
            employmentType.setId(jobAlertCriteria.getEmployment_type());
            if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getEmployment_type_name())) {
                employmentType.setName(jobAlertCriteria.getEmployment_type_name());
            } else employmentType.setName("");

            filter.setEmploymentType(employmentType);
        }

        // Currency is rebuilt the same way; only the id decides whether it is set at all.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCurrency())) {
            Currency currency = new Currency();
            currency.setId(jobAlertCriteria.getCurrency());
            if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCurrency_name())) {
                currency.setName(jobAlertCriteria.getCurrency_name());

            } else currency.setName("");
            filter.setCurrency(currency);
        }

        // Multi-choice lists pair the i-th comma-separated id with the i-th "@@"-separated name.
        // Example: ids "3,7" and names "IT@@Banking" give Industry (3, IT) and Industry (7,
        // Banking). With names "IT" only, index 1 is out of range, the catch sets that name to "",
        // and the entry is still added. String.split drops trailing empty pieces, so "3,7," still
        // gives two ids.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getIndustry_input())) {
            List<Industry> list = new ArrayList<>();

            String[] ids = jobAlertCriteria.getIndustry_input().split(",");
            String[] names = jobAlertCriteria.getIndustry_input_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                Industry industry = new Industry();
                industry.setId(id);

                // Catching here keeps one missing name from aborting the whole conversion: the
                // stack trace is printed, and the object keeps its id with an empty name.
                try {
                    industry.setName(names[i]);
                } catch (Exception e) {
                    industry.setName("");
                    e.printStackTrace();
                }

                list.add(industry);
            }
            filter.setIndustries(list);
        }

        // Nationalities are rebuilt as Country objects with the same id/name pairing as
        // industries. The list length follows the ids, not the names.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getNationality())) {
            List<Country> list = new ArrayList<>();

            String[] ids = jobAlertCriteria.getNationality().split(",");
            String[] names = jobAlertCriteria.getNationality_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                Country c = new Country();
                c.setId(id);

                try {
                    c.setName(names[i]);
                } catch (Exception e) {
                    c.setName("");
                    e.printStackTrace();
                }
                list.add(c);
            }

            filter.setNationalities(list);
        }

        // Degrees use the same pairing. Surplus names beyond the id count are simply never read.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getDegree())) {
            List<Degree> list = new ArrayList<>();

            String[] ids = jobAlertCriteria.getDegree().split(",");
            String[] names = jobAlertCriteria.getDegree_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                Degree degree = new Degree();
                degree.setId(id);

                try {
                    degree.setName(names[i]);
                } catch (Exception e) {
                    degree.setName("");
                    e.printStackTrace();
                }

                list.add(degree);
            }

            filter.setDegrees(list);
        }

        // Career levels use the same pairing, with "" for any name index past the end of the names
        // array.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getCareerlevel())) {
            List<CareerLevel> list = new ArrayList<>();

            String[] ids = jobAlertCriteria.getCareerlevel().split(",");
            String[] names = jobAlertCriteria.getCareerlevel_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                CareerLevel careerLevel = new CareerLevel();
                careerLevel.setId(id);

                try {
                    careerLevel.setName(names[i]);
                } catch (Exception e) {
                    careerLevel.setName("");
                    e.printStackTrace();
                }

                list.add(careerLevel);
            }

            filter.setCareerLevels(list);
        }

        // Salaries use the same pairing of comma ids with "@@" names.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getSalary())) {
            List<Salary> list = new ArrayList<>();

            String[] ids = jobAlertCriteria.getSalary().split(",");
            String[] names = jobAlertCriteria.getSalary_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                Salary salary = new Salary();
                salary.setId(id);

                try {
                    salary.setName(names[i]);
                } catch (Exception e) {
                    salary.setName("");
                    e.printStackTrace();
                }

                list.add(salary);
            }

            filter.setSalaries(list);
        }

        // Job roles use the same pairing and end up in the filter's job roles list.
        if (!StringsUtil.isNullOrEmpty(jobAlertCriteria.getJob_role_input())) {
            List<Role> list = new ArrayList<>();

            String[] ids = jobAlertCriteria.getJob_role_input().split(",");
            String[] names = jobAlertCriteria.getJob_role_input_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                Role role = new Role();
                role.setId(id);

                try {
                    role.setName(names[i]);
                } catch (Exception e) {
                    role.setName("");
                    e.printStackTrace();
                }

                list.add(role);
            }

            filter.setJobRoles(list);
        }


        // Any object or list field whose criteria id was null or empty stays as a new
        // JobsSearchFilter leaves it.
        return filter;
    }

    /**
     * Rebuilds a CoursesSearchFilter from course alert criteria. Source, keyword type and provider
     * are copied without checks, and the other fields are set only when their id text is
     * non-empty.
     */
    public static CoursesSearchFilter convertToCourseFilter(CourseAlertCriteria courseAlertCriteria) {
        if (courseAlertCriteria == null) return null;

        CoursesSearchFilter filter = new CoursesSearchFilter();
        filter.setCoursesFrom(courseAlertCriteria.getFilterSearch());
        filter.setKeywordType(courseAlertCriteria.getKeywordtype());
        filter.setProvider(courseAlertCriteria.getProvider_name());

        // Country and city are rebuilt as id-plus-name objects, with "" standing in for a missing
        // name.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getCountry())) {
            Country country = new Country();
            country.setId(courseAlertCriteria.getCountry());
            if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getCountry_name())) {
                country.setName(courseAlertCriteria.getCountry_name());
            } else country.setName("");
            filter.setCountry(country);
        }

        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getCity())) {
            City city = new City();
            city.setId(courseAlertCriteria.getCity());
            if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getCity_name())) {
                city.setName(courseAlertCriteria.getCity_name());
            } else city.setName("");

            filter.setCity(city);
        }

        // Language follows the same rule and becomes a LanguageObject carrying the stored id and
        // name.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getLanguage())) {
            LanguageObject language = new LanguageObject();
            language.setId(courseAlertCriteria.getLanguage());
            if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getLanguage_name())) {
                language.setName(courseAlertCriteria.getLanguage_name());
            } else language.setName("");

            filter.setLanguage(language);
        }

        // The accreditation id and name become a Certification object, with "" when the name is
        // absent.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getAccrediated_certified())) {
            Certification certification = new Certification();
            certification.setId(courseAlertCriteria.getAccrediated_certified());
            if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getAccrediated_certified_name())) {
                certification.setName(courseAlertCriteria.getAccrediated_certified_name());
            } else certification.setName("");
            filter.setCertification(certification);
        }

        // DesignedFor is rebuilt the same way from its id and optional name.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getDesigned_for())) {
            DesignedFor designedFor = new DesignedFor();
            designedFor.setId(courseAlertCriteria.getDesigned_for());
            if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getDesigned_for_name())) {
                designedFor.setName(courseAlertCriteria.getDesigned_for_name());
            } else designedFor.setName("");

            filter.setDesignedFor(designedFor);
        }

        // The price type becomes a CoursePrice, using the same id-plus-name rule.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getPrice_type())) {
            CoursePrice price = new CoursePrice();
            price.setId(courseAlertCriteria.getPrice_type());
            if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getPrice_type_name())) {
                price.setName(courseAlertCriteria.getPrice_type_name());
            } else price.setName("");

            filter.setPrice(price);
        }

        // Special offer is set only when the stored text is non-empty. "true" in any letter case
        // gives true; any other text, such as "false" or "yes", gives false. Null or empty leaves
        // the flag as the new filter holds it.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getSpecial_offer())) {
            if (courseAlertCriteria.getSpecial_offer().equalsIgnoreCase("true"))
                filter.setSpecialOffer(true);
            else filter.setSpecialOffer(false);
        }

        // Course types pair the comma-separated ids with the "@@"-separated names by index. A
        // missing name falls back to "" through the catch, and the id is kept.
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getCourse_type_input())) {
            List<CourseType> list = new ArrayList<>();

            String[] ids = courseAlertCriteria.getCourse_type_input().split(",");
            String[] names = courseAlertCriteria.getCourse_type_input_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String ccId = ids[i];
                CourseType courseType = new CourseType();
                courseType.setId(ccId);

                try {
                    courseType.setName(names[i]);
                } catch (Exception e) {
                    courseType.setName("");
                    e.printStackTrace();
                }

                list.add(courseType);
            }

            filter.setTypes(list);
        }

        // Course fields use the same pairing. Example: ids "1,2" and names "Design" give (1,
        // Design) and (2, "").
        if (!StringsUtil.isNullOrEmpty(courseAlertCriteria.getCourse_field_input())) {
            List<CourseField> list = new ArrayList<>();

            String[] ids = courseAlertCriteria.getCourse_field_input().split(",");
            String[] names = courseAlertCriteria.getCourse_field_input_name().split("@@");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                CourseField courseField = new CourseField();
                courseField.setId(id);

                try {
                    courseField.setName(names[i]);
                } catch (Exception e) {
                    courseField.setName("");
                    e.printStackTrace();
                }

                list.add(courseField);
            }

            filter.setFields(list);
        }


        // Fields whose criteria id was null or empty remain unset on the returned filter.
        return filter;
    }
}
