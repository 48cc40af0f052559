/*
 * Holds one card or coupon that a user owns, as plain fields with getters and setters. It keeps
 * the user-ticket id and ticket id, the name, counts of allowed and made uses, expiry text and a
 * status string.
 */
package com.branenex.xjtfzsyyt.home.bean;

public class CardCouponsBean  {
    private String userTicketId;
    private String ticketName;
    private String ticketId;
    /**
     * Both counts are plain ints set directly, so nothing here keeps useNum at or below canUseNum.
     */
    private int canUseNum;
    private int useNum;
    /**
     * Expiry is stored as text; no date parsing happens in this class.
     */
    private String expireTime;
    private String experienceTicketUseStatus;

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getUserTicketId() {
        return userTicketId;
    }

    public void setUserTicketId(String userTicketId) {
        this.userTicketId = userTicketId;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getCanUseNum() {
        return canUseNum;
    }

    public void setCanUseNum(int canUseNum) {
        this.canUseNum = canUseNum;
    }

    public String getExperienceTicketUseStatus() {
        return experienceTicketUseStatus;
    }

    public void setExperienceTicketUseStatus(String experienceTicketUseStatus) {
        this.experienceTicketUseStatus = experienceTicketUseStatus;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }
}
