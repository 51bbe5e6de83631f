/*
 * Gathers the settings of every widget type into one flat class, most of them with a getter and
 * setter pair. Numeric, colour and flag settings are boxed, so an unset one stays null, while id,
 * order, status and drawableId are primitives whose unset value is 0 or false. The four-argument
 * constructor builds an entry of the add list and the empty one a blank widget. Images, products
 * and sign-in options are nested as lists of their own DTOs.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a template's login page. Saved with Gson into the template's data.json, so the
 * field names are its keys; a value left null is not written. Each widget type uses only its own
 * fields (colorTextInput is the text colour of text, rich text and trial link widgets).
 */
public class Widget implements Serializable {
    /**
     * id and order have setters but no getters in this class, so their values leave it only
     * through serialization.
     */
    int id;
    String name;
    /**
     * type decides which of the settings below a widget uses; nothing here checks that the others
     * stay unset.
     */
    String type;
    int order;
    /**
     * Primitives such as status default to false or 0 and, unlike the boxed settings, are written
     * to JSON even when never set.
     */
    boolean status;
    String content;
    String contentHotspot;
    /**
     * Has no setter; only the four-argument constructor gives it a value, so widgets made with the
     * empty constructor report 0.
     */
    int drawableId;
    String plainText;
    String linkText;
    String textUserInput;
    String textPasswordInput;
    String textLoginButton;
    /**
     * Names such as colorBackgroud are the data.json keys, so correcting their spelling would stop
     * saved values from loading into the renamed fields.
     */
    Integer colorBackgroud;
    Integer colorBorder;
    Integer colorTextInput;
    Integer colorTextLinkInput;
    Integer colorBackgroudInput;
    Integer colorBorderInput;
    Integer colorIcon;
    Integer colorBackgroudLogin;
    Integer colorTextLogin;
    Integer colorBorderButton;
    Integer colorBackgroudTypeLogin;
    /**
     * Margins and paddings hold one value per side; a null side means unset, which is not the same
     * as 0.
     */
    Integer marginLeft;
    Integer marginRight;
    Integer marginTop;
    Integer marginBottom;
    Integer paddingLeft;
    Integer paddingRight;
    Integer paddingTop;
    Integer paddingBottom;
    Integer radioTopLeft;
    Integer radioTopRight;
    Integer radioBottomRight;
    Integer radioBottomLeft;
    Integer border;
    Integer sizeText;
    Integer fontText;
    /**
     * Boolean settings such as italicFontText, visibleIcon and responsive have three states, and
     * unboxing an unset one, as in if (w.getResponsive()), throws NullPointerException.
     */
    Boolean italicFontText;
    Integer alignmentText;
    Integer borderInput;
    Integer borderButton;
    Boolean visibleIcon;
    Integer borderInputType;
    Integer radioInput;
    Integer typeLogin;
    Integer sizeInput;
    Integer radioLoginButton;
    Integer width;
    Integer height;
    Boolean responsive;
    Integer quality;
    String fileName;
    /**
     * Boxed Doubles, so an unset position stays null rather than 0.0, which would be a real
     * coordinate.
     */
    Double latitude;
    Double longitude;
    Double zoomLevel;
    /**
     * The three lists start null. ImageDTO, ProductDTO, SocialNetworkDTO and FieldDTO are all
     * Serializable, so Java serialization of a whole Widget works when the list objects set here
     * are serializable too.
     */
    List<ImageDTO> images;
    List<ProductDTO> products;
    List<SocialNetworkDTO> socialNetworks;

    /**
     * Leaves every boxed setting and list null and every primitive 0 or false; Gson uses it when
     * reading data.json.
     */
    public Widget() {
    }

