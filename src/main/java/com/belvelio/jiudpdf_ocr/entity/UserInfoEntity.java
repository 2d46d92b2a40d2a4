/*
 * Holds one user's account record as plain fields with getters and setters: id, email, phone,
 * token, registration and VIP expiry times, device and bind counts, PDF and formula usage
 * counters, ip, and a formula flag. No method validates, converts or relates the fields, so every
 * value comes back exactly as it was set. All numeric and flag fields are boxed types and may
 * therefore be null.
 */
package com.belvelio.jiudpdf_ocr.entity;

public class UserInfoEntity {

    /**
     * Boxed like every numeric field here, so it is null when unset; unboxing it into an int
     * without a check throws NullPointerException.
     */
    private Integer id;
    /**
     * Typed as Object, as are error_phone, channel and device, so a caller has to check or cast
     * the runtime type before using the value.
     */
    private Object password;
    private String email;
    /**
     * register_time and vip_expire_date are kept as raw Long values; nothing here converts them or
     * checks expiry against the current time.
     */
    private Long register_time;
    private Long vip_expire_date;
    /**
     * Held as a plain String and returned unchanged, with no format check.
     */
    private String token;
    /**
     * The three device and bind counts are independent fields; no setter keeps bind_number within
     * allow_bind_number.
     */
    private Integer device_number;
    private Integer bind_number;
    private Integer allow_bind_number;
    private Object error_phone;
    /**
     * The usage counters are copied in and out unchanged, and their setters accept null and
     * negative values alike.
     */
    private Integer formula_pdf_count;
    private Integer pay_formula_count;
    private Object channel;
    private Integer pdf_ocr_count;
    private Integer pay_ocr_pdf_count;
    private String ip;
    private Object device;
    /**
     * A Boolean rather than boolean, so it has three states: true, false, and null when unset.
     */
    private Boolean formula_pdf;
    private Integer day_pdf_count;
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getRegister_time() {
        return register_time;
    }

    public void setRegister_time(Long register_time) {
        this.register_time = register_time;
    }

    public Long getVip_expire_date() {
        return vip_expire_date;
    }

    public void setVip_expire_date(Long vip_expire_date) {
        this.vip_expire_date = vip_expire_date;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getDevice_number() {
        return device_number;
    }

    public void setDevice_number(Integer device_number) {
        this.device_number = device_number;
    }

    public Integer getBind_number() {
        return bind_number;
    }

    public void setBind_number(Integer bind_number) {
        this.bind_number = bind_number;
    }

    public Integer getAllow_bind_number() {
        return allow_bind_number;
    }

    public void setAllow_bind_number(Integer allow_bind_number) {
        this.allow_bind_number = allow_bind_number;
    }

    public Object getError_phone() {
        return error_phone;
    }

    public void setError_phone(Object error_phone) {
        this.error_phone = error_phone;
    }

    public Integer getFormula_pdf_count() {
        return formula_pdf_count;
    }

    public void setFormula_pdf_count(Integer formula_pdf_count) {
        this.formula_pdf_count = formula_pdf_count;
    }

    public Integer getPay_formula_count() {
        return pay_formula_count;
    }

    public void setPay_formula_count(Integer pay_formula_count) {
        this.pay_formula_count = pay_formula_count;
    }

    public Object getChannel() {
        return channel;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public Integer getPdf_ocr_count() {
        return pdf_ocr_count;
    }

    public void setPdf_ocr_count(Integer pdf_ocr_count) {
        this.pdf_ocr_count = pdf_ocr_count;
    }

    public Integer getPay_ocr_pdf_count() {
        return pay_ocr_pdf_count;
    }

    public void setPay_ocr_pdf_count(Integer pay_ocr_pdf_count) {
        this.pay_ocr_pdf_count = pay_ocr_pdf_count;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Object getDevice() {
        return device;
    }

    public void setDevice(Object device) {
        this.device = device;
    }

    public Boolean getFormula_pdf() {
        return formula_pdf;
    }

    public void setFormula_pdf(Boolean formula_pdf) {
        this.formula_pdf = formula_pdf;
    }

    public Integer getDay_pdf_count() {
        return day_pdf_count;
    }

    public void setDay_pdf_count(Integer day_pdf_count) {
        this.day_pdf_count = day_pdf_count;
    }
}
