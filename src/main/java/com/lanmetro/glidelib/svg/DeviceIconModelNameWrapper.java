package com.lanmetro.glidelib.svg;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The Glide model of a device picture: the device's display model name and the colour of the
 * current style (a style change gives a new model, so a new picture). It is its own cache key.
 */
public class DeviceIconModelNameWrapper implements Key {
    private final String modelName;
    private final String color;

    public DeviceIconModelNameWrapper(String modelName, String color) {
        this.modelName = modelName != null ? modelName : "";
        this.color = color != null ? color : "";
    }

    public String getModelName() {
        return modelName;
    }

    public String getColor() {
        return color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((modelName + "|" + color).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceIconModelNameWrapper)) {
            return false;
        }
        DeviceIconModelNameWrapper other = (DeviceIconModelNameWrapper) o;
        return modelName.equals(other.modelName) && color.equals(other.color);
    }

    @Override
    public int hashCode() {
        return modelName.hashCode() * 31 + color.hashCode();
    }

    @Override
    public String toString() {
        return "DeviceIconModelNameWrapper{" + modelName + ", " + color + "}";
    }
}
