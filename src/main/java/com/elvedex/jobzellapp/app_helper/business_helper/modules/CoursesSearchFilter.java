/*
 * Holds course search filters on top of the shared ones inherited from SearchFilter, and reports
 * whether any filter is active and how many are. hasFilters and getFiltersCount test the same
 * twelve conditions in the same order, and each condition adds exactly one. So hasFilters is true
 * exactly when getFiltersCount is above zero, and a new filter field must be added to both to keep
 * that true. The list helpers turn the selected types and fields into display text joined with ",
 * " and id text joined with ",".
 */
package com.elvedex.jobzellapp.app_helper.business_helper.modules;

import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_certifications_list.Certification;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_designed_for_list.DesignedFor;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_fields_list.CourseField;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_prices_list.CoursePrice;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.course_types_list.CourseType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.languages_objects_list.LanguageObject;
import com.elvedex.jobzellapp.util.others.ListsUtil;
import com.elvedex.jobzellapp.util.others.StringsUtil;

import java.util.List;

public class CoursesSearchFilter extends SearchFilter {

    /**
     * Counts as a filter only when it passes the StringsUtil.isNullOrEmpty check, so a blank value
     * set by a form does not add to the count.
     */
    private String coursesFrom;
    /**
     * A null list and an empty list both count as no filter. getTypesNames and getTypesIds still
     * tell them apart, returning null for the first and "" for the second.
     */
    private List<CourseType> types;
    private List<CourseField> fields;
    private String provider;
    private LanguageObject language;
    private Certification certification;
    private DesignedFor designedFor;
    private CoursePrice price;
    /**
     * A primitive, so it starts false and only counts once it is set to true.
     */
    private boolean specialOffer;


    public String getCoursesFrom() {
        return coursesFrom;
    }

    public void setCoursesFrom(String coursesFrom) {
        this.coursesFrom = coursesFrom;
    }

    public List<CourseType> getTypes() {
        return types;
    }

    public void setTypes(List<CourseType> types) {
        this.types = types;
    }

    public List<CourseField> getFields() {
        return fields;
    }

    public void setFields(List<CourseField> fields) {
        this.fields = fields;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public LanguageObject getLanguage() {
        return language;
    }

    public void setLanguage(LanguageObject language) {
        this.language = language;
    }

    public Certification getCertification() {
        return certification;
    }

    public void setCertification(Certification certification) {
        this.certification = certification;
    }

    public DesignedFor getDesignedFor() {
        return designedFor;
    }

    public void setDesignedFor(DesignedFor designedFor) {
        this.designedFor = designedFor;
    }

    public CoursePrice getPrice() {
        return price;
    }

    public void setPrice(CoursePrice price) {
        this.price = price;
    }

    public boolean isSpecialOffer() {
        return specialOffer;
    }

    public void setSpecialOffer(boolean specialOffer) {
        this.specialOffer = specialOffer;
    }


    @Override
    public boolean hasFilters() {
        // The keyword type counts only when it equals "exact". Because the constant is compared
        // first, a null keyword type gives false instead of throwing. Country and city count
        // whenever they are non-null, while coursesFrom and provider need a non-empty string.
        return "exact".equals(getKeywordType())
                || getCountry() != null
                || getCity() != null
                || !StringsUtil.isNullOrEmpty(coursesFrom)
                || !ListsUtil.isNullOrEmpty(getTypes())
                || !ListsUtil.isNullOrEmpty(getFields())
                || !StringsUtil.isNullOrEmpty(provider)
                || getLanguage() != null
                || getCertification() != null
                || getDesignedFor() != null
                || getPrice() != null
                || isSpecialOffer();
    }

    @Override
    public int getFiltersCount() {
        // Example: keyword type "exact", a country set and two course types selected give 3. The
        // two types add only one, since each list counts once whatever its size.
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
        if (!StringsUtil.isNullOrEmpty(coursesFrom)) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getTypes())) {
            count++;
        }
        if (!ListsUtil.isNullOrEmpty(getFields())) {
            count++;
        }
        if (!StringsUtil.isNullOrEmpty(provider)) {
            count++;
        }
        if (getLanguage() != null) {
            count++;
        }
        if (getCertification() != null) {
            count++;
        }
        if (getDesignedFor() != null) {
            count++;
        }
        if (getPrice() != null) {
            count++;
        }
        if (isSpecialOffer()) {
            count++;
        }

        return count;
    }

    public String getTypesNames() {
        // Starts as null so that a missing list stays distinguishable from an empty one, which
        // yields "". The separator goes in front of every name once the text is non-empty, so
        // names A and B give "A, B".
        String values = null;

        if (types != null) {
            values = "";
            for (CourseType type : types) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += type.getName();
            }
        }

        return values;
    }

    /**
     * Same walk as getTypesNames, but it joins ids with a bare comma, so ids 3 and 7 give "3,7".
     * Each id is appended through string concatenation, so the method works whatever type getId
     * returns.
     */
    public String getTypesIds() {
        String ids = null;
        if (types != null) {
            ids = "";
            for (CourseType type : types) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += type.getId();
            }
        }

        return ids;
    }

    /**
     * Builds the display text for the selected fields the same way getTypesNames does. It returns
     * null for a null list, "" for an empty one, and names joined with ", " otherwise.
     */
    public String getFieldsNames() {
        String values = null;

        if (fields != null) {
            values = "";
            for (CourseField field : fields) {
                if (!values.isEmpty()) {
                    values += ", ";
                }
                values += field.getName();
            }
        }

        return values;
    }

    /**
     * Comma-joined ids of the selected fields, with no spaces, for example "4,9". It returns null
     * when fields was never set.
     */
    public String getFieldsIds() {
        String ids = null;
        if (fields != null) {
            ids = "";
            for (CourseField field : fields) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += field.getId();
            }
        }

        return ids;
    }
}
