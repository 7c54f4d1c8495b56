/*
 * What the game wants to share: title, text, an image URL, a link and a logo URL.
 */
package com.jaldavel.zeussdk.bean;

/**
 * Unlike the profile bean, every field here starts as null until its setter runs.
 */
public class MCShareInfoBean {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String logoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * logoUrl has a setter but no getter; within this class only toString reads it.
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the word null, e.g. title='null' when
        // setTitle was never called.
        return "MCShareInfoBean{title='" + title + "', text='" + text + "', imageUrl='" + imageUrl
                + "', url='" + url + "', logoUrl='" + logoUrl + "'}";
    }
}
