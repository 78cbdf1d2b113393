/*
 * Holds the logged-in user's profile fields, account data and ticket as plain values with
 * accessors. Being Serializable, it can be passed in an Intent or kept by an object store such as
 * SharedPreUtil. That lets the user survive restarts without another login.
 */
package com.order.fastcadence.json;

import java.io.Serializable;

/**
 * The logged-in user, as the server's login reply gives it.
 */
public class UserJson implements Serializable {
    private int userid;
    private int status;
    private int gender;
    private int age;
    private int is_message;
    private String user_account;
    private String password;
    private String mobile;
    private String username;
    private String ticket;
    private String profession;
    private String address;
    private String headimg;
    private String description;
    private String nickname;
    /**
     * Nothing in this class assigns addressId, so it stays null unless the object is filled some
     * other way, such as deserialization.
     */
    private String addressId;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIs_message(int is_message) {
        this.is_message = is_message;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddressId() {
        return addressId;
    }
}
