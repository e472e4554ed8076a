/*
 * Serializable bean of four strings, so it can be put into an Intent extra or a Bundle. Its fields
 * are only set and read through accessors.
 */
package com.alrebex.sdk.camera.model;

import java.io.Serializable;

/**
 * Weather stamp of a photo: the "data" fields of the weather reply.
 */
public class WeatherInfo implements Serializable {
    /**
     * All four fields are null until set; no getter supplies a default.
     */
    private String city;
    private String weather;
    private String temp1;
    private String img1;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }
}
