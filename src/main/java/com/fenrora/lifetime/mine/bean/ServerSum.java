/*
 * Carries three pending counts (to pay, to confirm, to verify) together with an update-type
 * string. Values are set either through the four-argument constructor or through setters.
 */
package com.fenrora.lifetime.mine.bean;

public class ServerSum  {

    private int stayPayCount;   //代付款数量
    private int stayConfirmCount;  //待确认数量
    private int stayVerifyCount;   //代核销
    /**
     * Read and written only through isOnlyUpdateVerifyCount and setOnlyUpdateVerifyCount. That
     * getter returns this String as is, not a boolean.
     */
    private String UpdateType;

    public ServerSum() {
    }

    /**
     * The first argument fills UpdateType. The three ints fill the counts in the order pay,
     * confirm, verify.
     */
    public ServerSum(String onlyUpdateVerifyCount, int stayPayCount, int stayConfirmCount, int stayVerifyCount) {
        this.UpdateType = onlyUpdateVerifyCount;
        this.stayPayCount = stayPayCount;
        this.stayConfirmCount = stayConfirmCount;
        this.stayVerifyCount = stayVerifyCount;
    }

    public String isOnlyUpdateVerifyCount() {
        return UpdateType;
    }

    public void setOnlyUpdateVerifyCount(String onlyUpdateVerifyCount) {
        this.UpdateType = onlyUpdateVerifyCount;
    }

    public int getStayPayCount() {
        return stayPayCount;
    }

    public void setStayPayCount(int stayPayCount) {
        this.stayPayCount = stayPayCount;
    }

    public int getStayConfirmCount() {
        return stayConfirmCount;
    }

    public void setStayConfirmCount(int stayConfirmCount) {
        this.stayConfirmCount = stayConfirmCount;
    }

    public int getStayVerifyCount() {
        return stayVerifyCount;
    }

    public void setStayVerifyCount(int stayVerifyCount) {
        this.stayVerifyCount = stayVerifyCount;
    }

}
