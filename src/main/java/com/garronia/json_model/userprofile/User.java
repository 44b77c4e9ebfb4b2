package com.garronia.json_model.userprofile;

import com.garronia.json.IPoJo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile: read from the profile reply and filled by the profile form. dob is "yyyy-m-d".
 */
public class User implements IPoJo {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("dobday")
    private int dobday;
    @Expose
    @SerializedName("dobmonth")
    private int dobmonth;
    @Expose
    @SerializedName("dobyear")
    private int dobyear;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getDobday() {
        return dobday;
    }

    public void setDobday(int dobday) {
        this.dobday = dobday;
    }

    public int getDobmonth() {
        return dobmonth;
    }

    public void setDobmonth(int dobmonth) {
        this.dobmonth = dobmonth;
    }

    public int getDobyear() {
        return dobyear;
    }

    public void setDobyear(int dobyear) {
        this.dobyear = dobyear;
    }
}
