/*
 * Describes one template as a serializable record: naming and author details, a folder name, a
 * list of widgets, a size, a version code, and background and thumbnail imagery. Apart from the
 * empty constructor, only the three-argument form sets anything. Everything else is filled through
 * setters, with no checks.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;
import java.util.List;

public class Template implements Serializable {

    /**
     * thumbnail is an Integer while imageThumbnail is a String; the class keeps both and never
     * derives one from the other.
     */
    Integer thumbnail;
    Boolean status;
    String nameTemplate;
    String date;
    String nameCompany;
    String email;
    String nameFolder;
    String description;
    /**
     * Serializing a Template also serializes this list. The list and every Widget in it must
     * therefore be serializable at run time, or writing the object throws
     * NotSerializableException.
     */
    List<Widget> widgets;
    /**
     * Size of the template folder in bytes. The field keeps the spelling "lenght", its name in
     * data.json.
     */
    Long lenght;
    Integer versionCode;
    Integer colorBackground;
    String imageBackground;
    String imageThumbnail;

    public Template() {
    }

    /**
     * The parameters come in the order name, thumbnail, status, which differs from the field
     * order. Every other field stays null.
     */
    public Template(String nameTemplate, Integer thumbnail, Boolean status) {
        this.nameTemplate = nameTemplate;
        this.status = status;
        this.thumbnail = thumbnail;
    }

    public String getNameTemplate() {
        return nameTemplate;
    }

    public void setNameTemplate(String nameTemplate) {
        this.nameTemplate = nameTemplate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNameCompany() {
        return nameCompany;
    }

    public void setNameCompany(String nameCompany) {
        this.nameCompany = nameCompany;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it show up in this object.
     */
    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public void setNameFolder(String nameFolder) {
        this.nameFolder = nameFolder;
    }

    /**
     * The accessor pair uses the spelling "length" while the field keeps "lenght", so code in this
     * package that reaches the field directly must use the field's spelling.
     */
    public Long getLength() {
        return lenght;
    }

    public void setLength(Long length) {
        this.lenght = length;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public Integer getColorBackground() {
        return colorBackground;
    }

    public void setColorBackground(Integer colorBackground) {
        this.colorBackground = colorBackground;
    }

    public String getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(String imageBackground) {
        this.imageBackground = imageBackground;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public Integer getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Integer thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
