/*
 * Receives a weather request's outcome: parsed weather, or an error text.
 */
package com.alrebex.sdk.camera.weather;

import com.alrebex.sdk.camera.model.WeatherInfo;

public interface WeatherCallback {
    void weatherInfoBack(WeatherInfo weather);

    void errorWeatherInfo(String error);
}
