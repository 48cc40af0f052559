/*
 * Holds two integer vote counts, a total and a support count, through plain getters and setters
 * that never check one against the other.
 */
package com.fenrora.lifetime.community.bean;

public class AddCommentsBackBean {
    /**
     * Both counts are zero until set, since Java int fields default to zero.
     */
    private int voteNumber;
    private int voteSupportNumber;

    public int getVoteNumber() {
        return voteNumber;
    }

    public void setVoteNumber(int voteNumber) {
        this.voteNumber = voteNumber;
    }

    public int getVoteSupportNumber() {
        return voteSupportNumber;
    }

    public void setVoteSupportNumber(int voteSupportNumber) {
        this.voteSupportNumber = voteSupportNumber;
    }
}
