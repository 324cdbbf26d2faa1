/*
 * Serializable car status record: ids and type, category, drive state, fuel percent and type,
 * level, mileage, price and pay type, rank, score, speed, speeding seconds, status and week
 * mileage. Most fields are read-only; gasPercent and speed also have setters, and mileage has a
 * setter but no getter. The nested M1865 holds no fields.
 */
package net.dalrira;

import java.io.Serializable;
import net.dalrira.CarInfo.M1865;

public class CarInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String angelFlag;
    private String carId;
    private String carType;
    /**
     * category, driveState and status are ints that default to 0; every other value is a string
     * that defaults to null.
     */
    private int category;
    private int driveState;
    /**
     * Held as a string, like speed and mileage, so any numeric use needs parsing first.
     */
    private String gasPercent;
    private String gasType;
    private String level;
    private String mileage;
    private String payType;
    private String price;
    private String rank;
    private String score;
    private String speed;
    private String speedingSeconds;
    private int status;
    private String weekMileage;

    public String getAngelFlag() {
        return angelFlag;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarType() {
        return carType;
    }

    public int getCategory() {
        return category;
    }

    public int getDriveState() {
        return driveState;
    }

    public String getGasPercent() {
        return gasPercent;
    }

    public String getGasType() {
        return gasType;
    }

    public String getLevel() {
        return level;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getSpeed() {
        return speed;
    }

    public String getSpeedingSeconds() {
        return speedingSeconds;
    }

    public int getStatus() {
        return status;
    }

    public String getWeekMileage() {
        return weekMileage;
    }

    public void setGasPercent(String gasPercent) {
        this.gasPercent = gasPercent;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public static class M1865 implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
