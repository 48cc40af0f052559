/*
 * Returns three int vote counts (total, support and opposition), each set independently and zero
 * until set. The class never derives the total from the other two.
 */
package com.fenrora.lifetime.community.bean;

public class PkVoteBackBean {

    private int voteNumber;
    private int voteOppositionNumber;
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

    public int getVoteOppositionNumber() {
        return voteOppositionNumber;
    }

    public void setVoteOppositionNumber(int voteOppositionNumber) {
        this.voteOppositionNumber = voteOppositionNumber;
    }
}