    /** An entry of the list of widgets that can be added; drawableId is its icon. */
    public Widget(String name, String type, int drawableId, boolean status) {
        // A catalogue entry leaves id and order at 0 and every setting null.
        this.name = name;
        this.type = type;
        this.drawableId = drawableId;
        this.status = status;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Nothing here keeps order in step with the widget's position in a list; callers must set it.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns a primitive, so unlike the boxed getters below it is never null.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * content and contentHotspot are separate values with separate setters, and nothing here keeps
     * them in step.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHotspot() {
        return contentHotspot;
    }

    public void setContentHotspot(String contentHotspot) {
        this.contentHotspot = contentHotspot;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getTextUserInput() {
        return textUserInput;
    }

    public void setTextUserInput(String textUserInput) {
        this.textUserInput = textUserInput;
    }

    public String getTextPasswordInput() {
        return textPasswordInput;
    }

    public void setTextPasswordInput(String textPasswordInput) {
        this.textPasswordInput = textPasswordInput;
    }

    public String getTextLoginButton() {
        return textLoginButton;
    }

    public void setTextLoginButton(String textLoginButton) {
        this.textLoginButton = textLoginButton;
    }

    /**
     * Returns null when the colour was never set, so callers must check before unboxing to int.
     */
    public Integer getColorBackgroud() {
        return colorBackgroud;
    }

    public void setColorBackgroud(Integer colorBackgroud) {
        this.colorBackgroud = colorBackgroud;
    }

    public Integer getColorBorder() {
        return colorBorder;
    }

    public void setColorBorder(Integer colorBorder) {
        this.colorBorder = colorBorder;
    }

    public Integer getColorTextInput() {
        return colorTextInput;
    }

    public void setColorTextInput(Integer colorTextInput) {
        this.colorTextInput = colorTextInput;
    }

    public Integer getColorTextLinkInput() {
        return colorTextLinkInput;
    }

    public void setColorTextLinkInput(Integer colorTextLinkInput) {
        this.colorTextLinkInput = colorTextLinkInput;
    }

    public Integer getColorBackgroudInput() {
        return colorBackgroudInput;
    }

    public void setColorBackgroudInput(Integer colorBackgroudInput) {
        this.colorBackgroudInput = colorBackgroudInput;
    }

    public Integer getColorBorderInput() {
        return colorBorderInput;
    }

    public void setColorBorderInput(Integer colorBorderInput) {
        this.colorBorderInput = colorBorderInput;
    }

    public Integer getColorIcon() {
        return colorIcon;
    }

    public void setColorIcon(Integer colorIcon) {
        this.colorIcon = colorIcon;
    }

    public Integer getColorBackgroudLogin() {
        return colorBackgroudLogin;
    }

    public void setColorBackgroudLogin(Integer colorBackgroudLogin) {
        this.colorBackgroudLogin = colorBackgroudLogin;
    }

    public Integer getColorTextLogin() {
        return colorTextLogin;
    }

    public void setColorTextLogin(Integer colorTextLogin) {
        this.colorTextLogin = colorTextLogin;
    }

    public Integer getColorBorderButton() {
        return colorBorderButton;
    }

    public void setColorBorderButton(Integer colorBorderButton) {
        this.colorBorderButton = colorBorderButton;
    }

    public Integer getColorBackgroudTypeLogin() {
        return colorBackgroudTypeLogin;
    }

    public void setColorBackgroudTypeLogin(Integer colorBackgroudTypeLogin) {
        this.colorBackgroudTypeLogin = colorBackgroudTypeLogin;
    }

    public Integer getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(Integer marginLeft) {
        this.marginLeft = marginLeft;
    }

    public Integer getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(Integer marginRight) {
        this.marginRight = marginRight;
    }

    public Integer getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(Integer marginTop) {
        this.marginTop = marginTop;
    }

    public Integer getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(Integer marginBottom) {
        this.marginBottom = marginBottom;
    }

    public Integer getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(Integer paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public Integer getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(Integer paddingRight) {
        this.paddingRight = paddingRight;
    }

    public Integer getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(Integer paddingTop) {
        this.paddingTop = paddingTop;
    }

    public Integer getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(Integer paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public Integer getRadioTopLeft() {
        return radioTopLeft;
    }

    public void setRadioTopLeft(Integer radioTopLeft) {
        this.radioTopLeft = radioTopLeft;
    }

    public Integer getRadioTopRight() {
        return radioTopRight;
    }

    public void setRadioTopRight(Integer radioTopRight) {
        this.radioTopRight = radioTopRight;
    }

    public Integer getRadioBottomRight() {
        return radioBottomRight;
    }

    public void setRadioBottomRight(Integer radioBottomRight) {
        this.radioBottomRight = radioBottomRight;
    }

    public Integer getRadioBottomLeft() {
        return radioBottomLeft;
    }

    public void setRadioBottomLeft(Integer radioBottomLeft) {
        this.radioBottomLeft = radioBottomLeft;
    }

    public Integer getBorder() {
        return border;
    }

    public void setBorder(Integer border) {
        this.border = border;
    }

    public Integer getSizeText() {
        return sizeText;
    }

    public void setSizeText(Integer sizeText) {
        this.sizeText = sizeText;
    }

    public Integer getFontText() {
        return fontText;
    }

    public void setFontText(Integer fontText) {
        this.fontText = fontText;
    }

    /**
     * May return null; the three-state rule of the Boolean fields applies.
     */
    public Boolean getItalicFontText() {
        return italicFontText;
    }

    public void setItalicFontText(Boolean italicFontText) {
        this.italicFontText = italicFontText;
    }

    public Integer getAlignmentText() {
        return alignmentText;
    }

    public void setAlignmentText(Integer alignmentText) {
        this.alignmentText = alignmentText;
    }

    public Integer getBorderInput() {
        return borderInput;
    }

    public void setBorderInput(Integer borderInput) {
        this.borderInput = borderInput;
    }

    public Integer getBorderButton() {
        return borderButton;
    }

    public void setBorderButton(Integer borderButton) {
        this.borderButton = borderButton;
    }

    public Boolean getVisibleIcon() {
        return visibleIcon;
    }

    public void setVisibleIcon(Boolean visibleIcon) {
        this.visibleIcon = visibleIcon;
    }

    public Integer getBorderInputType() {
        return borderInputType;
    }

    public void setBorderInputType(Integer borderInputType) {
        this.borderInputType = borderInputType;
    }

    public Integer getRadioInput() {
        return radioInput;
    }

    public void setRadioInput(Integer radioInput) {
        this.radioInput = radioInput;
    }

    public Integer getTypeLogin() {
        return typeLogin;
    }

    public void setTypeLogin(Integer typeLogin) {
        this.typeLogin = typeLogin;
    }

    public Integer getSizeInput() {
        return sizeInput;
    }

    public void setSizeInput(Integer sizeInput) {
        this.sizeInput = sizeInput;
    }

    public Integer getRadioLoginButton() {
        return radioLoginButton;
    }

    public void setRadioLoginButton(Integer radioLoginButton) {
        this.radioLoginButton = radioLoginButton;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Boolean getResponsive() {
        return responsive;
    }

    public void setResponsive(Boolean responsive) {
        this.responsive = responsive;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(Double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing images through it changes
     * this widget; null until setImages runs.
     */
    public List<ImageDTO> getImages() {
        return images;
    }

    /**
     * Stores the given list by reference, so later changes to that list show in this widget.
     */
    public void setImages(List<ImageDTO> images) {
        this.images = images;
    }

    public List<ProductDTO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDTO> products) {
        this.products = products;
    }

    /**
     * Null until setSocialNetworks runs, even for a widget whose type uses sign-in options.
     */
    public List<SocialNetworkDTO> getSocialNetworks() {
        return socialNetworks;
    }

    /**
     * Stores the list by reference, as setImages and setProducts do.
     */
    public void setSocialNetworks(List<SocialNetworkDTO> socialNetworks) {
        this.socialNetworks = socialNetworks;
    }
}
