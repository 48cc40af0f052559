/*
 * Serializable holder for one coupon ticket: its id, its name, an expiry time, a user reference id
 * for an experience ticket, and that ticket's end time. With plain accessors and no checks, every
 * field stays null until set. Times are kept as strings, so any parsing or comparing is left to
 * callers.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

public class CardCoupons implements Serializable {
    private String ticketId;
    private String expireTime;
    private String userExperienceTicketRefId;
    private String experienceTicketEndTime;
    private String ticketName;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUserExperienceTicketRefId() {
        return userExperienceTicketRefId;
    }

    public void setUserExperienceTicketRefId(String userExperienceTicketRefId) {
        this.userExperienceTicketRefId = userExperienceTicketRefId;
    }

    public String getExperienceTicketEndTime() {
        return experienceTicketEndTime;
    }

    public void setExperienceTicketEndTime(String experienceTicketEndTime) {
        this.experienceTicketEndTime = experienceTicketEndTime;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
}
