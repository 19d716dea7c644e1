/*
 * Serializable set of search settings passed to the paged lists. AdvanceSearchPagerAdapter stores
 * one per page under "data" and uses its name as the page title. CompanyFragment reads the title
 * and the category, subcategory, country and state ids as request filters. Every field starts null
 * and is set separately.
 */
package com.calrerix.model;

import java.io.File;
import java.io.Serializable;

public class GeneralModel implements Serializable {
    private String id;
    private String name;
    /**
     * Holds a java.io.File, even though its accessors are named getUri and setUri.
     */
    private File uri;
    /**
     * Write-only: company_id has no getter.
     */
    private String company_id;
    private String title;
    private String categoryID;
    private String subcategoryID;
    private String countryID;
    private String stateID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public File getUri() {
        return uri;
    }

    public void setUri(File uri) {
        this.uri = uri;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getSubcategoryID() {
        return subcategoryID;
    }

    public void setSubcategoryID(String subcategoryID) {
        this.subcategoryID = subcategoryID;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getStateID() {
        return stateID;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }
}
