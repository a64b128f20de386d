/*
 * Bundles what a map marker needs: a location, responder and defibrillator flags, a note, an image
 * link and an asset type. Fields have no initializers, so location, note, image link and asset
 * type are null and every flag is false until set.
 */
package com.drarerel.responder.model;

import com.drarerel.responder.controller.utility.BitwiseAssetType;

public class MapInfo {
    /**
     * Entity storing information needed for map
     */

    private GeoPoint location;
    private boolean isResponder;
    private String additionalNote;
    private String imageLink;
    private boolean allowBuzz;
    private boolean showImage;
    private boolean productionDefib;
    private boolean haveDefib;
    private BitwiseAssetType bitwiseAssetType;

    public MapInfo() {
    }

    public boolean getResponder() {
        return isResponder;
    }

    public void setResponder(boolean responder) {
        isResponder = responder;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    public String getAdditionalNote() {
        return additionalNote;
    }

    public void setAdditionalNote(String additionalNote) {
        this.additionalNote = additionalNote;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public boolean isAllowBuzz() {
        return allowBuzz;
    }

    public void setAllowBuzz(boolean allowBuzz) {
        this.allowBuzz = allowBuzz;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isProductionDefib() {
        return productionDefib;
    }

    public void setProductionDefib(boolean productionDefib) {
        this.productionDefib = productionDefib;
    }

    public boolean isHaveDefib() {
        return haveDefib;
    }

    public void setHaveDefib(boolean haveDefib) {
        this.haveDefib = haveDefib;
    }

    public BitwiseAssetType getBitwiseAssetType() {
        return bitwiseAssetType;
    }

    /**
     * Takes a raw int and wraps it in a new BitwiseAssetType on each call, so the setter and
     * getter types differ and any earlier object is replaced rather than updated.
     */
    public void setBitwiseAssetType(int bitwiseAssetType) {
        this.bitwiseAssetType = new BitwiseAssetType(bitwiseAssetType);
    }
}
