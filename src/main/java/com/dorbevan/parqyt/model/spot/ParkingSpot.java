/*
 * Gson-filled model of one parking spot that ties the spot package together. It holds
 * AddressDetails for the address parts, SpotAmenities under Categories, and RateCharges and
 * RateEnabled for prices and their flags. It also holds TimeWindow entries, AvailabilityRecord
 * entries under spots, and a GeoLocation plus a raw list under l. Most fields only have getters,
 * but addressDetails, description and idCode can also be set after parsing.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParkingSpot implements Serializable {

    @SerializedName("AddressDetails")
    @Expose
    private AddressDetails addressDetails;

    /**
     * A flat address string kept alongside the structured addressDetails. Gson fills the two from
     * different keys, and nothing here keeps them in step.
     */
    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("Categories")
    @Expose
    private SpotAmenities categories;

    @SerializedName("id")
    @Expose
    private String identifier;

    @SerializedName("BackImage")
    @Expose
    private String backImage;

    @SerializedName("RightImage")
    @Expose
    private String rightImage;

    @SerializedName("LeftImage")
    @Expose
    private String leftImage;

    @SerializedName("FrontImage")
    @Expose
    private String frontImage;

    @SerializedName("img_url")
    @Expose
    private String imageUrl;

    @SerializedName("Prices")
    @Expose
    private RateCharges prices;

    @SerializedName("PricesEnabled")
    @Expose
    private RateEnabled pricesEnabled;

    @SerializedName("Title")
    @Expose
    private String title;

    private String description;

    /**
     * List fields are null when their key is missing, so results from getParkingAvailability,
     * getSpots and getLatLng need a null check before use.
     */
    @SerializedName("ParkingAvailability")
    @Expose
    private List<TimeWindow> parkingAvailability = null;

    @SerializedName("spots")
    @Expose
    private List<AvailabilityRecord> spots;

    @SerializedName("id_code")
    @Expose
    private String idCode;

    @SerializedName("location")
    @Expose
    private GeoLocation location;

    /**
     * Raw list of numbers from the key l, kept separate from location. The getter returns this
     * same list, so changes made through it affect this spot.
     */
    @SerializedName("l")
    @Expose
    private List<Double> latLng = null;

    public String getAddress() {
        return address;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getBackImage() {
        return backImage;
    }

    public String getRightImage() {
        return rightImage;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<AvailabilityRecord> getSpots() {
        return spots;
    }

    public String getIdCode() {
        return idCode;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public SpotAmenities getCategories() {
        return categories;
    }

    public List<TimeWindow> getParkingAvailability() {
        return parkingAvailability;
    }

    public RateCharges getPrices() {
        return prices;
    }

    public RateEnabled getPricesEnabled() {
        return pricesEnabled;
    }

    public String getTitle() {
        return title;
    }

    public List<Double> getLatLng() {
        return latLng;
    }
}
