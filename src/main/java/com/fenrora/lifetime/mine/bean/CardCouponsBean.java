/*
 * Holds one coupon or card ticket: its two ids, name, status text, expiry and two usage counters.
 * The getters and setters do no checks or conversion.
 */
package com.fenrora.lifetime.mine.bean;

public class CardCouponsBean {
    /**
     * Primitive counter, so it reads 0 when the data leaves it out rather than null; the same
     * holds for useNum.
     */
    private  int  canUseNum;
    private  String   ticketName;
    /**
     * Status kept as raw text; this class interprets none of its values.
     */
    private  String  experienceTicketUseStatus;
    private  String  ticketId;
    private  String  userTicketId;
    private  int  useNum;
    /**
     * Expiry stays an unparsed string, and this class does no date handling on it.
     */
    private String expireTime;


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
