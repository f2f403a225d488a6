package com.drarivik.rescueapp.bean;

/**
 * The user's health record. Numbers left unset are 0; the histories are names joined by commas.
 */
public class HealthInfoModel {
    public String idCard;
    public double height;
    public double weight;
    public double bmi;
    public String linkName;
    public String linkPhone;
    public String medicalHistory;
    public String familyHistory;
    public String province;
    public String city;
    public String area;
    public String address;
}
