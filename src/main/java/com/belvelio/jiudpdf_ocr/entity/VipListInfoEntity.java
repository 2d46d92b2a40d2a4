/*
 * Describes one VIP purchase option through boxed fields with getters and setters: price, day
 * text, activity text, id, buy time, time type, new-user flag and countdown. Serializable lets an
 * instance go through Java serialization, which works here because every field type, Double,
 * String, Integer, Boolean and Long, is itself serializable.
 */
package com.belvelio.jiudpdf_ocr.entity;

import java.io.Serializable;

public class VipListInfoEntity implements Serializable {

    /**
     * A Double holds the price in binary floating point, so sums may need rounding before display;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double amount;
    private String days_info;
    private String activity_information;
    private Integer id;
    private Integer buy_time;
    private Integer time_type;
    private Boolean new_people;
    /**
     * A boxed Long that may be null, stored with no unit conversion.
     */
    private Long countdown_time;

    public Long getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(Long countdown_time) {
        this.countdown_time = countdown_time;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getDays_info() {
        return days_info;
    }

    public void setDays_info(String days_info) {
        this.days_info = days_info;
    }

    public String getActivity_information() {
        return activity_information;
    }

    public void setActivity_information(String activity_information) {
        this.activity_information = activity_information;
    }

    public Integer getTime_type() {
        return time_type;
    }

    public void setTime_type(Integer time_type) {
        this.time_type = time_type;
    }

    public Integer getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(Integer buy_time) {
        this.buy_time = buy_time;
    }

    public Boolean getNew_people() {
        return new_people;
    }

    public void setNew_people(Boolean new_people) {
        this.new_people = new_people;
    }
}
